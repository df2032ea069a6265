/*
 * Main screen. onCreate initializes the AppSettings singleton, sets up the action bar and layout,
 * makes an ad request, wires the navigation drawer fragment, handles the launching intent and asks
 * PermissionRequester for missing permissions. Drawer selections arrive in
 * onNavigationDrawerItemSelected, which puts a fragment chosen by position into R.id.container.
 * runStartupChecks groups one-off startup checks; it is public and is not called from this class.
 */
package polis.app.callrecorder;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.a.ag;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import polis.app.callrecorder.core.AppSettings;
import polis.app.callrecorder.core.CallRecordDatabase;
import polis.app.callrecorder.core.LastRecordingDialog;
import polis.app.callrecorder.core.ProUpgradeDialog;
import polis.app.callrecorder.permission.PermissionRequester;
import polis.app.callrecorder.recordlist.EmptyStateFragment;
import polis.app.callrecorder.recordlist.RecordingListFragment;
import polis.app.callrecorder.settings.SettingsFragment;
import polis.app.callrecorder.storage.StorageFragment;
import polis.app.callrecorder.cloud.CloudFragment;
import polis.app.callrecorder.passcode.PasscodeFragment;
import polis.app.callrecorder.help.HelpFragment;
import polis.app.callrecorder.maintenance.RecordingImporter;

public class MainActivity extends ag implements
    NavigationDrawerCallbacks {

  public NavigationDrawerFragment navigationDrawer;
  public PermissionRequester permissionHandler;
  AppSettings settings;

  /**
   * Refilled from getAllRecords on each visit to drawer position 0. Only whether it is empty is
   * used here.
   */
  List recordings = new ArrayList<>();

  AdView adView;

  /**
   * The answer comes from whether getPackageInfo throws NameNotFoundException, which it does when
   * the package is not installed.
   */
  private boolean isPackageInstalled(String packageName, Context context) {
    PackageManager pm = context.getPackageManager();
    try {
      pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
    return true;
  }

  /**
   * Acts only on ACTION_SEARCH. The query comes from the SearchManager.QUERY extra or, when that
   * extra is absent, from the lowercased last path segment of the intent data. The resulting list
   * fragment goes into R.id.container.
   */
  private void handleIntent(Intent intent) {
    if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
      String query = intent.getStringExtra(SearchManager.QUERY);
      if (query == null) {
        Uri data = intent.getData();
        query = data.getLastPathSegment().toLowerCase(Locale.getDefault());
      }

      Bundle bundle = new Bundle();
      bundle.putString("query", query);

      RecordingListFragment recordingListFragment = new RecordingListFragment();
      recordingListFragment.b(bundle);

      android.support.v4.app.ag fm = f();
      fm.a()
      .a(R.id.container, recordingListFragment)
      .a();
    }
  }

  /**
   * Equal lastUpdateTime and firstInstallTime mean a fresh install, which leaves the audio source
   * alone. Otherwise the source is flipped: any value containing mic becomes line, and anything
   * else becomes mic. Setting the done flag keeps this from running again; if the package lookup
   * fails, nothing is stored.
   */
  private void checkInstallState() {
    try {
      PackageInfo packageInfo = getPackageManager().getPackageInfo(
          getPackageName(), 0);
      if (packageInfo.lastUpdateTime == packageInfo.firstInstallTime) {
        // installed
        settings.setFixAudioSourceDone(true);
      } else {
        // update. toggle audio source
        if (settings.getAudioSource().contains("mic")) {
          settings.setAudioSource("line");
        } else {
          settings.setAudioSource("mic");
        }
        settings.setFixAudioSourceDone(true);
      }
    } catch (PackageManager.NameNotFoundException e1) {
      e1.printStackTrace();
    }

  }

  private void startSetupThread() {
    Thread th = new BackgroundSetupThread(this);
    th.start();
  }

  private void checkExternalStorage() {
    String state = Environment.getExternalStorageState();
    Boolean sdOk = state.equals(Environment.MEDIA_MOUNTED);

    // Only MEDIA_MOUNTED passes. Any other state shows an alert that back cannot dismiss, and its
    // OK button finishes the activity.
    if (!sdOk) { //sdcard not found
      final AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setMessage(getString(R.string.sd))
          .setCancelable(false)
          .setPositiveButton("OK",
              new ExitClickListener(this));
      AlertDialog alert = builder.create();
      alert.show();
    }
  }

  /**
   * setCancelable(false) forces a choice. Later resets the run count to 0, so the prompt can
   * return after another 25 runs.
   */
  private void showRateDialog() {
    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(getString(R.string.rate))
        .setCancelable(false)
        .setPositiveButton(getString(R.string.rateOk),
            new RateOkClickListener(
                this))
        .setNeutralButton(getString(R.string.rateLater),
            new RateLaterClickListener(
                this));
    AlertDialog alert = builder.create();
    alert.show();
  }

  /**
   * Inflated with a null parent, so no container sets the root's layout params. Nothing is applied
   * when g() returns null.
   */
  private void setupActionBar() {
    // Set custom view
    ViewGroup v = (ViewGroup) getLayoutInflater().inflate(
        R.layout.action_bar, null);
    android.support.v7.a.a actionBar = g();
    if (actionBar != null) {
      actionBar.a(true);
      actionBar.c(true);
      actionBar.d(true);
      actionBar.a(v);
    }
  }

  @Override
  public void onNavigationDrawerItemSelected(int position) {
    android.support.v4.app.ag fm = f();

    // Positions follow the drawer rows, from 0 recordings to 5 help; any other value changes
    // nothing.
    switch (position) {
      case 0:
        // Recordings
        android.support.v7.a.a actionBar = g();
        if (actionBar != null) {
          actionBar.d(true);
          actionBar.a(getString(R.string.app_name));
        }

        // The records are reloaded on each visit. An empty result shows EmptyStateFragment;
        // otherwise a RecordingListFragment is given an empty query, where handleIntent passes a
        // search term instead.
        CallRecordDatabase db = new CallRecordDatabase(getApplicationContext());
        recordings.clear();
        recordings.addAll(db.getAllRecords());
        if (recordings.isEmpty()) {
          fm.a()
          .a(R.id.container, new EmptyStateFragment())
          .a();
        } else {
          Bundle bundle = new Bundle();
          bundle.putString("query", "");
          RecordingListFragment recordingListFragment = new RecordingListFragment();
          recordingListFragment.b(bundle);

          fm.a()
          .a(R.id.container, recordingListFragment)
          .a();
        }
        db.close();

        break;
      case 1:
        // Settings
        final SettingsFragment fragment = new SettingsFragment();
        fm.a()
        .a(R.id.container, fragment)
        .a();
        break;
      case 2:
        // Storage
        final StorageFragment storageFragment = new StorageFragment();
        fm.a()
        .a(R.id.container, storageFragment)
        .a();
        break;
      case 3:
        // Cloud
        final CloudFragment backupFragment = new CloudFragment();
        fm.a()
        .a(R.id.container, backupFragment)
        .a();
        break;
      case 4:
        // Passcode
        final PasscodeFragment passcodeFragment = new PasscodeFragment();
        fm.a()
        .a(R.id.container, passcodeFragment)
        .a();
        break;
      case 5:
        // Help
        final HelpFragment helpFragment = new HelpFragment();
        fm.a()
        .a(R.id.container, helpFragment)
        .a();
        break;
    }

  }

  /**
   * The audio-source check runs only until its done flag is set. The last-recording dialog and the
   * first-run import each clear their own flag after showing, so each shows once until that flag
   * is set again.
   */
  public void runStartupChecks() {

    if (!settings.isFixAudioSourceDone()) {
      checkInstallState();
    }

    checkExternalStorage();
    startSetupThread();

    if (!settings.isLastRecordingSuccessful()) {
      LastRecordingDialog lastRecordingDialog = new LastRecordingDialog(this);
      lastRecordingDialog.showLastRecordingDialog();
      settings.setLastRecordingSuccessful(true);
    }

    // Whenever this package is installed, each call turns the service status off and shows the
    // upgrade dialog again.
    final String conflictingPackageName = "polis.app.callrecorder.pro";
    boolean conflictingPackageInstalled = isPackageInstalled(conflictingPackageName, this);
    if (conflictingPackageInstalled) {
      settings.setServiceStatus(false);
      ProUpgradeDialog proUpgradeDialog = new ProUpgradeDialog(this);
      proUpgradeDialog.showUpgradeDialog();
    }

    // The count rises before the comparison, so the rate dialog shows on exactly the 25th counted
    // run and on no other run.
    settings.setRunCount(settings.getRunCount() + 1);
    if (settings.getRunCount() == 25) {
      // Show dialog
      showRateDialog();
    }

    if (settings.isFirstRun()) {
      new RecordingImporter(getApplicationContext(), this).startImport(true);
      settings.setFirstRun(false);
    }
  }

  /**
   * Settings are initialized first because runStartupChecks and RateLaterClickListener use the
   * field. The ad view and the drawer fragment are looked up only after setContentView, since they
   * come from R.layout.main.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    settings = AppSettings.getInstance();
    settings.init(getApplicationContext());

    setupActionBar();
    setContentView(R.layout.main);

    adView = (AdView) findViewById(R.id.adView);

    AdRequest request = new AdRequest.Builder().a();

    adView.a(request);

    navigationDrawer = (NavigationDrawerFragment) f().a(R.id.navigation_drawer);
    navigationDrawer.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
    handleIntent(getIntent());
    permissionHandler = new PermissionRequester(this);
    permissionHandler
        .requestMissingPermissions();
  }

  @Override
  public void onDestroy() {
    adView.c();
    super.onDestroy();
  }

  /**
   * setIntent keeps getIntent in step with the newest intent before it is handled.
   */
  @Override
  protected void onNewIntent(Intent intent) {
    setIntent(intent);
    handleIntent(intent);
  }

  @Override
  public void onPause() {
    adView.b(); // Pause the AdView.
    super.onPause();
  }

  /**
   * The results are passed whole to the PermissionRequester created in onCreate.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    permissionHandler.handlePermissionResult(requestCode, permissions, grantResults);
  }

  @Override
  public void onResume() {
    super.onResume();
    adView.a(); // Resume the AdView
  }

}
