/*
 * Holds the views of one recording row and turns row gestures into adapter calls. A tap plays the
 * recording at the position from e(). A long press toggles its selection, the same way a tap on
 * the contact photo does. The view references are looked up once, when the holder is built from
 * row_recording.
 */
package polis.app.callrecorder.recordlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import polis.app.callrecorder.R;

public class RecordingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public ImageView contactPhoto;
    public ImageView lockIcon;
    public ImageView callTypeIcon;
    public TextView contactName;
    public TextView callDate;
    public TextView callDuration;
    final RecordingListAdapter adapter;

    public RecordingViewHolder(RecordingListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        contactPhoto = (ImageView) itemView.findViewById(R.id.contactPhoto);
        lockIcon = (ImageView) itemView.findViewById(R.id.lockState);
        callTypeIcon = (ImageView) itemView.findViewById(R.id.callState);
        contactName = (TextView) itemView.findViewById(R.id.contactName);
        callDate = (TextView) itemView.findViewById(R.id.callDate);
        callDuration = (TextView) itemView.findViewById(R.id.call_duration);
        contactPhoto = (ImageView) itemView.findViewById(R.id.contactPhoto);

        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View view) {
        adapter.playRecording(e());
    }

    @Override
    public boolean onLongClick(View view) {
        adapter.toggleSelection(e(), this, view.findViewById(R.id.contactPhoto));
        // Returning true consumes the long press, so the same gesture does not also reach onClick
        // and start playback.
        return true;
    }
}
