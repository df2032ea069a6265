/*
 * Hosts the list of call recordings. Its creation method wires the action bar's service checkbox,
 * the hint banner and the search button. It then loads records either from a search query or in
 * full, and attaches a RecordingListAdapter and a ScrollHideListener to the RecyclerView. The
 * full-list path also starts a RecordingCleaner, whose completion callback reloads the list and
 * calls c() on the adapter.
 */
package polis.app.callrecorder.recordlist;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.w;
import android.support.v7.a.ag;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

import polis.app.callrecorder.R;
import polis.app.callrecorder.core.AppSettings;
import polis.app.callrecorder.core.CallRecordDatabase;
import polis.app.callrecorder.maintenance.CleanupListener;
import polis.app.callrecorder.maintenance.RecordingCleaner;

public class RecordingListFragment extends w implements CleanupListener {
    RecordingListAdapter adapter;
    AppSettings prefs;
    /**
     * Created once and only ever cleared and refilled, so the adapter, which holds this same list
     * object, sees the current records.
     */
    List recordings = new ArrayList();
    /**
     * Shared with the adapter as its list of pending removals.
     */
    List pendingRemovals = new ArrayList();
    RecyclerView recordList;
    ImageButton searchButton;
    String searchQuery = "";

    private void reloadRecordings() {
        // Reloads only when l() is true; otherwise the list keeps its old contents.
        if (l()) {
            CallRecordDatabase db = new CallRecordDatabase(g().getApplicationContext());
            recordings.clear();
            recordings.addAll(db.getAllRecords());
            db.close();
        }
    }

    @Override
    public void onCleanupFinished() {
        // The list is refilled in place before adapter.c() is called, so the adapter reads the new
        // records.
        reloadRecordings();
        adapter.c();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_list, container, false);

        prefs = AppSettings.getInstance();
        prefs.init(rootView.getContext());
        boolean serviceIsOn = prefs.isServiceEnabled();

        android.support.v7.a.a actionBar = ((ag)g()).g();
        if (actionBar != null) {
            View view = actionBar.a();
            CheckBox cb = (CheckBox) view.findViewById(R.id.ch_status);
            cb.setChecked(serviceIsOn);
            cb.setOnCheckedChangeListener(new RecordingToggleListener(this));
        }

        final FrameLayout layout = (FrameLayout) rootView.findViewById(R.id.frame_layout_hint_tap_on_photo);
        boolean showHints = prefs.isShowHints();
        if (showHints) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }

        ImageButton hintCloseButton = (ImageButton) rootView.findViewById(R.id.button_close_hint);
        hintCloseButton.setOnClickListener(new HintCloseListener(this, layout));

        searchButton = (ImageButton) rootView.findViewById(R.id.search);
        searchButton.setOnClickListener(new SearchClickListener(this));

        Bundle bundle = d();
        // The query comes from the bundle returned by d() under the key "query"; a null result
        // takes the full-list path.
        searchQuery = bundle.getString("query");

        // An empty or absent query shows the full list.
        if (searchQuery != null && !searchQuery.isEmpty()) {
            searchRecordings(searchQuery);
        } else {
            reloadRecordings();
            // Cleaning starts only for the unfiltered list, with this fragment as the listener
            // that receives onCleanupFinished.
            RecordingCleaner recordingCleaner = new RecordingCleaner(g().getApplicationContext(), (Activity)rootView.getContext(), this);
            recordingCleaner.startCleaning();
        }

        recordList = (RecyclerView) rootView.findViewById(R.id.recordList);
        // The adapter gets these same list objects, plus the search button so the action mode can
        // hide it.
        adapter = new RecordingListAdapter(g(), recordings, pendingRemovals, searchButton);

        LinearLayoutManager llm = new LinearLayoutManager(rootView.getContext());
        recordList.setLayoutManager(llm);
        recordList.setAdapter(adapter);

        // Hides the search button while scrolling down and shows it again on the way up.
        recordList.a(new ScrollHideListener(this, rootView));

        return rootView;
    }

    /**
     * Replaces the list contents in place with the database's matches for the query. Unlike
     * reloadRecordings, there is no l() check and no cleaner run.
     */
    public void searchRecordings(String query) {
        CallRecordDatabase db = new CallRecordDatabase(g().getApplicationContext());
        recordings.clear();
        recordings.addAll(db.searchRecords(query));
        db.close();
    }

    @Override
    public void e(Bundle savedInstanceState) {
        super.e(savedInstanceState);
        c(true);
    }
}
