/*
 * Checks a fixed set of runtime permissions and requests only those not yet granted, under request
 * code 80. With none missing, it goes straight to MainActivity.runStartupChecks.
 * handlePermissionResult takes the system's reply and continues the same way when every requested
 * permission was granted; otherwise it opens a web page and finishes the activity. The activity
 * passed in must be a MainActivity, since both success paths cast it.
 */
package polis.app.callrecorder.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

import polis.app.callrecorder.MainActivity;
import polis.app.callrecorder.core.AppSettings;

public class PermissionRequester {
	Activity activity;
	AppSettings settings;

	public PermissionRequester(Activity activity) {
		this.activity = activity;
		this.settings = AppSettings.getInstance();
		this.settings.init(activity.getApplicationContext());
	}

	private void goToMainActivity() {
		((MainActivity) this.activity).runStartupChecks();
	}

	public void requestMissingPermissions() {
		ArrayList permsReq = new ArrayList();
		if (ContextCompat.checkSelfPermission(this.activity, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
			permsReq.add("android.permission.RECORD_AUDIO");
		}

		if (ContextCompat.checkSelfPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
			permsReq.add("android.permission.WRITE_EXTERNAL_STORAGE");
		}

		if (ContextCompat.checkSelfPermission(this.activity, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
			permsReq.add("android.permission.READ_PHONE_STATE");
		}

		if (ContextCompat.checkSelfPermission(this.activity, "android.permission.PROCESS_OUTGOING_CALLS") != PackageManager.PERMISSION_GRANTED) {
			permsReq.add("android.permission.PROCESS_OUTGOING_CALLS");
		}

		if (ContextCompat.checkSelfPermission(this.activity, "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
			permsReq.add("android.permission.READ_CONTACTS");
		}

		if (ContextCompat.checkSelfPermission(this.activity, "android.permission.INTERNET") != PackageManager.PERMISSION_GRANTED) {
			permsReq.add("android.permission.INTERNET");
		}

		if (ContextCompat.checkSelfPermission(this.activity, "android.permission.ACCESS_NETWORK_STATE") != PackageManager.PERMISSION_GRANTED) {
			permsReq.add("android.permission.ACCESS_NETWORK_STATE");
		}

		// READ_EXTERNAL_STORAGE is checked only from KitKat onward; on older releases it is never
		// requested.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (ContextCompat.checkSelfPermission(this.activity, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
				permsReq.add("android.permission.READ_EXTERNAL_STORAGE");
		}
		// Example: if only RECORD_AUDIO and READ_CONTACTS are missing, a two-element array goes to
		// the system, and its reply comes back with code 80.
		if (permsReq.size() > 0)
			ActivityCompat.requestPermissions(this.activity, (String[]) permsReq.toArray(new String[permsReq.size()]), 80);
		else
			goToMainActivity();
	}

	public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty permissions array means the request was cancelled, so nothing was granted.
		boolean allGranted = permissions.length > 0;
		if (permissions.length > 0) {
			for (int i = 0; i < permissions.length; i++) {
				// grantResults is indexed in parallel with permissions; one denial is enough to
				// take the else branch, for example RECORD_AUDIO granted but READ_CONTACTS denied.
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					allGranted = false;
				}
			}
		}
		if (allGranted) {
			goToMainActivity();
		} else {
			// A permission was refused: open the page that explains why they are needed.
			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://appmaker.example/call-recorder-permissions/"));
			this.activity.startActivity(intent);
			// Finishing after starting the view intent means that a refusal leaves this activity
			// instead of asking again.
			this.activity.finish();
		}
	}
}
