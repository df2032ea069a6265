package polis.app.callrecorder;

/**
 * Callbacks interface that all activities using this fragment must implement.
 */
public interface NavigationDrawerCallbacks {

  /**
   * Called when an item in the navigation drawer is selected.
   */
  void onNavigationDrawerItemSelected(int position);
}
