// Stands in for the support library's style ids (shrunk name k), taken from the R that aapt writes.
package android.support.v7.b;

public final class k {
  public static final int Base_Widget_AppCompat_DrawerArrowToggle =
      R.style.Base_Widget_AppCompat_DrawerArrowToggle;
}
