package com.cynotec.byapps;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {
	final MainActivity a;
    ScrollTouchListener(MainActivity activity) { this.a = activity; }

    @Override
    public boolean onTouch(View arg0, MotionEvent ev) {
        float currentOffset;
        boolean shouldAdjust = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                a.unusedOffsetF = a.mainWebView.getScrollY();
                a.unusedFlagX = true;
                a.bottomMenuDirection = "";
                break;
            case MotionEvent.ACTION_UP:
                a.unusedFlagX = false;
                if (!a.bottomMenuDirection.equals("")) {
                    a.animateBottomMenu();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!(a.unusedFlagX && a.menuHiddenY > 0.0F)) break;
                currentOffset = a.mainWebView.getScrollY();
                if ((a.touchStartY < currentOffset) && (a.webViewHeight <= a.menuHiddenY + a.bottomMenuHeight))
                {
                    a.webViewHeight += currentOffset - a.touchStartY;
                    a.bottomMenuDirection = "down";
                    shouldAdjust = true;
                }
                else if ((a.touchStartY > currentOffset) && (a.webViewHeight >= a.menuHiddenY))
                {
                    a.webViewHeight -= (a.touchStartY - currentOffset);
                    a.bottomMenuDirection = "up";
                    shouldAdjust = true;
                }
                a.touchStartY = currentOffset;
                if (Build.VERSION.SDK_INT < 17) a.touchDeltaY = a.mainWebView.getScale();
                int curScrollInt = (int)currentOffset;
                int maxScroll = (int) Math.floor(a.mainWebView.getContentHeight() * a.touchDeltaY) - a.mainWebView.getHeight();
                if (curScrollInt >= maxScroll) {
                    a.webViewHeight = a.menuHiddenY;
                    a.unusedFlagX = false;
                    a.bottomMenuDirection = "";
                    shouldAdjust = true;
                }
                if (shouldAdjust)
                {
                    if (a.webViewHeight < a.menuHiddenY) a.webViewHeight = a.menuHiddenY;
                    if ((a.webViewHeight == a.menuHiddenY) && (!a.bottomMenuDirection.equals(""))) {
                        a.bottomMenuDirection = "";
                    }
                    a.mainWebView.getLayoutParams().height = (int)a.webViewHeight;
                    a.mainWebView.requestLayout();
                    a.bottomMenu.setY(a.webViewHeight);
                    a.bottomMenu.clearAnimation();
                    a.bottomMenu.requestLayout();
                }
                break;
        }
        return false;
    }
}
