/*
 * Runs on the UI thread after an import. It dismisses the importer's progress dialog and selects
 * the first navigation drawer item, which requires the importer's activity to be a MainActivity.
 */
package polis.app.callrecorder.maintenance;

import polis.app.callrecorder.MainActivity;

class ImportFinishedTask implements Runnable {
    final ImportTask task;

    ImportFinishedTask(ImportTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.importer.progressDialog.dismiss();
        ((MainActivity) task.importer.activity).navigationDrawer.selectItem(0);
    }
}
