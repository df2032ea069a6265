// Stands in for the support library's LinearLayoutManager: RecyclerView's stand-in always lays
// its rows out in one vertical column, so this only marks that choice.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {
  public LinearLayoutManager(Context context) {
  }
}
