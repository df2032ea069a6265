/*
 * Handles the buy dialog's cancel button. onClick does nothing, so pressing it only lets the alert
 * close.
 */
package polis.app.callrecorder.core;

import android.content.DialogInterface;

class BuyCancelListener
implements DialogInterface.OnClickListener {

final BuyDialog buyDialog;

BuyCancelListener(BuyDialog buyDialog) {
    this.buyDialog = buyDialog;
}

@Override
        public void onClick(DialogInterface dialog, int which) {
        }

}
