/*
 * Background body of a cleanup. It deletes old recordings through the cleaner, then posts the
 * finishing step to the activity's UI thread, where the dialog can be dismissed.
 */
package polis.app.callrecorder.maintenance;

class CleanTask implements Runnable {
    final RecordingCleaner cleaner;
    final String maxAge;

    CleanTask(RecordingCleaner cleaner, String maxAge) {
        this.cleaner = cleaner;
        this.maxAge = maxAge;
    }

    @Override
    public void run() {
        cleaner.cleanOlderThan(maxAge);
        // This is posted only after cleanOlderThan returns, so the dialog closes after every
        // record has been checked.
        cleaner.activity.runOnUiThread(new CleanFinishedTask(this));
    }
}
