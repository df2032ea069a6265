// Stands in for the support library's action bar drawer toggle (shrunk name e): shows the drawer
// arrow as the home-as-up indicator (progress 0 closed, 1 open) and opens or closes the drawer
// on the home button.
package android.support.v7.a;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.c.a.b;
import android.view.MenuItem;
import android.view.View;

public class e implements DrawerLayout.DrawerListener {

  private final Activity activity;
  private final DrawerLayout drawerLayout;
  private final int openDescRes;
  private final int closeDescRes;
  private final b arrow;
  private View drawerView;

  public e(Activity activity, DrawerLayout drawerLayout, int openDescRes, int closeDescRes) {
    this.activity = activity;
    this.drawerLayout = drawerLayout;
    this.openDescRes = openDescRes;
    this.closeDescRes = closeDescRes;
    arrow = new b(activity);
    show(isOpen());
  }

  /** Drawer opened. */
  @Override
  public void a(View drawerView) {
    this.drawerView = drawerView;
    show(true);
  }

  /** Drawer closed. */
  @Override
  public void b(View drawerView) {
    this.drawerView = drawerView;
    show(false);
  }

  /** Syncs the arrow with the drawer. */
  public void a() {
    show(isOpen());
  }

  public void a(Configuration newConfig) {
    a();
  }

  /** Opens or closes the drawer on the home button. */
  public boolean a(MenuItem item) {
    View drawer = drawer();
    if (item == null || item.getItemId() != android.R.id.home || drawer == null) {
      return false;
    }
    if (drawerLayout.isDrawerOpen(drawer)) {
      drawerLayout.i(drawer);
    } else {
      drawerLayout.h(drawer);
    }
    return true;
  }

  private View drawer() {
    return drawerView != null ? drawerView : drawerLayout.findDrawer();
  }

  private boolean isOpen() {
    View drawer = drawer();
    return drawer != null && drawerLayout.isDrawerOpen(drawer);
  }

  /** The home button describes what a tap does: close when open, open when closed. */
  private void show(boolean open) {
    // Progress only jumps between 0 and 1 here; the real toggle also follows the drawer as it
    // slides.
    arrow.d(open ? 1.0F : 0.0F);
    ActionBar bar = activity.getActionBar();
    if (bar != null) {
      bar.setHomeAsUpIndicator(arrow);
      bar.setHomeActionContentDescription(open ? closeDescRes : openDescRes);
    }
  }
}
