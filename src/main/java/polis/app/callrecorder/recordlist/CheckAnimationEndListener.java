/*
 * Clears the scale animation from a row's contact photo once it finishes; the adapter sets the
 * check icon before the animation starts, so nothing else is done here.
 */
package polis.app.callrecorder.recordlist;

import android.view.animation.Animation;

class CheckAnimationEndListener implements Animation.AnimationListener {
    final RecordingListAdapter adapter;
    final RecordingViewHolder holder;

    CheckAnimationEndListener(RecordingListAdapter adapter, RecordingViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        holder.contactPhoto.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
