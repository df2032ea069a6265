package polis.app.callrecorder.core;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ReadInstructionsListener
implements DialogInterface.OnClickListener {

final LastRecordingDialog _lastRecordingDialog;

ReadInstructionsListener(LastRecordingDialog bd) {
    _lastRecordingDialog = bd;
}

@Override
public void onClick(DialogInterface arg0, int arg1) {
    _lastRecordingDialog.activity.startActivity(new Intent(Intent.ACTION_VIEW,
        Uri.parse("http://vendor.example/products/call-recorder/call-recorder-settings-configuration-instructions/")));
}
}
