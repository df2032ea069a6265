/*
 * Starts a cleanup with the cleaner that StorageFragment built when the clean-now button is
 * clicked. The cleaner reads the period from settings itself, so nothing is passed here.
 */
package polis.app.callrecorder.storage;

import android.view.View;

import polis.app.callrecorder.maintenance.RecordingCleaner;

class CleanClickListener implements View.OnClickListener {

    final StorageFragment fragment;
    final RecordingCleaner cleaner;

    CleanClickListener(StorageFragment fragment, RecordingCleaner cleaner) {
        this.fragment = fragment;
        this.cleaner = cleaner;
    }

    @Override
    public void onClick(View v) {
        cleaner.startCleaning();
    }
}
