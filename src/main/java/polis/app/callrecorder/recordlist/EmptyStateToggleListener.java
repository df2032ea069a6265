/*
 * Reacts to the status checkbox on the empty screen by saving the new service state. It then
 * refreshes the empty-state texts with the same value, using the root view captured at creation.
 */
package polis.app.callrecorder.recordlist;

import android.view.View;
import android.widget.CompoundButton;

class EmptyStateToggleListener implements CompoundButton.OnCheckedChangeListener {
    final EmptyStateFragment fragment;
    final View view;

    EmptyStateToggleListener(EmptyStateFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.prefs.setServiceStatus(isChecked);
        fragment.updateEmptyState(isChecked, view);
    }
}
