// Stands in for the support library's attr ids (shrunk name b), taken from the R that aapt writes.
package android.support.v7.b;

public final class b {
  public static final int drawerArrowStyle = R.attr.drawerArrowStyle;
}
