/*
 * Settles a deletion when its snackbar goes away. Dismissal through the undo action puts the
 * removed records back, and a timeout deletes them for good. Any other dismissal event leaves both
 * lists as they are.
 */
package polis.app.callrecorder.recordlist;

import android.support.design.widget.Snackbar;

import polis.app.callrecorder.core.CallRecord;

class UndoSnackbarCallback extends Snackbar.Callback {
    final RecordingListAdapter adapter;

    UndoSnackbarCallback(RecordingListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onShown(Snackbar snackbar) {

    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        switch (event) {
            case Snackbar.Callback.DISMISS_EVENT_ACTION:
                // put each removed record back at the position it had when selected
                for (int i = 0; i < adapter.removedRecordings.size(); i++) {
                    // deleteSelected adds records in list order, so inserting them in that order
                    // restores the layout. For example, deleting B (1) and D (3) from A,B,C,D,E
                    // leaves A,C,E; inserting B at 1 gives A,B,C,E, and D at 3 gives A,B,C,D,E.
                    // Each restored record is then deselected with -1.
                    adapter.recordings.add(((CallRecord) adapter.removedRecordings.get(i)).status, adapter.removedRecordings.get(i));
                    ((CallRecord) adapter.recordings.get(((CallRecord) adapter.removedRecordings.get(i)).status)).status = -1;
                }
                adapter.c();
                // Clearing here keeps a later timeout from permanently deleting the records just
                // restored.
                adapter.removedRecordings.clear();
                break;

            case Snackbar.Callback.DISMISS_EVENT_TIMEOUT:
                adapter.deletePermanently();
                break;
        }
    }
}
