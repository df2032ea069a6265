/*
 * Gives the snackbar's undo action a click target. The click itself does nothing; the restore
 * happens in UndoSnackbarCallback when the snackbar is dismissed by that action.
 */
package polis.app.callrecorder.recordlist;

import android.view.View;

class UndoActionListener implements View.OnClickListener {
    final RecordingListAdapter adapter;

    UndoActionListener(RecordingListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {

    }
}
