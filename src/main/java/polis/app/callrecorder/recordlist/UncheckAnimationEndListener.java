/*
 * Clears the scale animation from the contact photo when an uncheck finishes. toggleSelection
 * already put the contact picture back before the animation started, so only the animation is
 * removed.
 */
package polis.app.callrecorder.recordlist;

import android.view.animation.Animation;

class UncheckAnimationEndListener implements Animation.AnimationListener {
    final RecordingListAdapter adapter;
    final RecordingViewHolder holder;

    UncheckAnimationEndListener(RecordingListAdapter adapter, RecordingViewHolder holder) {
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
