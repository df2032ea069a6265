/*
 * Ends the slide-down of the search button by clearing its animation. ScrollHideListener already
 * sets the button to GONE when it starts the animation, so only the animation needs removing.
 */
package polis.app.callrecorder.recordlist;

import android.view.animation.Animation;

class MoveDownAnimationEndListener implements Animation.AnimationListener {
    final ScrollHideListener scrollListener;

    MoveDownAnimationEndListener(ScrollHideListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        scrollListener.fragment.searchButton.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
