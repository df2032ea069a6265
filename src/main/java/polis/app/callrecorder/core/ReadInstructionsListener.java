/*
 * Positive-button listener for LastRecordingDialog. It opens a web page of settings instructions
 * with an ACTION_VIEW intent, started from the dialog's activity so a browser or other handler
 * receives it.
 */
package polis.app.callrecorder.core;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ReadInstructionsListener
implements DialogInterface.OnClickListener {

final LastRecordingDialog lastRecordingDialog;

ReadInstructionsListener(LastRecordingDialog lastRecordingDialog) {
    this.lastRecordingDialog = lastRecordingDialog;
}

@Override
public void onClick(DialogInterface dialog, int which) {
    lastRecordingDialog.activity.startActivity(new Intent(Intent.ACTION_VIEW,
        Uri.parse("http://vendor.example/products/call-recorder/call-recorder-settings-configuration-instructions/")));
}
}
