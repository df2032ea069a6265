/*
 * Neutral-button handler for the upgrade dialog; its empty onClick leaves the dialog's own
 * dismissal as the only effect.
 */
package polis.app.callrecorder.core;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final ProUpgradeDialog owner;

	CancelClickListener(ProUpgradeDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
