/*
 * Shows a cancelable alert offering an upgrade, with title and message from string resources. The
 * positive button opens an app-store details page through an ACTION_VIEW intent. The neutral
 * button uses BuyCancelListener, which does nothing beyond letting the dialog close. The activity
 * passed to the constructor supplies the strings, builds the dialog and starts the intent.
 */
package polis.app.callrecorder.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import polis.app.callrecorder.R;

public class BuyDialog {

    Activity activity;

    public BuyDialog(Activity activity) {
        this.activity = activity;
    }

    public void showBuyDialog() {

        // 1. Instantiate an AlertDialog.Builder with its constructor
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // 2. Chain together various setter methods to set the dialog characteristics
        builder.setMessage(activity.getString(R.string.pro_description))
                .setTitle(activity.getString(R.string.buy_category_title))
                .setCancelable(true)

                .setPositiveButton(activity.getString(R.string.buy),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The market scheme needs an installed app that handles it;
                                // otherwise startActivity throws ActivityNotFoundException from
                                // this click.
                                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=polis.app.callrecorder.pro")));
                            }
                        }
                )

                .setNeutralButton(activity.getString(R.string.cancel),
                        new BuyCancelListener(this)
                );


        // 3. Get the AlertDialog from create()
        AlertDialog dialog = builder.create();
        dialog.show();

    }

}
