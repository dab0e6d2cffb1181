package com.cynotec.byapps;

import android.view.animation.Animation;

class HeightAnimationListener implements Animation.AnimationListener {
    final MainActivity a;
    HeightAnimationListener(MainActivity activity) { this.a = activity; }

    @Override
    public void onAnimationEnd(Animation animation) {
        a.mainWebView.getLayoutParams().height = (int)a.webViewHeight;
        a.mainWebView.requestLayout();
        if (a.bottomMenu.getY() != a.menuHiddenY) {
            a.bottomMenu.setY(a.menuHiddenY);
        }
        a.bottomMenu.clearAnimation();
        a.bottomMenu.requestLayout();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
}
