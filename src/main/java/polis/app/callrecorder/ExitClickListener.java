/*
 * Finishes the activity when the non-cancelable missing-storage alert is confirmed.
 */
package polis.app.callrecorder;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {

  final MainActivity activity;

  ExitClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    activity.finish();
  }
}
