/*
 * Launches MainActivity once with no records inserted and checks that the container holds the
 * empty-state screen and that the drawer adapter returns the six labels, in order, as its items.
 */
package polis.app.callrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import polis.app.callrecorder.recordlist.EmptyStateFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @Test
  public void startShowsEmptyRecordingsAndSixDrawerItems() {
    MainActivity activity = AppStart.launch();

    assertTrue(activity.getFragmentManager().findFragmentById(R.id.container)
        instanceof EmptyStateFragment);
    ListView drawerList = (ListView) activity.findViewById(R.id.drawerList);
    String[] expected = {"Recordings", "Settings", "Storage", "Cloud", "Passcode", "Help"};
    assertEquals(expected.length, drawerList.getAdapter().getCount());
    for (int i = 0; i < expected.length; i++) {
      // Items are compared to the expected strings with equals, so the adapter must return the
      // labels themselves.
      assertEquals(expected[i], drawerList.getAdapter().getItem(i));
    }
  }
}
