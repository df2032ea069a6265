/*
 * Shows a cancelable alert about a problem with the last recording. The positive button hands off
 * to ReadInstructionsListener, which opens an instructions page from this object's activity. The
 * neutral button uses LastRecordingCancelListener, which does nothing beyond letting the alert
 * close.
 */
package polis.app.callrecorder.core;

import android.app.Activity;
import android.app.AlertDialog;

import polis.app.callrecorder.R;

public class LastRecordingDialog {

    /**
     * Package-visible so ReadInstructionsListener can start its intent from this activity.
     */
    Activity activity;

    public LastRecordingDialog(Activity activity) {
        this.activity = activity;
    }

    public void showLastRecordingDialog() {

        // 1. Instantiate an AlertDialog.Builder with its constructor
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // 2. Chain together various setter methods to set the dialog characteristics
        builder.setMessage(activity.getString(R.string.last_recording_problem_description))
                .setTitle(activity.getString(R.string.last_recording))
                .setCancelable(true)

                .setPositiveButton(activity.getString(R.string.read_instructions),
                        new ReadInstructionsListener(this)
                )

                .setNeutralButton(activity.getString(R.string.cancel),
                        new LastRecordingCancelListener(this)
                );


        // 3. Get the AlertDialog from create()
        AlertDialog dialog = builder.create();
        dialog.show();

    }

}
