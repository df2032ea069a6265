package polis.app.callrecorder.core;

import android.content.DialogInterface;

class BuyCancelListener
implements DialogInterface.OnClickListener {

final BuyDialog _buyDialog;

BuyCancelListener(BuyDialog bd) {
    _buyDialog = bd;
}

@Override
        public void onClick(DialogInterface arg0, int arg1) {
        }

}
