/*
 * Dialog click handler holding the MainActivity it was built with; a click starts a view intent
 * for the store details page of that activity's package name.
 */
package polis.app.callrecorder;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RateOkClickListener implements DialogInterface.OnClickListener {

  final MainActivity activity;

  RateOkClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    // Opens this app's page in the store.
    activity.startActivity(new Intent(Intent.ACTION_VIEW,
        Uri.parse("market://details?id=" + activity.getPackageName())));
  }
}
