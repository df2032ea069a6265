/*
 * Drives MainActivity through its navigation drawer under Robolectric. Each test launches it with
 * AppStart.launch, which grants the permissions and mounts storage. It then opens the drawer with
 * the home item, taps an entry by position and checks the screen that replaces the container. The
 * helpers idle the main looper after every click, so posted transactions and dialogs take effect
 * before the assertions. AppSettings and the default shared preferences carry state from the app's
 * code into the checks.
 */
package polis.app.callrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import polis.app.callrecorder.core.AppSettings;
import polis.app.callrecorder.core.PreferenceFragmentBase;

@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

  /**
   * Runs every task queued on the main looper, such as fragment commits and dialog shows posted by
   * a click.
   */
  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Clicking home toggles the drawer: the first test sees it open after one click and closed after
   * the next.
   */
  static void home(MainActivity activity) {
    shadowOf(activity).clickMenuItem(android.R.id.home);
    idle();
  }

  /** Opens the drawer with the home button and taps the item at this position. */
  static void select(MainActivity activity, int position) {
    home(activity);
    ListView list = (ListView) activity.findViewById(R.id.drawerList);
    // A row view is built from the adapter for the tap, and its position doubles as the id;
    // position 0 is Recordings and 1 to 5 are the screens tested below.
    list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    idle();
  }

  static boolean drawerOpen(MainActivity activity) {
    // The drawer counts as open only while the navigation_drawer view is VISIBLE.
    return activity.findViewById(R.id.navigation_drawer).getVisibility() == View.VISIBLE;
  }

  static boolean switchShown(MainActivity activity) {
    // True when the action bar's display options include the custom-view bit, which the tests
    // expect on the recordings screen only.
    return (activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM) != 0;
  }

  static String latestDialogMessage() {
    return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
  }

  static ListView preferenceList(MainActivity activity) {
    return ((PreferenceFragmentBase) activity.getFragmentManager()
        .findFragmentById(R.id.container)).getListView();
  }

  @Test
  public void homeTogglesDrawerRemembersFirstOpenAndTitlesFollowScreen() {
    MainActivity activity = AppStart.launch();
    // On a first launch the drawer is closed and the navigation_drawer_learned flag is still
    // unset; opening the drawer once sets it.
    assertFalse(drawerOpen(activity));
    assertFalse(PreferenceManager.getDefaultSharedPreferences(activity)
        .getBoolean("navigation_drawer_learned", false));

    home(activity);
    assertTrue(drawerOpen(activity));
    assertFalse(switchShown(activity));
    assertTrue(PreferenceManager.getDefaultSharedPreferences(activity)
        .getBoolean("navigation_drawer_learned", false));
    home(activity);
    assertFalse(drawerOpen(activity));
    assertTrue(switchShown(activity));

    String[] titles = {"Settings", "Storage", "Cloud", "Passcode", "Help"};
    // Title i belongs to drawer position i + 1, so i = 3 selects position 4 and expects
    // "Passcode".
    for (int i = 0; i < titles.length; i++) {
      select(activity, i + 1);
      assertFalse(drawerOpen(activity));
      assertEquals(titles[i], activity.getActionBar().getTitle());
      assertFalse(switchShown(activity));
    }
    select(activity, 0);
    assertTrue(switchShown(activity));

    // Learned: the next start leaves the drawer closed.
    MainActivity again = AppStart.start(new Intent(Intent.ACTION_MAIN)).get();
    assertFalse(drawerOpen(again));
  }

  @Test
  public void settingsListsPreferencesRefusesSaveQuestionAndStoresChoices() {
    MainActivity activity = AppStart.launch();
    select(activity, 1);
    ListView list = preferenceList(activity);
    assertEquals(4, list.getAdapter().getCount());
    assertEquals("Ask to save each recording",
        ((Preference) list.getAdapter().getItem(0)).getTitle());

    // Tapping the save-question row is refused and offers the Pro version.
    list.performItemClick(null, 0, 0);
    idle();
    assertFalse(((CheckBoxPreference) list.getAdapter().getItem(0)).isChecked());
    assertEquals("This feature is in the Pro version.", latestDialogMessage());

    // Audio source and file format: tap the row, choose the second entry.
    for (int row = 1; row <= 2; row++) {
      // Row 1 leads to the audio source setting and row 2 to the file format, read back below as
      // mic and mp4.
      list.performItemClick(null, row, row);
      idle();
      shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
      idle();
    }
    assertEquals("mic", AppSettings.getInstance().getAudioSource());
    assertEquals("mp4", AppSettings.getInstance().getFileFormat());
  }

  @Test
  public void cloudShowsDropboxAndDriveAndTapOffersPro() {
    MainActivity activity = AppStart.launch();
    select(activity, 3);
    // The rows sit one level down, in the first child of cloudList.
    ViewGroup rows = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.cloudList)).getChildAt(0);
    assertEquals(2, rows.getChildCount());
    String[] names = {"Dropbox", "Google Drive"};
    int[] icons = {R.drawable.ic_dropbox_off, R.drawable.ic_google_drive_off};
    for (int i = 0; i < 2; i++) {
      View row = rows.getChildAt(i);
      assertEquals(names[i], ((TextView) row.findViewById(R.id.cloud_name)).getText().toString());
      // getCreatedFromResId names the resource the icon was loaded from, so both rows must show
      // their off icons.
      assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.cloud_image))
          .getDrawable()).getCreatedFromResId());
    }
    rows.getChildAt(1).performClick();
    idle();
    assertEquals("This feature is in the Pro version.", latestDialogMessage());

    // The same fragment makes its view again: still two rows.
    Fragment cloud = activity.getFragmentManager().findFragmentById(R.id.container);
    // Detaching and reattaching with commitNow rebuilds the fragment's view at once, so the row
    // count below comes from a freshly created view.
    activity.getFragmentManager().beginTransaction().detach(cloud).commitNow();
    activity.getFragmentManager().beginTransaction().attach(cloud).commitNow();
    rows = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.cloudList)).getChildAt(0);
    assertEquals(2, rows.getChildCount());
  }

  @Test
  public void passcodeSaveStoresAndEmptySaveClears() {
    MainActivity activity = AppStart.launch();
    select(activity, 4);
    EditText field = (EditText) activity.findViewById(R.id.passcode_field);
    field.setText("1234");
    activity.findViewById(R.id.button_save_passcode).performClick();
    assertEquals("1234", AppSettings.getInstance().getPasscode());
    field.setText("");
    activity.findViewById(R.id.button_save_passcode).performClick();
    assertEquals("", AppSettings.getInstance().getPasscode());
  }

  @Test
  public void helpShowsItsEntries() {
    MainActivity activity = AppStart.launch();
    select(activity, 5);
    ListView list = preferenceList(activity);
    assertEquals(2, list.getAdapter().getCount());
    assertEquals("Recording", ((Preference) list.getAdapter().getItem(0)).getTitle());
    assertEquals("Selection", ((Preference) list.getAdapter().getItem(1)).getTitle());
  }
}
