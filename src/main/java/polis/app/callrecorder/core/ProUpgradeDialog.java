/*
 * Shows a cancelable alert that asks to open the pro package. Its positive OpenProClickListener
 * launches that package and finishes the activity, while the neutral CancelClickListener does
 * nothing beyond the dialog's own dismissal.
 */
package polis.app.callrecorder.core;

import android.app.Activity;
import android.app.AlertDialog;

import polis.app.callrecorder.R;

public class ProUpgradeDialog {
	Activity activity;

	public ProUpgradeDialog(Activity activity) {
		this.activity = activity;
	}

	public void showUpgradeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(activity.getString(R.string.run_pro_question_dlg_description)).setTitle(activity.getString(R.string.run_pro_question_dlg_title)).setCancelable(true).setPositiveButton(activity.getString(R.string.rateOk), new OpenProClickListener(this)).setNeutralButton(activity.getString(R.string.cancel), new CancelClickListener(this));
		builder.create().show();
	}
}
