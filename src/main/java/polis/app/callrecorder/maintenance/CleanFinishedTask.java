/*
 * Runs on the UI thread after a cleanup pass. It first dismisses the cleaner's progress dialog and
 * then notifies the cleaner's listener.
 */
package polis.app.callrecorder.maintenance;

class CleanFinishedTask implements Runnable {

    final CleanTask task;

    CleanFinishedTask(CleanTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.cleaner.progressDialog.dismiss();
        task.cleaner.listener.onCleanupFinished();
    }
}
