/*
 * Exercises search over stored recordings, with FakeContacts installed before every test so that
 * 5551234 resolves to Anna while 7778888 has no contact. Records go straight into
 * CallRecordDatabase. The UI tests then read the contact name shown in each row of recordList. The
 * provider test finds the suggestion authority in the searchable XML and queries it through the
 * content resolver.
 */
package polis.app.callrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import polis.app.callrecorder.core.CallRecord;
import polis.app.callrecorder.core.CallRecordDatabase;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

  Application app = RuntimeEnvironment.getApplication();

  @Before
  public void addContacts() {
    FakeContacts.install();
  }

  void insertRecords() {
    CallRecordDatabase db = new CallRecordDatabase(app);
    db.insertRecord(new CallRecord("", "5551234", "In", 1000L, 0, "/a.3gp", 0));
    db.insertRecord(new CallRecord("", "7778888", "Out", 2000L, 0, "/b.3gp", 0));
  }

  static String listed(MainActivity activity) {
    // Rows are the children of recordList's first child; each name is followed by ";", so an empty
    // list gives an empty string.
    ViewGroup rows = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.recordList)).getChildAt(0);
    String names = "";
    for (int i = 0; i < rows.getChildCount(); i++) {
      names += ((TextView) rows.getChildAt(i).findViewById(R.id.contactName)).getText() + ";";
    }
    return names;
  }

  /** Notes the activity for which a search was started. */
  @Implements(SearchManager.class)
  public static class Searches {
    /**
     * Static so the test can read it after the shadow instance handled the call; it is never reset
     * between tests.
     */
    static ComponentName started;

    @Implementation
    protected void startSearch(String q, boolean select, ComponentName c, Bundle b, boolean g) {
      started = c;
    }
  }

  @Test
  @Config(shadows = Searches.class)
  public void searchButtonStartsSearch() {
    MainActivity activity = AppStart.launch();
    insertRecords();
    // Position 0 is reselected after the inserts, before the search button is clicked.
    activity.navigationDrawer.selectItem(0);
    shadowOf(Looper.getMainLooper()).idle();
    activity.findViewById(R.id.search).performClick();
    assertEquals(activity.getComponentName(), Searches.started);
  }

  @Test
  public void searchIntentListsMatchingRecords() {
    AppStart.launch();
    insertRecords();
    ActivityController<MainActivity> c = AppStart.start(
        new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "ann"));
    // The lowercase query "ann" still lists Anna, and 7778888 is left out.
    assertEquals("Anna;", listed(c.get()));
    // A chosen suggestion sends the name as data and no query.
    c.newIntent(new Intent(Intent.ACTION_SEARCH, Uri.parse("7778888")));
    // settle runs the looper until no background progress dialog shows, before the list is read.
    AppStart.settle();
    assertEquals("7778888;", listed(c.get()));
    c.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "999"));
    AppStart.settle();
    // A query with no match leaves no rows.
    assertEquals("", listed(c.get()));
  }

  @Test
  public void suggestionProviderAnswersMatchingRows() throws Exception {
    insertRecords();
    XmlResourceParser xml = app.getResources().getXml(R.xml.searchable);
    // The parser starts before the root element, where getName is null; stepping on reaches the
    // root tag whose attribute holds the authority.
    while (xml.getName() == null) {
      xml.next();
    }
    String authority = xml.getAttributeValue("http://schemas.android.com/apk/res/android",
        "searchSuggestAuthority");
    Uri uri = Uri.parse("content://" + authority + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
    ContentResolver resolver = app.getContentResolver();
    // The query text goes in as the last path segment after search_suggest_query; "555" matches
    // only the 5551234 record.
    Cursor cursor = resolver.query(Uri.withAppendedPath(uri, "555"), null, null, null, null);
    assertEquals(1, cursor.getCount());
    cursor.moveToFirst();
    String row = "";
    for (String column : new String[] {"_id", SearchManager.SUGGEST_COLUMN_TEXT_1,
        SearchManager.SUGGEST_COLUMN_TEXT_2, SearchManager.SUGGEST_COLUMN_INTENT_DATA}) {
      row += cursor.getString(cursor.getColumnIndexOrThrow(column)) + ";";
    }
    // Expected row: id 1, Anna as first text, the number as second, and Anna again as intent data.
    assertEquals("1;Anna;5551234;Anna;", row);
    assertEquals(0, resolver.query(Uri.withAppendedPath(uri, "999"), null, null, null, null)
        .getCount());
    assertThrows(UnsupportedOperationException.class, () -> resolver.insert(uri, null));
    assertThrows(UnsupportedOperationException.class, () -> resolver.update(uri, null, null, null));
    assertThrows(UnsupportedOperationException.class, () -> resolver.delete(uri, null, null));
  }
}
