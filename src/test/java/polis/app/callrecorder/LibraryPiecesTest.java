/*
 * Checks three pieces with Robolectric's native graphics: ContactResolver turning a FakeContacts
 * photo into a round bitmap, the zze tracker under timed inserts, and the drawer toggle icon
 * before and after the drawer opens. The icon check compares alpha summed over the drawn icon's
 * left and right halves.
 */
package polis.app.callrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toolbar;

import com.google.android.gms.common.stats.zze;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import polis.app.callrecorder.core.CircleBitmapDrawable;
import polis.app.callrecorder.core.ContactResolver;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryPiecesTest {

  @Test
  public void knownContactsPhotoIsDrawnRoundElseTheDefaultPicture() {
    FakeContacts.install();
    ContactResolver resolver = new ContactResolver(RuntimeEnvironment.getApplication());

    Drawable noPermission = resolver.getContactDrawable("5551234");
    // The lookup runs before preparePhone grants permissions, so no round photo is expected yet.
    assertFalse(noPermission instanceof CircleBitmapDrawable);

    AppStart.preparePhone();
    Drawable photo = resolver.getContactDrawable("5551234");
    Bitmap round = ((CircleBitmapDrawable) photo).toBitmap();
    // A number with "+" and spaces finds the contact's photo too.
    Bitmap plus = ((CircleBitmapDrawable) resolver.getContactDrawable("+49 30 1234567")).toBitmap();
    // The 10 by 10 red photo comes back 50 pixels wide, red in the centre and transparent at both
    // corners, as a circle cut from a square would be.
    for (Bitmap b : new Bitmap[] {round, plus, resolver.getContactBitmap("5551234")}) {
      assertEquals(50, b.getWidth());
      assertEquals(Color.RED, b.getPixel(25, 25));
      assertEquals(0, Color.alpha(b.getPixel(0, 0)));
      assertEquals(0, Color.alpha(b.getPixel(49, 49)));
    }
  }

  @Test
  public void trackerEvictsOldestFirstHalvingTheThresholdWhileFull() {
    zze tracker = new zze(3, 1000);
    // With the sleeps below, a goes in at start, b at start + 600, c at start + 900 and d at start
    // + 1100; the expected start + 900 is c's time.
    long start = SystemClock.elapsedRealtime();
    assertNull(tracker.a("a"));
    SystemClock.sleep(600);
    tracker.a("b");
    SystemClock.sleep(300);
    tracker.a("c");
    SystemClock.sleep(200);
    // Full: only "a" (1100 ms) is older than 1000 ms.
    tracker.a("d");
    assertFalse(tracker.b("a"));
    // Full: "b" (500 ms) outlives 1000 and 500 and goes at 250; "c" (200 ms) stays.
    assertEquals(Long.valueOf(start + 900), tracker.a("c"));
    assertFalse(tracker.b("b"));
    assertTrue(tracker.b("d"));
    assertNull(tracker.a("d"));
  }

  @Test
  public void drawerArrowFollowsTheDrawerAndMirrorsInRtl() {
    MainActivity activity = AppStart.launch();
    // The navigation icon of the first Toolbar in the window is taken as the drawer arrow; the
    // same drawable is redrawn after each state change.
    Drawable arrow = toolbar(activity.getWindow().getDecorView()).getNavigationIcon();

    int[] closed = halves(arrow);
    shadowOf(activity).clickMenuItem(android.R.id.home);
    shadowOf(Looper.getMainLooper()).idle();
    int[] open = halves(arrow);
    arrow.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    int[] openRtl = halves(arrow);

    // Closed: three bars, as heavy on the left as on the right.
    assertEquals(closed[0], closed[1], closed[0] / 20);
    // Open: the arrow's head points to the start side.
    assertTrue(open[0] > open[1] * 3 / 2);
    // Each delta is a twentieth of the expected sum; in right to left the two open halves swap
    // places.
    assertEquals(open[0], openRtl[1], open[0] / 20);
    assertEquals(open[1], openRtl[0], open[1] / 20);
  }

  static Toolbar toolbar(View view) {
    if (view instanceof Toolbar) {
      return (Toolbar) view;
    }
    // Depth-first: a view that is not a ViewGroup ends the loop at once, the first Toolbar in
    // child order wins, and none gives null.
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      Toolbar found = toolbar(((ViewGroup) view).getChildAt(i));
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** Draws the drawable at its own size and sums the alpha of its left and right halves. */
  static int[] halves(Drawable drawable) {
    int size = drawable.getIntrinsicWidth();
    Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    drawable.setBounds(0, 0, size, size);
    drawable.draw(new Canvas(bitmap));
    int[] sums = new int[2];
    for (int x = 0; x < size; x++) {
      for (int y = 0; y < size; y++) {
        // x * 2 / size sends each column to half 0 or 1: with size 48, columns 0 to 23 go left and
        // 24 to 47 right; with an odd size the middle column goes left.
        sums[x * 2 / size] += Color.alpha(bitmap.getPixel(x, y));
      }
    }
    return sums;
  }
}
