/*
 * Backs the recording list: it binds each CallRecord to a row, tracks selection through each
 * record's status field, and drives the action mode whose menu calls toggleLock, deleteSelected,
 * selectAll and shareSelected. The recordings and removed lists are the fragment's own list
 * objects, so in-place changes on either side are seen by both. Deletion happens in two stages.
 * deleteSelected moves records into the removed list and shows a snackbar, and
 * UndoSnackbarCallback then either restores them or calls deletePermanently to remove files and
 * database rows.
 */
package polis.app.callrecorder.recordlist;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v7.a.ag;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import polis.app.callrecorder.R;
import polis.app.callrecorder.core.BuyDialog;
import polis.app.callrecorder.core.CallRecord;
import polis.app.callrecorder.core.CallRecordDatabase;
import polis.app.callrecorder.core.ContactResolver;

import static java.util.concurrent.TimeUnit.HOURS;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.MINUTES;

public class RecordingListAdapter extends RecyclerView.Adapter {
    /**
     * A record with status >= 0 is selected and holds a row position; -1 means not selected.
     */
    List recordings;
    /**
     * Holds records taken out by deleteSelected until the snackbar either restores them or
     * deletePermanently removes them.
     */
    List removedRecordings;
    private Activity activity;
    /**
     * Non-null only while a selection exists; updateActionMode creates and ends it, and
     * ScrollHideListener reads it.
     */
    public ActionMode actionMode;
    public ContactResolver contactResolver;
    ImageButton searchButton;

    public RecordingListAdapter(Activity activity, List recordings, List removedRecordings, ImageButton searchButton) {
        super();
        this.activity = activity;
        this.recordings = recordings;
        this.removedRecordings = removedRecordings;
        this.searchButton = searchButton;
        this.contactResolver = new ContactResolver(activity);
    }

    /**
     * Builds a clock-style string from milliseconds by subtracting each larger unit from the
     * total, so each field holds only its remainder. For example, 3,725,000 ms gives hours 1,
     * minutes 2 and seconds 5, printed as 01:02:05, while 65,000 ms has zero hours and prints as
     * 01:05. The hour field is also a remainder after whole days, so 25 hours prints as 01:00:00.
     */
    private String formatDuration(long duration) {
        long hours = MILLISECONDS.toHours(duration) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(duration));
        long minutes = MILLISECONDS.toMinutes(duration) - HOURS.toMinutes(MILLISECONDS.toHours(duration));
        long seconds = MILLISECONDS.toSeconds(duration) - MINUTES.toSeconds(MILLISECONDS.toMinutes(duration));
        String hms;
        if (hours == 0) {
            hms = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        } else {
            hms = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return hms;
    }

    private ActionMode.Callback actionModeCallback = new ActionModeCallback(this);

    private void animateCheck(View view, RecordingViewHolder holder) {
        // The photo is swapped for the check icon before the scale animation starts; the listener
        // only clears the animation at the end.
        Animation a = AnimationUtils.loadAnimation(view.getContext(), R.anim.scale);
        a.setAnimationListener(new CheckAnimationEndListener(this, holder));
        holder.contactPhoto.setImageResource(R.drawable.ic_check);
        holder.contactPhoto.startAnimation(a);
    }

    private void animateUncheck(View view, RecordingViewHolder holder) {
        Animation a = AnimationUtils.loadAnimation(view.getContext(), R.anim.scale);
        a.setAnimationListener(new UncheckAnimationEndListener(this, holder));
        holder.contactPhoto.startAnimation(a);
    }

    /**
     * Counts the selected records and keeps the action mode in step with that count. The mode is
     * ended and dropped at zero, and started once when the first record is selected. The count is
     * then passed as text to b() on the live mode.
     */
    private void updateActionMode() {
        int selectedCount = 0;
        for (int i = 0; i < recordings.size(); i++) {
            if (((CallRecord) recordings.get(i)).status >= 0) {
                selectedCount++;
            }
        }

        if (selectedCount == 0) {
            if (actionMode != null) {
                actionMode.c();
                actionMode = null;
            }
        } else {
            if (actionMode == null) {
                actionMode = ((ag) activity).b(actionModeCallback);
            }
        }

        if (actionMode != null) {
            actionMode.b(String.valueOf(selectedCount));
        }
    }

    /**
     * Flips the lock state of each selected record and renames its file to add or remove the
     * "_lock" suffix, for example /rec/call.3gp to /rec/call_lock.3gp and back. Each record is
     * then written back to the database. The lock flag is flipped and saved even when renameTo
     * fails; only the stored file name stays unchanged in that case. Selection status is not reset
     * here.
     */
    final void toggleLock() {
        CallRecordDatabase db = new CallRecordDatabase(activity.getApplicationContext());

        for (int i = 0; i < recordings.size(); i++) {
            if (((CallRecord) recordings.get(i)).status >= 0) {
                // locked recordings carry a "_lock" suffix before the file extension
                if (((CallRecord) recordings.get(i)).getIsLocked() == 0) {
                    ((CallRecord) recordings.get(i)).setIsLocked(1);
                    File old = new File(((CallRecord) recordings.get(i)).getFileName());
                    // Only the file name's last dot gets the suffix, not a dot in a directory name.
                    String newName = ((CallRecord) recordings.get(i)).getFileName().replaceAll("\\.(?=[^./]*$)", "_lock.");
                    if (old.renameTo(new File(newName))) {
                        ((CallRecord) recordings.get(i)).setFileName(newName);
                    }
                } else {
                    ((CallRecord) recordings.get(i)).setIsLocked(0);
                    File old = new File(((CallRecord) recordings.get(i)).getFileName());
                    String newName = ((CallRecord) recordings.get(i)).getFileName().replace("_lock.", ".");
                    if (old.renameTo(new File(newName))) {
                        ((CallRecord) recordings.get(i)).setFileName(newName);
                    }
                }

                db.updateRecord(((CallRecord) recordings.get(i)));
            }
        }

        c();
        db.close();
    }

    final void shareSelected() {
        // The share menu item only opens BuyDialog; the selected records are not read or sent
        // here.
        BuyDialog buyDialog = new BuyDialog(activity);
        buyDialog.showBuyDialog();
    }

    /**
     * Runs after the undo snackbar times out. Each removed record's file is deleted from storage
     * and its row from the database. The list is then emptied so a later deletion starts fresh.
     */
    final void deletePermanently() {
        CallRecordDatabase db = new CallRecordDatabase(activity.getApplicationContext());
        for (final CallRecord record : (List<CallRecord>) removedRecordings) {
            File file = new File(record.getFileName());
            file.delete();
            db.deleteRecord(record);
        }

        removedRecordings.clear();
        db.close();
    }

    /**
     * Moves selected unlocked records to the removed list and deselects locked ones, which stay
     * visible. Removed records keep their status, the row position they had when selected, which
     * UndoSnackbarCallback uses to put them back.
     */
    final void deleteSelected() {
        int selectedCount = 0;

        for (int i = 0; i < recordings.size(); i++) {
            if (((CallRecord) recordings.get(i)).status >= 0) {
                if (((CallRecord) recordings.get(i)).getIsLocked() != 1) {
                    removedRecordings.add(recordings.get(i));
                    selectedCount++;
                } else {
                    ((CallRecord) recordings.get(i)).status = -1;
                    c();
                }
            }
        }

        recordings.removeAll(removedRecordings);
        c();

        // The snackbar appears only when something was deleted and some view has focus. Its text
        // is the count followed by the R.string.deleted text, it carries an upper-cased undo
        // action, and its callback decides between undo and permanent deletion.
        if (selectedCount > 0) {
            String undoString = activity.getString(R.string.undo).toUpperCase(Locale.getDefault());
            View view = activity.getCurrentFocus();

            if (view != null) {
                Snackbar.make(view, String.valueOf(selectedCount) + " " + activity.getResources().getString(R.string.deleted), 10000)
                        .setCallback(new UndoSnackbarCallback(this)).setAction(undoString, new UndoActionListener(this)).a(Color.WHITE).a();
            }
        }
    }

    /**
     * Marks each unselected record as selected, using its current index as its status; already
     * selected records keep their stored position. The action mode count is then refreshed.
     */
    final void selectAll() {
        for (int i = 0; i < recordings.size(); i++) {
            if (((CallRecord) recordings.get(i)).status < 0) {
                ((CallRecord) recordings.get(i)).status = i;
            }
        }

        updateActionMode();
        c();
    }

    @Override
    public int a() {
        return recordings.size();
    }

    @Override
    public RecyclerView.ViewHolder a(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    /**
     * Flips one record's selection, animates the photo, and marks the row view selected and, on
     * API 11 and later, activated. The view argument is the contact photo: RowClickListener passes
     * the tapped photo and RecordingViewHolder finds it by id, so its parent is the row. For
     * example, tapping an unselected row 4 sets status to 4, shows the check and may start the
     * action mode.
     */
    public void toggleSelection(int position, RecordingViewHolder holder, View view) {
        // a selected record keeps its row position in status, an unselected one -1
        if (((CallRecord) recordings.get(position)).status >= 0) {
            ((CallRecord) recordings.get(position)).status = -1;
        } else {
            ((CallRecord) recordings.get(position)).status = position;
        }

        View rowView = (View) view.getParent();

        if (((CallRecord) recordings.get(position)).status >= 0) {
            animateCheck(view, holder);
            rowView.setSelected(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                rowView.setActivated(true);
            }
        } else {
            // The contact picture is restored before the uncheck animation, so the animation plays
            // on the real photo.
            final Drawable contactPhoto = contactResolver.getContactDrawable(((CallRecord) recordings.get(position)).getPhoneNumber());
            holder.contactPhoto.setImageDrawable(contactPhoto);

            animateUncheck(view, holder);
            rowView.setSelected(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                rowView.setActivated(false);
            }
        }

        updateActionMode();
    }

    @Override
    public void a(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createViewHolder is the only source of holders here.
        bindRecording((RecordingViewHolder)holder, position);
    }

    /**
     * Fills a new or recycled row from the record at position. Both selection branches set the
     * photo and the row state, so a reused row does not keep the previous record's check mark.
     */
    public void bindRecording(RecordingViewHolder holder, int position) {
        if (((CallRecord) recordings.get(position)).status >= 0) {
            holder.contactPhoto.setImageResource(R.drawable.ic_check);
            ((View) holder.contactPhoto.getParent()).setSelected(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ((View) holder.contactPhoto.getParent()).setActivated(true);
            }
        } else {
            final Drawable contactPhoto = contactResolver.getContactDrawable(((CallRecord) recordings.get(position)).getPhoneNumber());
            holder.contactPhoto.setImageDrawable(contactPhoto);

            ((View) holder.contactPhoto.getParent()).setSelected(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ((View) holder.contactPhoto.getParent()).setActivated(false);
            }
        }

        // A fresh RowClickListener is set on each bind; it reads the holder's position at click
        // time, not the position captured here.
        holder.contactPhoto.setOnClickListener(new RowClickListener(this, holder));
        
        // Any call state containing "In" gets the incoming icon; every other value gets the
        // outgoing icon.
        if (((CallRecord) recordings.get(position)).getCallState().contains("In")) {
            holder.callTypeIcon.setImageResource(R.drawable.call_incoming_normal);
        } else {
            holder.callTypeIcon.setImageResource(R.drawable.call_outgoing_normal);
        }

        if (((CallRecord) recordings.get(position)).getIsLocked() == 1) {
            holder.contactName.setTextColor(Color.rgb(125, 219, 231));
            holder.lockIcon.setVisibility(View.VISIBLE);
        } else {
            holder.contactName.setTextColor(Color.rgb(77, 77, 77));
            holder.lockIcon.setVisibility(View.GONE);
        }

        holder.contactName.setText( ((CallRecord) recordings.get(position)).getContactName());
        // The date is relative with minute resolution; times older than a week switch to an
        // absolute date, per DateUtils.getRelativeDateTimeString.
        holder.callDate.setText( DateUtils.getRelativeDateTimeString
                (activity, ((CallRecord) recordings.get(position)).getCallTime(), DateUtils.MINUTE_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 0) );
        holder.callDuration.setText( formatDuration(((CallRecord) recordings.get(position)).getCallDuration()) );
    }

    public RecordingViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recording, parent, false);
        RecordingViewHolder holder = new RecordingViewHolder(this, v);
        return holder;
    }

    /**
     * Asks an app that can view the file as audio/3gp to play it. If no such activity exists, the
     * exception is only printed and nothing changes on screen.
     */
    public void playRecording(int position) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + ((CallRecord) recordings.get(position)).getFileName()), "audio/3gp");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
