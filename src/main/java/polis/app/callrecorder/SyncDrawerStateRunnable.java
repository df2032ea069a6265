/*
 * Calls a() on the fragment's drawerToggle; setUp posts this to the DrawerLayout so it runs later
 * instead of inside setUp.
 */
package polis.app.callrecorder;

class SyncDrawerStateRunnable implements Runnable {

  final NavigationDrawerFragment fragment;

  SyncDrawerStateRunnable(NavigationDrawerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.drawerToggle.a();
  }
}
