/*
 * Saves the chosen storage root in the settings, passing fragment.g() along with the path. It then
 * reloads the statistics and reapplies the spinner selection from the saved value. The position
 * indexes storageList, which backs the spinner's adapter.
 */
package polis.app.callrecorder.storage;

import android.view.View;
import android.widget.AdapterView;

class StorageSelectionListener implements AdapterView.OnItemSelectedListener {

    StorageFragment fragment;

    StorageSelectionListener(StorageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fragment.settings.setSdCard((String) fragment.storageList.get(position), fragment.g());
        fragment.refreshStats(fragment.rootView);
        fragment.selectCurrentStorage();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
