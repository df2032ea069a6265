/*
 * Toggles selection when the contact photo is tapped. The position is read from the holder at
 * click time, so it stays correct after the row is rebound.
 */
package polis.app.callrecorder.recordlist;

import android.view.View;

class RowClickListener implements View.OnClickListener {
    final RecordingListAdapter adapter;
    final RecordingViewHolder holder;

    RowClickListener(RecordingListAdapter adapter, RecordingViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.toggleSelection(holder.e(), holder, v);
    }
}
