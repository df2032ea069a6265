package polis.app.callrecorder;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.w;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.a.a;
import android.support.v7.a.ag;
import android.support.v7.a.e;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import polis.app.callrecorder.core.AppSettings;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends w {

  private NavigationDrawerCallbacks callbacks;

  /**
   * Helper component that ties the action bar to the navigation drawer.
   */
  e drawerToggle;

  private DrawerLayout drawerLayout;
  private LinearLayout drawerContainer;
  private ListView drawerList;
  private View fragmentContainer;
  boolean userLearnedDrawer;
  private boolean fromSavedInstance;
  int currentPosition = 0;

  /**
   * Requires the host activity to be an ag.
   */
  final a getActionBarCompat() {
    return ((ag) g()).g();
  }

  @Override
  public void C() {
    super.C();
    // Cleared here; selectItem skips the callback while it is null.
    this.callbacks = null;
  }

  @Override
  public View a(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    drawerContainer = (LinearLayout) inflater.inflate(
        R.layout.fragment_navigation_drawer, container, false);
    drawerList = (ListView) drawerContainer.findViewById(R.id.drawerList);
    drawerList.setOnItemClickListener(new DrawerItemClickListener(this));

    // Titles and icons share indexes. Their order must match the positions handled in MainActivity
    // and DrawerToggleListener.
    String[] titles = {a(R.string.recordings),
        a(R.string.settings), a(R.string.storage), a(R.string.cloud),
        a(R.string.passcode), a(R.string.help)};

    final int[] iconIds = {R.drawable.btn_menu_recordings,
        R.drawable.btn_menu_settings, R.drawable.btn_menu_storage, R.drawable.btn_menu_sync,
        R.drawable.btn_menu_passcode, R.drawable.btn_menu_info};
    Context context = g().getApplicationContext();
    drawerAdapter = new DrawerListAdapter(context, titles, iconIds);
    drawerList.setAdapter(drawerAdapter);
    // currentPosition may already have been restored from saved state.
    drawerList.setItemChecked(currentPosition, true);

    return drawerContainer;
  }

  private DrawerListAdapter drawerAdapter;

  /**
   * Users of this fragment must call this method to set up the navigation drawer interactions.
   *
   * @param fragmentId   The android:id of this fragment in its activity's layout.
   * @param drawerLayout The DrawerLayout containing this fragment's UI.
   */
  public void setUp(int fragmentId, DrawerLayout drawerLayout) {
    fragmentContainer = g().findViewById(fragmentId);
    this.drawerLayout = drawerLayout;

    a actionBar = getActionBarCompat();
    actionBar.b(true);
    actionBar.e(true);

    // The drawer toggle ties together the interactions
    // between the sliding drawer and the action bar app icon
    drawerToggle = new DrawerToggleListener(this, g(), this.drawerLayout, R.string.settings,
        R.string.app_name);

    // If the user hasn't 'learned' about the drawer, open it to introduce them to the drawer.
    if (!userLearnedDrawer && !fromSavedInstance) {
      // Opened only when the user has never opened it and the fragment is not being restored.
      this.drawerLayout.h(fragmentContainer);
    }

    // Defer code dependent on restoration of previous instance state.
    this.drawerLayout.post(new SyncDrawerStateRunnable(this));

    this.drawerLayout.a(drawerToggle);
  }

  @Override
  public void a(Context context) {
    super.a(context);
    try {
      // The host must implement NavigationDrawerCallbacks. Otherwise attaching fails with this
      // message.
      callbacks = (NavigationDrawerCallbacks) context;
    } catch (ClassCastException e) {
      throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
    }
  }

  @Override
  public boolean a(MenuItem item) {
    // The toggle gets first claim on the menu item.
    if (drawerToggle.a(item)) {
      return true;
    }

    return super.a(item);
  }

  /**
   * Each step is null-checked because this can run before the list, the drawer layout or the
   * callbacks exist.
   */
  public void selectItem(int position) {
    this.currentPosition = position;
    if (drawerList != null) {
      drawerList.setItemChecked(position, true);
    }
    if (drawerLayout != null) {
      drawerLayout.i(fragmentContainer);
    }
    if (callbacks != null) {
      callbacks.onNavigationDrawerItemSelected(position);
    }
  }

  @Override
  public void d(Bundle savedInstanceState) {
    super.d(savedInstanceState);
    AppSettings settings = AppSettings.getInstance();
    settings.init(g().getApplicationContext());

    // DrawerToggleListener sets this preference the first time the drawer is opened.
    userLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(g())
        .getBoolean("navigation_drawer_learned", false);

    if (savedInstanceState != null) {
      currentPosition = savedInstanceState
          .getInt("selected_navigation_drawer_position");
      fromSavedInstance = true;
    }

    // Reselecting the position notifies the activity, which replaces the container's content.
    selectItem(currentPosition);
  }

  @Override
  public void e(Bundle savedInstanceState) {
    super.e(savedInstanceState);
    // Indicate that this fragment would like to influence the set of actions in the action bar.
    c(true);
  }

  @Override
  public void g(Bundle outState) {
    super.g(outState);
    // The key must match the one read in d().
    outState.putInt("selected_navigation_drawer_position",
        currentPosition);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    drawerToggle.a(newConfig);
  }

}
