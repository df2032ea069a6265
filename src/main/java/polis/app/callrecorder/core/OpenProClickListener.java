/*
 * Positive-button handler for the upgrade dialog: it starts the launch intent of the separate pro
 * package, then finishes the activity that showed the dialog.
 */
package polis.app.callrecorder.core;

import android.content.DialogInterface;
import android.content.Intent;

class OpenProClickListener implements DialogInterface.OnClickListener {
	final ProUpgradeDialog owner;

	OpenProClickListener(ProUpgradeDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = owner.activity.getPackageManager().getLaunchIntentForPackage("polis.app.callrecorder.pro");
		owner.activity.startActivity(intent);
		owner.activity.finish();
	}
}
