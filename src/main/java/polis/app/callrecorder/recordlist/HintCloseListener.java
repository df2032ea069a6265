/*
 * Dismisses the tap-on-photo hint by storing the preference, so later list screens start with the
 * hint hidden, and then hides the hint frame now.
 */
package polis.app.callrecorder.recordlist;

import android.view.View;
import android.widget.FrameLayout;

class HintCloseListener implements View.OnClickListener {
    final RecordingListFragment fragment;
    final FrameLayout hintLayout;

    HintCloseListener(RecordingListFragment fragment, FrameLayout layout) {
        this.fragment = fragment;
        this.hintLayout = layout;
    }

    @Override
    public void onClick(View v) {
        fragment.prefs.setShowHints(false);
        hintLayout.setVisibility(View.GONE);
    }
}
