/*
 * Resets the stored run count to 0, so the rate prompt waits for another 25 runs.
 */
package polis.app.callrecorder;

import android.content.DialogInterface;

class RateLaterClickListener implements DialogInterface.OnClickListener {

  final MainActivity activity;

  RateLaterClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    activity.settings.setRunCount(0);
  }
}
