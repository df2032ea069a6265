/*
 * On click, builds a RecordingImporter from the root view's context, which must be an Activity. It
 * then starts an import with replace set, so the table is recreated and rebuilt from the files.
 */
package polis.app.callrecorder.storage;

import android.app.Activity;
import android.view.View;

import polis.app.callrecorder.maintenance.RecordingImporter;

class ImportClickListener implements View.OnClickListener {

    final StorageFragment fragment;

    ImportClickListener(StorageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        RecordingImporter importer = new RecordingImporter(fragment.rootView.getContext(), (Activity)fragment.rootView.getContext());
        importer.startImport(true);
    }
}
