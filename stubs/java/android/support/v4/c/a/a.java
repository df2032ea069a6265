// Stands in for the support library's drawable helper (shrunk name kept): g(Drawable) gives the
// drawable's layout direction, View.LAYOUT_DIRECTION_LTR (0) or LAYOUT_DIRECTION_RTL (1).
package android.support.v4.c.a;

import android.graphics.drawable.Drawable;

public class a {
  public static int g(Drawable drawable) {
    return drawable.getLayoutDirection();
  }
}
