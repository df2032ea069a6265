/*
 * Normalizes contact names in a fresh CallRecordDatabase on its own thread; an exception is only
 * printed, so the activity keeps running.
 */
package polis.app.callrecorder;

import polis.app.callrecorder.core.CallRecordDatabase;

class BackgroundSetupThread extends Thread {

  final MainActivity activity;

  BackgroundSetupThread(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    try {
      CallRecordDatabase db = new CallRecordDatabase(activity.getApplicationContext());
      db.normalizeContactNames();
      db.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
