// Stands in for the support library's activity base (shrunk name ag), on top of android.app.Activity.
package android.support.v7.a;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v7.view.ActionMode;

public class ag extends Activity {

  /** The fragment manager. */
  public android.support.v4.app.ag f() {
    return new android.support.v4.app.ag(getFragmentManager());
  }

  /** The action bar, or null when the theme has none. */
  public a g() {
    ActionBar bar = getActionBar();
    return bar == null ? null : new a(bar);
  }

  /** Starts the contextual action mode; null when the callback refuses to create it. */
  public ActionMode b(ActionMode.Callback callback) {
    ActionMode mode = new ActionMode(callback);
    if (startActionMode(mode.frameworkCallback()) == null) {
      return null;
    }
    return mode;
  }
}
