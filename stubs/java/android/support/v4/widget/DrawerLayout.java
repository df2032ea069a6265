// Stands in for the support library's DrawerLayout (android.support.v4.widget.DrawerLayout): a
// FrameLayout holding a content child and a drawer child (layout_gravity start), the drawer shown
// when open and hidden when closed.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

  private DrawerListener listener;

  public DrawerLayout(Context context) {
    super(context);
  }

  public DrawerLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Told of each open and close. */
  public interface DrawerListener {
    void a(View drawerView);

    void b(View drawerView);
  }

  public void a(DrawerListener listener) {
    this.listener = listener;
  }

  /** Opens the drawer. */
  public void h(View drawerView) {
    if (isDrawerOpen(drawerView)) {
      return;
    }
    drawerView.setVisibility(View.VISIBLE);
    drawerView.bringToFront();
    if (listener != null) {
      listener.a(drawerView);
    }
  }

  /** Closes the drawer. */
  public void i(View drawerView) {
    if (!isDrawerOpen(drawerView)) {
      return;
    }
    drawerView.setVisibility(View.GONE);
    if (listener != null) {
      listener.b(drawerView);
    }
  }

  /** Whether the drawer is shown. */
  public boolean isDrawerOpen(View drawerView) {
    return drawerView.getVisibility() == View.VISIBLE;
  }

  /** The child laid out at the start edge, or null. */
  public View findDrawer() {
    for (int i = 0; i < getChildCount(); i++) {
      if (isDrawer(getChildAt(i))) {
        return getChildAt(i);
      }
    }
    return null;
  }

  private static boolean isDrawer(View child) {
    ViewGroup.LayoutParams params = child.getLayoutParams();
    if (!(params instanceof FrameLayout.LayoutParams)) {
      return false;
    }
    int gravity = ((FrameLayout.LayoutParams) params).gravity;
    // Start gravity matches as left whatever the layout direction, and an end or right drawer is
    // never found, unlike the library.
    return gravity != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
        && (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;
  }

  /** The drawer starts closed. */
  @Override
  public void onViewAdded(View child) {
    super.onViewAdded(child);
    if (isDrawer(child)) {
      child.setVisibility(View.GONE);
    }
  }
}
