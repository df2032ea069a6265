/*
 * Saves the new checked state of the action bar status checkbox as the service setting; nothing
 * else on the list screen changes.
 */
package polis.app.callrecorder.recordlist;

import android.widget.CompoundButton;

class RecordingToggleListener implements CompoundButton.OnCheckedChangeListener {
    final RecordingListFragment fragment;

    RecordingToggleListener(RecordingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.prefs.setServiceStatus(isChecked);
    }
}
