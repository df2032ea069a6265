/*
 * Deletes call recordings older than a configured age, removing both the audio file and its
 * database row and skipping locked records. startCleaning reads the period from AppSettings, shows
 * a non-cancelable horizontal progress dialog and starts a thread running CleanTask. CleanTask
 * calls cleanOlderThan and then posts CleanFinishedTask, which dismisses the dialog and notifies
 * the listener. The dialog is created in startCleaning and used by cleanOlderThan, so
 * cleanOlderThan must not run before startCleaning has built it.
 */
package polis.app.callrecorder.maintenance;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import polis.app.callrecorder.R;
import polis.app.callrecorder.core.AppSettings;
import polis.app.callrecorder.core.CallRecord;
import polis.app.callrecorder.core.CallRecordDatabase;

public class RecordingCleaner {

    Context context;
    Activity activity;
    CleanupListener listener;
    ProgressDialog progressDialog;
    List entries = new ArrayList();
    AppSettings settings;

    public RecordingCleaner(Context context, Activity activity, CleanupListener listener) {
        this.context = context;
        this.activity = activity;
        this.listener = listener;
        settings = AppSettings.getInstance();
        settings.init(context);
    }

    /**
     * Computes a cutoff by subtracting the named period from the current time. A period matching
     * none of the four names leaves the cutoff at now, so every unlocked record dated before now
     * is removed. Example: "1week" moves the cutoff back seven days, keeping the same clock time.
     */
    final void cleanOlderThan(String period) {
        Calendar calendar = Calendar.getInstance();
        if (period.equalsIgnoreCase("2days")) {
            calendar.add(Calendar.DAY_OF_MONTH, -2);
        }
        if (period.equalsIgnoreCase("1week")) {
            calendar.add(Calendar.DAY_OF_MONTH, -7);
        }
        if (period.equalsIgnoreCase("2weeks")) {
            calendar.add(Calendar.DAY_OF_MONTH, -14);
        }
        if (period.equalsIgnoreCase("1month")) {
            calendar.add(Calendar.MONTH, -1);
        }

        Date oldDate = calendar.getTime();
        CallRecordDatabase db = new CallRecordDatabase(context);
        entries.clear();
        entries.addAll(db.getAllRecords());
        // The bar's maximum is the record count, and each loop pass reports its own index as
        // progress.
        progressDialog.setMax(entries.size());
        Date currentDate = new Date();

        for(int i = 0; i < entries.size(); i++) {
            // One Date object is reused and set to each record's call time in milliseconds.
            currentDate.setTime(((CallRecord)entries.get(i)).getCallTime());
            if (currentDate.before(oldDate)) {
                // Only records whose lock flag is 0 are removed. The row is deleted whether or not
                // File.delete succeeds. An exception is logged and the loop moves on to the next
                // record.
                if (((CallRecord)entries.get(i)).getIsLocked() == 0) {
                    try {
                        File f = new File(((CallRecord) entries.get(i)).getFileName());
                        f.delete();
                        db.deleteRecord((CallRecord)entries.get(i));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            progressDialog.setProgress(i);
        }
        db.close();
    }


    /**
     * Does nothing when the period is "never". Otherwise the dialog must exist before the thread
     * starts, because cleanOlderThan sets its maximum.
     */
    public void startCleaning() {
        String period = settings.getCleanPeriod();
        if (!period.equalsIgnoreCase("never")) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setTitle(context.getString(R.string.cleaning));
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog.setProgress(0);
            progressDialog.show();
            new Thread(new CleanTask(this, period)).start();
        }
    }
}
