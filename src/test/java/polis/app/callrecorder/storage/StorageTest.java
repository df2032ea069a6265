/*
 * Robolectric tests of the storage screen, which is opened as navigation drawer item 2. They cover
 * the storage-root spinner, the file statistics, the import of records from file names, the
 * clean-period spinner and the clean-up of old recordings. Every test calls AppStart.launch first,
 * because the helpers read the recording directory from AppSettings and write to the record
 * database through the activity. record() writes a small file and inserts a database record whose
 * call time lies age milliseconds in the past, which the clean tests compare with the chosen
 * period. waitFor polls the main looper for values the screen fills in later.
 */
package polis.app.callrecorder.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import polis.app.callrecorder.AppStart;
import polis.app.callrecorder.MainActivity;
import polis.app.callrecorder.R;
import polis.app.callrecorder.core.AppSettings;
import polis.app.callrecorder.core.CallRecord;
import polis.app.callrecorder.core.CallRecordDatabase;
import polis.app.callrecorder.recordlist.RecordingListFragment;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

  /**
   * 24 × 60 × 60 × 1000 milliseconds.
   */
  static final long DAY = 86400000L;
  MainActivity activity;

  static String dir() {
    return AppSettings.getInstance().getRecordingDirectory();
  }

  static String write(String name, int size) throws Exception {
    File file = new File(dir(), name);
    FileOutputStream out = new FileOutputStream(file);
    // The file is filled with size zero bytes, so its length is exact for the space statistics.
    out.write(new byte[size]);
    out.close();
    return file.getPath();
  }

  String record(String number, long age, int locked) throws Exception {
    // The number doubles as the file name, so the record and its file can be matched.
    String path = write(number + ".3gp", 10);
    new CallRecordDatabase(activity).insertRecord(new CallRecord(number, number, "In",
        System.currentTimeMillis() - age, 0, path, locked));
    return path;
  }

  List<String> numbers() {
    List<String> numbers = new ArrayList<>();
    for (Object r : new CallRecordDatabase(activity).getAllRecords()) {
      numbers.add(((CallRecord) r).getPhoneNumber());
    }
    return numbers;
  }

  void openStorage() {
    activity.navigationDrawer.selectItem(2);
    shadowOf(Looper.getMainLooper()).idle();
  }

  String waitFor(int id, String text) throws Exception {
    TextView view = (TextView) activity.findViewById(id);
    // Polls up to 250 times with 20 ms sleeps, about 5 s; it returns the last text even when no
    // match came, so the assertion shows the real value.
    for (int i = 0; i < 250 && !view.getText().toString().equals(text); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    return view.getText().toString();
  }

  void click(int id) {
    activity.findViewById(id).performClick();
  }

  @Test
  public void storageSpinnerSelectsSavedRootAndSavesChosenOne() {
    activity = AppStart.launch();
    File external = Environment.getExternalStorageDirectory();
    // A sibling of the external storage directory, which the spinner should offer as a second
    // root.
    File other = new File(external.getParentFile(), "sd2");
    other.mkdir();
    openStorage();

    Spinner spinner = (Spinner) activity.findViewById(R.id.spinner_sd_card_selection);
    assertEquals(external.getPath(), spinner.getSelectedItem());
    int position = -1;
    for (int i = 0; i < spinner.getCount(); i++) {
      if (other.getPath().equals(spinner.getItemAtPosition(i))) position = i;
    }
    spinner.setSelection(position);
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(other.getPath(), AppSettings.getInstance().getSdCard());
    // Choosing a root saves it and creates a CallRecorder folder holding .nomedia there.
    assertTrue(new File(other, "CallRecorder/.nomedia").exists());
  }

  @Test
  public void statsShowFileCountUsedAndFreeSpace() throws Exception {
    activity = AppStart.launch();
    write("2024_01_15_10_30_5551234_Out.3gp", 1500);
    write("notes.txt", 2500);
    openStorage();

    // Entries minus one: the folder also holds .nomedia.
    assertEquals("2", waitFor(R.id.text_sd_card_total_files_value, "2"));
    // 1500 + 2500 = 4000 bytes, which shows as "4.0 kB" with 1000-byte units.
    assertEquals("4.0 kB", waitFor(R.id.text_sd_card_memory_occupied_value, "4.0 kB"));
    // An empty text never arrives, so this waits the full 5 s and then takes whatever text is
    // shown.
    String[] free = waitFor(R.id.text_sd_card_free_memory_value, "").split(" ");
    // The unit is 1000 to the power of the prefix's position in "kMGTPE" plus one; for example
    // "12.3 GB" gives 'G' at index 2, so 1000^3.
    double unit = Math.pow(1000, "kMGTPE".indexOf(free[1].charAt(0)) + 1);
    long actual = new File(dir()).getFreeSpace();
    // One decimal, and other programs may write meanwhile.
    assertEquals(actual, Double.parseDouble(free[0]) * unit, unit * 0.05 + actual * 0.02);
  }

  @Test
  public void importRebuildsRecordsFromFileNames() throws Exception {
    activity = AppStart.launch();
    // This record and its date-less file, like the file without a direction, are absent after
    // import, which leaves exactly the two dated files.
    record("5550000", DAY, 0);
    String out = write("2024_01_15_10_30_5551234_Out.3gp", 10);
    String in = write("2024_01_16_11_00_5559999_In_lock.3gp", 10);
    write("2024_01_17_09_05_5557777.3gp", 10);
    openStorage();

    click(R.id.button_import_recordings);
    Dialog dialog = ShadowDialog.getLatestDialog();
    // Import shows a progress dialog while it runs; settle lets it finish before the checks.
    assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
    AppStart.settle();

    assertTrue(activity.getFragmentManager().findFragmentById(R.id.container)
        instanceof RecordingListFragment);
    List records = new CallRecordDatabase(activity).getAllRecords();
    assertEquals(2, records.size());
    // The January 16 file sorts before the January 15 one.
    CallRecord locked = (CallRecord) records.get(0);
    CallRecord open = (CallRecord) records.get(1);
    assertEquals("5559999 In 1 " + in, locked.getPhoneNumber() + " " + locked.getCallState()
        + " " + locked.getIsLocked() + " " + locked.getFileName());
    assertEquals("5551234 Out 0 " + out, open.getPhoneNumber() + " " + open.getCallState()
        + " " + open.getIsLocked() + " " + open.getFileName());
    // GregorianCalendar months start at 0, so this is 2024-01-16 11:00 local time; the comparison
    // is in whole minutes.
    long minute = new GregorianCalendar(2024, 0, 16, 11, 0).getTimeInMillis() / 60000;
    assertEquals(minute, locked.getCallTime() / 60000);
  }

  @Test
  public void deletePeriodSpinnerShowsAndStoresPeriod() {
    activity = AppStart.launch();
    AppSettings.getInstance().setCleanPeriod("2weeks");
    openStorage();

    Spinner spinner = (Spinner) activity.findViewById(R.id.spinner_delete_records_older);
    // The stored key "2weeks" is shown as "2 weeks"; position 4 stores "1month".
    assertEquals("2 weeks", spinner.getSelectedItem().toString());
    spinner.setSelection(4);
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals("1month", AppSettings.getInstance().getCleanPeriod());
  }

  @Test
  public void cleanNowDeletesOldUnlockedRecordingsOnly() throws Exception {
    activity = AppStart.launch();
    String old = record("5551111", 10 * DAY, 0);
    record("5552222", 10 * DAY, 1);
    record("5553333", DAY, 0);
    openStorage();
    assertEquals("3", waitFor(R.id.text_sd_card_total_files_value, "3"));

    int shown = ShadowDialog.getShownDialogs().size();
    // Before any period is set in this test, clean now shows no dialog and removes nothing.
    click(R.id.button_clean_now);
    assertEquals(shown, ShadowDialog.getShownDialogs().size());
    assertEquals(3, numbers().size());

    // With one week, only the 10-day-old unlocked recording goes; the locked one and the 1-day-old
    // one stay.
    AppSettings.getInstance().setCleanPeriod("1week");
    click(R.id.button_clean_now);
    AppStart.settle();

    assertFalse(new File(old).exists());
    assertEquals("[5553333, 5552222]", numbers().toString());
    assertEquals("2", waitFor(R.id.text_sd_card_total_files_value, "2"));
  }

  @Test
  public void openingRecordingsRunsTheCleanup() throws Exception {
    activity = AppStart.launch();
    // Two days removes the 3-day-old recording when the recordings list opens.
    AppSettings.getInstance().setCleanPeriod("2days");
    String old = record("5551111", 3 * DAY, 0);
    record("5553333", DAY, 0);

    activity.navigationDrawer.selectItem(0);
    AppStart.settle();

    assertFalse(new File(old).exists());
    assertEquals("[5553333]", numbers().toString());

    // Arguments restored from a saved state hold an equal empty query, not the literal.
    String older = record("5552222", 3 * DAY, 0);
    Bundle args = new Bundle();
    args.putString("query", new String(""));
    RecordingListFragment list = new RecordingListFragment();
    // b is the stub's setArguments, so the fragment gets args before it is committed.
    list.b(args);
    activity.getFragmentManager().beginTransaction().replace(R.id.container, list).commit();
    AppStart.settle();
    assertFalse(new File(older).exists());
    assertEquals("[5553333]", numbers().toString());
  }
}
