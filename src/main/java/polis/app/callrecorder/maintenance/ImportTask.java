/*
 * Background body of an import. It reads recording files into the database, then posts the
 * finishing step to the importer's activity on the UI thread.
 */
package polis.app.callrecorder.maintenance;

class ImportTask implements Runnable {
    final RecordingImporter importer;

    ImportTask(RecordingImporter importer) {
        this.importer = importer;
    }

    public void run() {
        importer.importRecordings();
        importer.activity.runOnUiThread(new ImportFinishedTask(this));
    }
}
