/*
 * Hides the search button with a slide-down animation when the list scrolls with positive dy, and
 * brings it back with a slide-up when dy is negative. The visibility checks mean each animation
 * starts once per change of direction rather than on every scroll event. The button stays hidden
 * while an action mode is open.
 */
package polis.app.callrecorder.recordlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import polis.app.callrecorder.R;

class ScrollHideListener extends RecyclerView.OnScrollListener {
    final RecordingListFragment fragment;
    final View rootView;

    ScrollHideListener(RecordingListFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (dy > 0 && fragment.searchButton.getVisibility() != View.GONE) {
            Animation a = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.move_down);
            a.setAnimationListener(new MoveDownAnimationEndListener(this));
            fragment.searchButton.startAnimation(a);
            // Setting GONE right away makes later downward scroll events fail the check above, so
            // the animation is not restarted.
            fragment.searchButton.setVisibility(View.GONE);
        }

        if (dy < 0 && fragment.searchButton.getVisibility() != View.VISIBLE) {
            // An open action mode keeps the button hidden, in line with ActionModeCallback, which
            // hides it on creation and shows it only when the mode ends.
            if (fragment.adapter.actionMode == null) {
                Animation a = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.move_up);
                a.setAnimationListener(new MoveUpAnimationEndListener(this));
                fragment.searchButton.startAnimation(a);
                fragment.searchButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
