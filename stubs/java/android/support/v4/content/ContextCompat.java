// Stands in for the support library's ContextCompat, over the framework's own Context methods.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {
  /** PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1). */
  public static int checkSelfPermission(Context context, String permission) {
    return context.checkSelfPermission(permission);
  }

  public static Drawable getDrawable(Context context, int id) {
    return context.getDrawable(id);
  }
}
