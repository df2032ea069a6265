package polis.app.callrecorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start: runs MainActivity under Robolectric as the phone would (every permission that
 * PermissionRequester asks for granted, external storage mounted), prints what the screen shows
 * and writes screenshots to target/screens: start.png as started, drawer.png with the drawer
 * open. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp")
public class AppStart {

  /**
   * If any of these is denied, MainActivity requests it at start, and the start-up checks wait for
   * the answer.
   */
  static final String[] PERMISSIONS = {"android.permission.RECORD_AUDIO",
      "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
      "android.permission.PROCESS_OUTGOING_CALLS", "android.permission.READ_CONTACTS",
      "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
      "android.permission.READ_EXTERNAL_STORAGE"};

  /** Grants the permissions and mounts the storage, as on a phone where the app may run. */
  public static void preparePhone() {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(PERMISSIONS);
    // Without mounted storage, MainActivity shows a fixed storage dialog and finishes on OK.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
  }

  /** Starts MainActivity with the given intent: created, started, resumed and visible. */
  public static ActivityController<MainActivity> start(Intent intent) {
    ActivityController<MainActivity> controller =
        Robolectric.buildActivity(MainActivity.class, intent).setup();
    // setup returns once the activity is resumed, but a background task may still show its
    // progress dialog.
    settle();
    return controller;
  }

  /** Prepares the phone and starts MainActivity from the launcher. */
  public static MainActivity launch() {
    preparePhone();
    return start(new Intent(Intent.ACTION_MAIN)).get();
  }

  /** Runs the main looper until no progress dialog of a background task is showing. */
  public static void settle() {
    // Gives up after ten seconds so a stuck task cannot hang the run; the screen is then used as
    // it is.
    long end = System.currentTimeMillis() + 10000;
    do {
      // Idle first, because queued messages may show or dismiss the progress dialog.
      shadowOf(Looper.getMainLooper()).idle();
      Dialog dialog = ShadowDialog.getLatestDialog();
      // The loop is settled when there is no dialog, another kind of dialog, or a progress dialog
      // already dismissed.
      if (!(dialog instanceof ProgressDialog) || !dialog.isShowing()) {
        return;
      }
      // Lets the task's worker thread run before the next pass.
      Thread.yield();
    } while (System.currentTimeMillis() < end);
  }

  static void screenshot(MainActivity activity, String name) throws Exception {
    View decor = activity.getWindow().getDecorView();
    // The decor must already be laid out, because a zero width or height makes createBitmap throw.
    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
        Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bitmap));
    File file = new File("target/screens/" + name + ".png");
    // The path is relative to the working directory, and target/screens is created if it is
    // absent.
    file.getParentFile().mkdirs();
    FileOutputStream out = new FileOutputStream(file);
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    out.close();
    System.out.println("Screenshot: " + file.getAbsolutePath());
  }

  @Test
  public void start() throws Exception {
    MainActivity activity = launch();

    System.out.println("Action bar title: " + activity.getActionBar().getTitle());
    ListView drawerList = (ListView) activity.findViewById(R.id.drawerList);
    for (int i = 0; i < drawerList.getAdapter().getCount(); i++) {
      System.out.println("Drawer item " + i + ": " + drawerList.getAdapter().getItem(i));
    }
    System.out.println("Screen in R.id.container: "
        + activity.getFragmentManager().findFragmentById(R.id.container).getClass().getName());

    screenshot(activity, "start");
    // The first-run import closes the drawer when it ends; the home button opens it again.
    shadowOf(activity).clickMenuItem(android.R.id.home);
    // Lets the drawer open before the second screenshot.
    shadowOf(Looper.getMainLooper()).idle();
    screenshot(activity, "drawer");
  }
}
