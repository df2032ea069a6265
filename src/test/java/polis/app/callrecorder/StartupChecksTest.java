/*
 * Runs one start-up branch of MainActivity per test. The setup grants the permissions, mounts
 * storage and marks the first-run import done in the shared AppSettings. Each test then changes
 * one input, such as denied permissions, package times, storage state, a settings flag or an
 * installed package. It starts the activity with AppStart.start and checks the dialog, the started
 * intent, a stored setting or whether the activity finishes.
 */
package polis.app.callrecorder;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import polis.app.callrecorder.core.AppSettings;
import polis.app.callrecorder.core.CallRecord;
import polis.app.callrecorder.core.CallRecordDatabase;
import polis.app.callrecorder.recordlist.RecordingListFragment;

/** The permission request and the start-up checks of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartupChecksTest {

  final Application app = RuntimeEnvironment.getApplication();
  final AppSettings settings = AppSettings.getInstance();

  /** Phone prepared, first-run import already done. */
  @Before
  public void prepare() {
    AppStart.preparePhone();
    settings.init(app);
    settings.setFirstRun(false);
  }

  static MainActivity start() {
    return AppStart.start(new Intent(Intent.ACTION_MAIN)).get();
  }

  /** Clicks a button of the latest alert dialog and returns the dialog. */
  static AlertDialog click(int which) {
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    // The button is clicked on the dialog itself, and the looper is idled so that what its
    // listener posts has run.
    dialog.getButton(which).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return dialog;
  }

  static String opened(MainActivity activity) {
    // getNextStartedActivity takes the next started intent off the queue, so two calls read two
    // different starts.
    return shadowOf(activity).getNextStartedActivity().getDataString();
  }

  @Test
  public void missingPermissionsAskedAllGrantedRunsChecksOneRefusedOpensPageAndFinishes() {
    String[] missing = {"android.permission.RECORD_AUDIO", "android.permission.READ_CONTACTS"};
    shadowOf(app).denyPermissions(missing);
    MainActivity activity = start();
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    // The request uses code 80 and lists just the two denied permissions, in the order given; the
    // run count stays 0 until an answer comes.
    assertEquals(80, request.requestCode);
    assertArrayEquals(missing, request.requestedPermissions);
    assertEquals(0, settings.getRunCount());

    // 0 means granted: with both granted the checks run and count the run; a -1 for either makes
    // the activity open the permissions page and finish.
    activity.onRequestPermissionsResult(80, missing, new int[] {0, 0});
    assertEquals(1, settings.getRunCount());
    assertFalse(activity.isFinishing());

    activity.onRequestPermissionsResult(80, missing, new int[] {0, -1});
    assertEquals("http://appmaker.example/call-recorder-permissions/", opened(activity));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void audioSourceFlipsOnceAfterUpdateAndStaysOnFreshInstall() {
    PackageInfo info = shadowOf(app.getPackageManager())
        .getInternalMutablePackageInfo(app.getPackageName());
    // An update time 1000 ms after the first install makes the package look updated.
    info.lastUpdateTime = info.firstInstallTime + 1000;
    start();
    assertEquals("mic", settings.getAudioSource());
    start();
    assertEquals("mic", settings.getAudioSource());

    info.lastUpdateTime = info.firstInstallTime;
    // Clearing the done flag with equal times lets the audio-source check run again as on a fresh
    // install; after every start the source reads mic.
    settings.setFixAudioSourceDone(false);
    start();
    assertEquals("mic", settings.getAudioSource());
  }

  @Test
  public void storageNotMountedShowsFixedDialogWhoseOkFinishes() {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
    MainActivity activity = start();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(activity.getString(R.string.sd), shadowOf(dialog).getMessage());
    // The dialog cannot be cancelled, and its OK finishes the activity.
    assertFalse(shadowOf(dialog).isCancelable());
    click(BUTTON_POSITIVE);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void backgroundThreadGivesAKnownNumberItsContactName() throws Exception {
    CallRecordDatabase db = new CallRecordDatabase(app);
    db.insertRecord(new CallRecord("", "5551234", "In", 1L, 0, "a.3gp", 0));
    CallRecord record = (CallRecord) db.getAllRecords().get(0);
    // The stored name "Al" differs from the name FakeContacts gives, so Anna can appear only if
    // the background thread rewrote the record.
    record.setContactName("Al");
    db.updateRecord(record);
    FakeContacts.install();
    start();
    // Waits up to 5 seconds for each live BackgroundSetupThread; one that already ended is not
    // listed and needs no wait.
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      if (thread instanceof BackgroundSetupThread) {
        thread.join(5000);
      }
    }
    assertEquals("Anna", ((CallRecord) db.getAllRecords().get(0)).getContactName());
  }

  @Test
  public void failedLastRecordingDialogShowsOnceAndOpensInstructions() {
    settings.setLastRecordingSuccessful(false);
    MainActivity activity = start();
    // The positive button of the failed-recording dialog opens a page whose address contains
    // instructions.
    AlertDialog dialog = click(BUTTON_POSITIVE);
    assertEquals(activity.getString(R.string.last_recording), shadowOf(dialog).getTitle());
    assertTrue(opened(activity).contains("instructions"));

    start();
    assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
  }

  @Test
  public void otherEditionTurnsServiceOffAndOkOpensItAndFinishes() {
    String pro = "polis.app.callrecorder.pro";
    ShadowPackageManager packages = shadowOf(app.getPackageManager());
    PackageInfo info = new PackageInfo();
    info.packageName = pro;
    packages.installPackage(info);
    ComponentName main = new ComponentName(pro, pro + ".Main");
    // A launcher activity for the other package lets the package manager find a launch intent for
    // it.
    packages.addActivityIfNotPresent(main);
    IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
    filter.addCategory(Intent.CATEGORY_LAUNCHER);
    packages.addIntentFilterForActivity(main, filter);

    MainActivity activity = start();
    assertFalse(settings.isServiceEnabled());
    AlertDialog dialog = click(BUTTON_POSITIVE);
    assertEquals(activity.getString(R.string.run_pro_question_dlg_title),
        shadowOf(dialog).getTitle());
    assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void rateDialogOnlyOnTheTwentyFifthRunOkOpensStoreLaterResetsCount() {
    // A start counts one run, as the permission test shows: 25 becomes 26 and 23 becomes 24,
    // neither with a dialog; the third start reaches 25 and shows it.
    settings.setRunCount(25);
    start();
    settings.setRunCount(23);
    start();
    assertNull(ShadowAlertDialog.getLatestAlertDialog());

    MainActivity activity = start();
    AlertDialog dialog = click(BUTTON_POSITIVE);
    assertEquals(activity.getString(R.string.rate), shadowOf(dialog).getMessage());
    assertEquals("market://details?id=polis.app.callrecorder", opened(activity));
    // Later is the neutral button, and it sets the run count back to 0.
    click(BUTTON_NEUTRAL);
    assertEquals(0, settings.getRunCount());
  }

  @Test
  public void firstRunImportsOnceWithProgressThenShowsRecordings() throws Exception {
    settings.setFirstRun(true);
    new File(settings.getRecordingDirectory(), "2020_01_02_03_04_555_Out.3gp").createNewFile();
    MainActivity activity = start();
    Dialog progress = ShadowDialog.getLatestDialog();
    assertEquals(activity.getString(R.string.importing_recordings),
        shadowOf(progress).getTitle());
    // By the time start has settled, the import's progress dialog is closed and the recordings
    // list fills the container.
    assertFalse(progress.isShowing());
    assertTrue(activity.getFragmentManager().findFragmentById(R.id.container)
        instanceof RecordingListFragment);

    start();
    // The second start opens no new dialog, so the import ran once.
    assertSame(progress, ShadowDialog.getLatestDialog());
  }
}
