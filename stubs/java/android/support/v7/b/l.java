// Stands in for the support library's styleables (shrunk name l), taken from the R that aapt
// writes.
package android.support.v7.b;

public final class l {
  public static final int[] DrawerArrowToggle = R.styleable.DrawerArrowToggle;
  public static final int DrawerArrowToggle_color = R.styleable.DrawerArrowToggle_color;
  public static final int DrawerArrowToggle_thickness = R.styleable.DrawerArrowToggle_thickness;
  public static final int DrawerArrowToggle_spinBars = R.styleable.DrawerArrowToggle_spinBars;
  public static final int DrawerArrowToggle_gapBetweenBars =
      R.styleable.DrawerArrowToggle_gapBetweenBars;
  public static final int DrawerArrowToggle_drawableSize =
      R.styleable.DrawerArrowToggle_drawableSize;
  public static final int DrawerArrowToggle_barLength = R.styleable.DrawerArrowToggle_barLength;
  public static final int DrawerArrowToggle_arrowHeadLength =
      R.styleable.DrawerArrowToggle_arrowHeadLength;
  public static final int DrawerArrowToggle_arrowShaftLength =
      R.styleable.DrawerArrowToggle_arrowShaftLength;
}
