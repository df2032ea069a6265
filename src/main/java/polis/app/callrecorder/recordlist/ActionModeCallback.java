/*
 * Serves as the action mode callback for the recording list. On creation it inflates the context
 * menu and hides the search button. Menu items route to the adapter's share, delete, select-all
 * and lock operations. On teardown it clears every selection and shows the search button again.
 * Selection lives in each CallRecord's status field, where a value of zero or more means selected.
 */
package polis.app.callrecorder.recordlist;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import polis.app.callrecorder.R;
import polis.app.callrecorder.core.CallRecord;

class ActionModeCallback implements ActionMode.Callback {
    final RecordingListAdapter adapter;

    ActionModeCallback(RecordingListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean a(ActionMode actionMode, Menu menu) {
        MenuInflater inflater = actionMode.a();
        inflater.inflate(R.menu.context_menu, menu);
        // The search button stays hidden for as long as the mode lasts; onDestroyActionMode makes
        // it visible again.
        adapter.searchButton.setVisibility(View.GONE);
        return true;
    }

    @Override
    public boolean b(ActionMode actionMode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode actionMode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_share:
                adapter.shareSelected();
                return true;

            case R.id.menu_delete:
                adapter.deleteSelected();
                // Delete and lock call c() on the mode right after the adapter has acted on the
                // selection, unlike share and select-all.
                actionMode.c();
                return true;

            case R.id.menu_select_all:
                adapter.selectAll();
                return true;

            case R.id.menu_lock:
                adapter.toggleLock();
                actionMode.c();
                return true;

            default:
                return false;
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // Every selected record is reset to -1, and adapter.c() is called only when at least one
        // record actually changed.
        boolean cleanChanges = false;

        for (int i = 0; i < adapter.recordings.size(); i++) {
            if (((CallRecord) adapter.recordings.get(i)).status >= 0) {
                ((CallRecord) adapter.recordings.get(i)).status = -1;
                cleanChanges = true;
            }
        }
        if (cleanChanges)
            adapter.c();

        adapter.searchButton.setVisibility(View.VISIBLE);
        // Clearing the reference lets updateActionMode start a fresh mode on the next selection,
        // and lets ScrollHideListener show the search button again.
        adapter.actionMode = null;
    }
}
