package polis.app.callrecorder.core;

import android.content.DialogInterface;

class LastRecordingCancelListener
        implements DialogInterface.OnClickListener {

    final LastRecordingDialog _lastRecordingDialog;

    LastRecordingCancelListener(LastRecordingDialog bd) {
        _lastRecordingDialog = bd;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
    }

}
