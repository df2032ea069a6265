/*
 * Handles the neutral button of LastRecordingDialog. onClick is empty and the stored dialog
 * reference goes unused, so pressing it only lets the alert close.
 */
package polis.app.callrecorder.core;

import android.content.DialogInterface;

class LastRecordingCancelListener
        implements DialogInterface.OnClickListener {

    final LastRecordingDialog lastRecordingDialog;

    LastRecordingCancelListener(LastRecordingDialog lastRecordingDialog) {
        this.lastRecordingDialog = lastRecordingDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
