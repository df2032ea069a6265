/*
 * Overrides the two drawer-view callbacks of e so that they update the fragment's action bar
 * object. Each calls the superclass first and returns early when fragment.l() is false. a records
 * that the user has seen the drawer and calls d(false). b calls d(true) for position 0, or sets a
 * title for positions 1 to 5.
 */
package polis.app.callrecorder;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.a.e;
import android.view.View;

class DrawerToggleListener extends e {

  final NavigationDrawerFragment fragment;

  DrawerToggleListener(NavigationDrawerFragment fragment, Activity activity,
      DrawerLayout drawerLayout, int openDrawerContentDescRes,
      int closeDrawerContentDescRes) {
    super(activity, drawerLayout,
        openDrawerContentDescRes,
        closeDrawerContentDescRes);
    this.fragment = fragment;
  }

  @Override
  public void a(View drawerView) {
    super.a(drawerView);
    if (!fragment.l()) {
      return;
    }

    // The flag is set both on the fragment and in default shared preferences under
    // navigation_drawer_learned. The fragment's d(Bundle) reads that key back, so setUp stops
    // opening the drawer on later launches.
    if (!fragment.userLearnedDrawer) {
      // The user manually opened the drawer; store this flag to prevent auto-showing
      // the navigation drawer automatically in the future.
      fragment.userLearnedDrawer = true;
      SharedPreferences sp = PreferenceManager
          .getDefaultSharedPreferences(fragment.g());
      sp.edit().putBoolean("navigation_drawer_learned", true)
      .apply();
    }

    fragment.getActionBarCompat().d(false);
  }

  @Override
  public void b(View drawerView) {
    super.b(drawerView);
    if (!fragment.l()) {
      return;
    }

    // The titles follow the drawer row order built in the fragment, from 1 settings to 5 help. Any
    // position outside 0 to 5 changes nothing.
    switch (fragment.currentPosition) {
      case 0:
        fragment.getActionBarCompat().d(true);
        break;
      case 1:
        fragment.getActionBarCompat().a(fragment.a(R.string.settings));
        break;
      case 2:
        fragment.getActionBarCompat().a(fragment.a(R.string.storage));
        break;
      case 3:
        fragment.getActionBarCompat().a(fragment.a(R.string.cloud));
        break;
      case 4:
        fragment.getActionBarCompat().a(fragment.a(R.string.passcode));
        break;
      case 5:
        fragment.getActionBarCompat().a(fragment.a(R.string.help));
        break;
    }
  }
}
