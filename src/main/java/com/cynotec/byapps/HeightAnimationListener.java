package com.cynotec.byapps;

import android.view.animation.Animation;

class HeightAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;
    HeightAnimationListener(MainActivity activity) { this.activity = activity; }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.mainWebView.getLayoutParams().height = (int)activity.webViewHeight;
        activity.mainWebView.requestLayout();
        if (activity.bottomMenu.getY() != activity.menuHiddenY) {
            activity.bottomMenu.setY(activity.menuHiddenY);
        }
        activity.bottomMenu.clearAnimation();
        activity.bottomMenu.requestLayout();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
}
