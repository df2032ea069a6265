/*
 * Robolectric tests that drive the app's call-recordings list. Each test creates empty recording
 * files, named the way the recorder names them, in the recording directory, then launches the app
 * so they are imported as records. The tests then reach rows, the action-mode menu, the undo bar
 * and the on/off switch through small helpers. dir() must run before any file is created, because
 * it initialises AppSettings and fills the dir field that later asserts use. The main looper is
 * idled after menu actions and photo taps so that posted work runs before the checks.
 */
package polis.app.callrecorder.recordlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.widget.ActionBarContextView;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import polis.app.callrecorder.AppStart;
import polis.app.callrecorder.MainActivity;
import polis.app.callrecorder.R;
import polis.app.callrecorder.core.AppSettings;
import polis.app.callrecorder.core.CallRecord;
import polis.app.callrecorder.core.CallRecordDatabase;

@RunWith(RobolectricTestRunner.class)
public class RecordingListTest {
  // Recordings as the recorder names them; newest first: B (hidden, locked), C, A, D.
  static final String A = "2024_01_02_10_30_555123_In.3gp";
  /**
   * "hidden" in the number field makes the row read "Hidden number", and the "_lock" suffix marks
   * the file as locked, as the display and lock tests check.
   */
  static final String B = "2024_03_04_11_00_hidden_Out_lock.3gp";
  static final String C = "2024_02_03_09_15_777_Out.3gp";
  static final String D = "2023_12_01_08_00_888_In.3gp";
  MainActivity activity;
  /**
   * Set only by dir(), so it stays null until start() or dir() has run; it ends with a separator,
   * since paths are built as dir + name.
   */
  String dir;

  /** Starts the app with these files on disk; its first-run import makes them records. */
  void start(String... names) throws Exception {
    AppStart.preparePhone();
    for (String name : names) {
      // The files are empty, so any duration a row shows must come from media info registered with
      // ShadowMediaPlayer beforehand.
      new File(dir(), name).createNewFile();
    }
    activity = AppStart.launch();
  }

  String dir() {
    // AppSettings has to be initialised with the application before the recording directory can be
    // read from it.
    AppSettings.getInstance().init(RuntimeEnvironment.getApplication());
    return dir = AppSettings.getInstance().getRecordingDirectory();
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  RecordingListFragment list() {
    return (RecordingListFragment) activity.getFragmentManager().findFragmentById(R.id.container);
  }

  View row(int i) {
    // Rows are the children of recordList's first child, not of recordList itself.
    return ((ViewGroup) list().recordList.getChildAt(0)).getChildAt(i);
  }

  TextView text(int row, int id) {
    return (TextView) row(row).findViewById(id);
  }

  int icon(int row) {
    // getCreatedFromResId gives the resource id the drawable was loaded from, so it can be
    // compared with R.drawable ids.
    return shadowOf(((ImageView) row(row).findViewById(R.id.callState)).getDrawable())
        .getCreatedFromResId();
  }

  String names() {
    // Joins the contact name of each row with a trailing comma; B, C and A give "Hidden
    // number,777,555123,".
    String names = "";
    for (int i = 0; i < list().adapter.a(); i++) {
      names += text(i, R.id.contactName).getText() + ",";
    }
    return names;
  }

  ActionBarContextView modeBar() {
    // The action-mode bar belongs to the framework, not to the app layout, so it is found by an
    // internal id.
    return (ActionBarContextView) activity.findViewById(com.android.internal.R.id.action_context_bar);
  }

  void menu(int id) {
    // Items are performed only through an ActionMenuView inside the mode bar, so nothing happens
    // unless an action mode is open.
    for (int i = 0; i < modeBar().getChildCount(); i++) {
      if (modeBar().getChildAt(i) instanceof ActionMenuView) {
        ((ActionMenuView) modeBar().getChildAt(i)).getMenu().performIdentifierAction(id, 0);
      }
    }
    idle();
  }

  void select(int row) {
    row(row).findViewById(R.id.contactPhoto).performClick();
    idle();
  }

  /** Deletes the selected rows from the focused list; returns the undo bar's message and action. */
  TextView[] delete() {
    shadowOf(activity).setCurrentFocus(list().recordList);
    menu(R.id.menu_delete);
    ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
    // The Snackbar stub adds its bar as the last child of the content frame, with the message at
    // index 0 and the action button at index 1.
    ViewGroup bar = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    return new TextView[] {(TextView) bar.getChildAt(0), (TextView) bar.getChildAt(1)};
  }

  CheckBox recordSwitch() {
    return (CheckBox) activity.findViewById(R.id.ch_status);
  }

  @Test
  public void rowsShowNewestFirstWithNameDateDurationDirectionAndLock() throws Exception {
    // 65000 ms is 65 s, which the row shows as "01:05"; the data source must match the path the
    // list plays, which is dir + A.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir() + A),
        new ShadowMediaPlayer.MediaInfo(65000, 0));
    start(A, B, C);

    // The order B, C, A follows the date prefixes: March, then February, then January 2024.
    assertEquals("Hidden number,777,555123,", names());
    assertEquals("01:05", text(2, R.id.call_duration).getText());
    // The date comes from the 2024_01_02_10_30 prefix; only the start is compared, so the rest of
    // the formatted text may vary.
    assertTrue(text(2, R.id.callDate).getText().toString().startsWith("1/2/2024, 10:30"));
    assertEquals(R.drawable.call_outgoing_normal, icon(0));
    assertEquals(R.drawable.call_incoming_normal, icon(2));
    assertEquals(View.VISIBLE, row(0).findViewById(R.id.lockState).getVisibility());
    assertEquals(Color.rgb(125, 219, 231), text(0, R.id.contactName).getCurrentTextColor());
    assertEquals(View.GONE, row(2).findViewById(R.id.lockState).getVisibility());
    assertEquals(Color.rgb(77, 77, 77), text(2, R.id.contactName).getCurrentTextColor());
  }

  @Test
  public void tapOnRowPlaysItsFile() throws Exception {
    start(A, C);
    // Row 1 is A, because C is newer; the tap should open A by its full file path.
    row(1).performClick();

    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals("audio/3gp", intent.getType());
    assertEquals("file://" + dir + A, intent.getDataString());
  }

  @Test
  public void photoTapAndLongPressSelectAndActionModeCountsThem() throws Exception {
    start(A, C);
    // A photo tap selects the row and opens an action mode titled with the count; a long press on
    // another row adds it.
    select(0);
    assertTrue(row(0).isActivated());
    assertEquals("1", modeBar().getTitle());
    row(1).performLongClick();
    idle();
    assertEquals("2", modeBar().getTitle());

    select(0);
    assertFalse(row(0).isActivated());
    assertEquals("1", modeBar().getTitle());
    row(1).performLongClick();
    idle();
    // Deselecting the last row closes the mode: the bar is hidden and the adapter drops its
    // reference to the mode.
    assertEquals(View.GONE, modeBar().getVisibility());
    assertNull(list().adapter.actionMode);
  }

  @Test
  public void selectAllSelectsEveryRow() throws Exception {
    start(A, B, C);
    // One row is selected first, because the select-all item only lives in the mode bar that a
    // selection opens.
    select(1);
    menu(R.id.menu_select_all);

    assertEquals("3", modeBar().getTitle());
    for (int i = 0; i < 3; i++) {
      assertTrue(row(i).isActivated());
    }
  }

  @Test
  public void lockTogglesLockInFileNameAndDatabase() throws Exception {
    // A storage root with a dot in its name keeps it.
    dir();
    // start() calls dir() again, so the dir field then holds the directory under this new root.
    AppSettings.getInstance().setSdCard(Environment.getExternalStorageDirectory() + "/sd.card",
        RuntimeEnvironment.getApplication());
    start(A, B);
    select(0);
    select(1);
    // Lock flips each selected file: B loses its _lock suffix, and A gains _lock before its
    // extension.
    menu(R.id.menu_lock);

    assertEquals(View.GONE, modeBar().getVisibility());
    assertTrue(new File(dir, "2024_03_04_11_00_hidden_Out.3gp").exists());
    assertTrue(new File(dir, "2024_01_02_10_30_555123_In_lock.3gp").exists());
    assertFalse(new File(dir, A).exists() || new File(dir, B).exists());
    // B's record comes first, newest first, with its renamed path and isLocked 0; A's has _lock
    // and 1.
    List records = new CallRecordDatabase(activity).getAllRecords();
    CallRecord hidden = (CallRecord) records.get(0);
    CallRecord other = (CallRecord) records.get(1);
    assertEquals(dir + "2024_03_04_11_00_hidden_Out.3gp", hidden.getFileName());
    assertEquals(0, (int) hidden.getIsLocked());
    assertEquals(dir + "2024_01_02_10_30_555123_In_lock.3gp", other.getFileName());
    assertEquals(1, (int) other.getIsLocked());
    assertEquals(View.VISIBLE, row(1).findViewById(R.id.lockState).getVisibility());
  }

  @Test
  public void shareShowsBuyDialog() throws Exception {
    start(A);
    select(0);
    menu(R.id.menu_share);

    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals(activity.getString(R.string.buy_category_title), shadowOf(dialog).getTitle());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
    Intent store = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals("market://details?id=polis.app.callrecorder.pro", store.getDataString());
  }

  @Test
  public void deleteShowsUndoBarWhoseActionPutsRowsBackInPlace() throws Exception {
    start(A, C, D);
    select(0);
    // Of C, A and D this selects C and D, leaving only A in view.
    select(2);
    TextView[] bar = delete();

    assertEquals("555123,", names());
    assertEquals(View.GONE, modeBar().getVisibility());
    assertEquals("2 deleted", bar[0].getText());
    assertEquals("UNDO", bar[1].getText());
    bar[1].performClick();
    // Undo puts both rows back in date order with none selected, and the database still holds all
    // three records.
    assertEquals("777,555123,888,", names());
    assertFalse(row(0).isActivated() || row(2).isActivated());
    assertEquals(3, new CallRecordDatabase(activity).getAllRecords().size());
  }

  @Test
  public void deleteKeepsLockedRowsDeselected() throws Exception {
    start(A, B);
    select(0);
    // Select-all also picks B, but B is locked, so only A is deleted, and B ends up deselected.
    menu(R.id.menu_select_all);
    TextView[] bar = delete();

    assertEquals("Hidden number,", names());
    assertFalse(row(0).isActivated());
    assertEquals("1 deleted", bar[0].getText());
  }

  @Test
  public void undoBarTimeoutDeletesFilesAndRows() throws Exception {
    start(A, C);
    select(0);
    menu(R.id.menu_select_all);
    TextView[] bar = delete();
    // After 9 s A still exists; one more second deletes both, so the timeout falls between 9 and
    // 10 s.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
    assertTrue(new File(dir, A).exists());

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertFalse(new File(dir, A).exists() || new File(dir, C).exists());
    assertEquals(0, new CallRecordDatabase(activity).getAllRecords().size());
    // bar[0]'s parent is the bar layout; a null grandparent means the bar was removed from the
    // content frame.
    assertNull(bar[0].getParent().getParent());
  }

  @Test
  public void hintClosesAndStaysClosedOnNextStart() throws Exception {
    start(A);
    View hint = activity.findViewById(R.id.frame_layout_hint_tap_on_photo);
    assertEquals(View.VISIBLE, hint.getVisibility());
    activity.findViewById(R.id.button_close_hint).performClick();
    assertEquals(View.GONE, hint.getVisibility());

    // A second start with a MAIN intent finds the hint still closed, so the closed state survives
    // the restart.
    activity = AppStart.start(new Intent(Intent.ACTION_MAIN)).get();
    assertEquals(View.GONE,
        activity.findViewById(R.id.frame_layout_hint_tap_on_photo).getVisibility());
  }

  @Test
  public void scrollingDownHidesSearchButtonAndUpShowsItUnlessActionModeIsOpen()
      throws Exception {
    // Fifteen files, at minutes 10 to 24, make the list tall enough to scroll 200 px.
    for (int i = 10; i < 25; i++) {
      new File(dir(), "2024_01_02_10_" + i + "_555_In.3gp").createNewFile();
    }
    start();
    View search = activity.findViewById(R.id.search);
    // Scrolling down hides the search button and scrolling up shows it again.
    list().recordList.scrollTo(0, 200);
    idle();
    assertEquals(View.GONE, search.getVisibility());
    list().recordList.scrollTo(0, 100);
    // Shown at once, as a phone runs no animation on a GONE view.
    assertEquals(View.VISIBLE, search.getVisibility());
    idle();
    assertEquals(View.VISIBLE, search.getVisibility());

    select(0);
    // With an action mode open after select(0), scrolling up leaves the button hidden.
    list().recordList.scrollTo(0, 0);
    idle();
    assertEquals(View.GONE, search.getVisibility());
  }

  @Test
  public void actionBarSwitchTurnsRecordingOnAndOff() throws Exception {
    start(A);
    // The switch starts checked, and each click flips AppSettings' service flag.
    assertTrue(recordSwitch().isChecked());
    recordSwitch().performClick();
    assertFalse(AppSettings.getInstance().isServiceEnabled());
    recordSwitch().performClick();
    assertTrue(AppSettings.getInstance().isServiceEnabled());
  }

  @Test
  public void emptyStateShowsWithoutRecordsAndFollowsTheSwitch() throws Exception {
    // With no files, the empty state asks to start recording; turning the switch off swaps in the
    // stop texts.
    start();
    TextView text = (TextView) activity.findViewById(R.id.text_emptydata);
    TextView details = (TextView) activity.findViewById(R.id.text_emptydata_details);
    assertEquals(activity.getString(R.string.start_recording), text.getText());
    assertEquals(activity.getString(R.string.start_recording_details), details.getText());

    recordSwitch().performClick();
    assertFalse(AppSettings.getInstance().isServiceEnabled());
    assertEquals(activity.getString(R.string.stop_recording), text.getText());
    assertEquals(activity.getString(R.string.stop_recording_details), details.getText());
  }
}
