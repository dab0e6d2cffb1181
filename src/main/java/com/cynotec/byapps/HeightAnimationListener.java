/*
 * When the bottom menu animation ends, this listener sets the final layout. The WebView height is
 * set to webViewHeight, and the menu is placed at menuShownY if it is not already there.
 */
package com.cynotec.byapps;

import android.view.animation.Animation;

class HeightAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;
    HeightAnimationListener(MainActivity activity) { this.activity = activity; }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.mainWebView.getLayoutParams().height = (int)activity.webViewHeight;
        activity.mainWebView.requestLayout();
        if (activity.bottomMenu.getY() != activity.menuShownY) {
            activity.bottomMenu.setY(activity.menuShownY);
        }
        // Clearing the animation drops its leftover transform, so the menu is drawn only at the Y
        // just set.
        activity.bottomMenu.clearAnimation();
        activity.bottomMenu.requestLayout();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
}
