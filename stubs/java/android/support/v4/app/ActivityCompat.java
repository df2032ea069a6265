// Stands in for the support library's ActivityCompat, over the framework's own Activity method.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
  /** The answer comes back through the activity's onRequestPermissionsResult. */
  public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
    activity.requestPermissions(permissions, requestCode);
  }
}
