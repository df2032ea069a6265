/*
 * Pairs with the slide-up animation of the search button, reaching the button through the scroll
 * listener's fragment. It makes the button visible as the animation starts and clears the
 * animation when it ends.
 */
package polis.app.callrecorder.recordlist;

import android.view.View;
import android.view.animation.Animation;

class MoveUpAnimationEndListener implements Animation.AnimationListener {
    final ScrollHideListener scrollListener;

    MoveUpAnimationEndListener(ScrollHideListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        scrollListener.fragment.searchButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        scrollListener.fragment.searchButton.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
