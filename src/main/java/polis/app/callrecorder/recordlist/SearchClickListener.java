/*
 * Forwards a tap on the search button to onSearchRequested on the object returned by the
 * fragment's g().
 */
package polis.app.callrecorder.recordlist;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final RecordingListFragment fragment;

    SearchClickListener(RecordingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.g().onSearchRequested();
    }
}
