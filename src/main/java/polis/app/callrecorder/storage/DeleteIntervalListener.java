/*
 * Stores the chosen delete interval in the settings whenever the spinner selection changes.
 * intervalValues runs parallel to the spinner entries, so the position indexes the stored value,
 * which RecordingCleaner later reads.
 */
package polis.app.callrecorder.storage;

import android.view.View;
import android.widget.AdapterView;

class DeleteIntervalListener implements AdapterView.OnItemSelectedListener {

    final StorageFragment fragment;
    final String[] intervalValues;

    DeleteIntervalListener(StorageFragment storageFragment, String[] intervalValues) {
        this.fragment = storageFragment;
        this.intervalValues = intervalValues;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fragment.settings.setCleanPeriod(intervalValues[position]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
