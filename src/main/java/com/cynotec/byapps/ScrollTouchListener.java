package com.cynotec.byapps;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {
	final MainActivity activity;
    ScrollTouchListener(MainActivity activity) { this.activity = activity; }

    @Override
    public boolean onTouch(View arg0, MotionEvent ev) {
        float currentOffset;
        boolean shouldAdjust = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.unusedOffsetF = activity.mainWebView.getScrollY();
                activity.unusedFlagX = true;
                activity.bottomMenuDirection = "";
                break;
            case MotionEvent.ACTION_UP:
                activity.unusedFlagX = false;
                if (!activity.bottomMenuDirection.equals("")) {
                    activity.animateBottomMenu();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!(activity.unusedFlagX && activity.menuHiddenY > 0.0F)) break;
                currentOffset = activity.mainWebView.getScrollY();
                if ((activity.touchStartY < currentOffset) && (activity.webViewHeight <= activity.menuHiddenY + activity.bottomMenuHeight))
                {
                    activity.webViewHeight += currentOffset - activity.touchStartY;
                    activity.bottomMenuDirection = "down";
                    shouldAdjust = true;
                }
                else if ((activity.touchStartY > currentOffset) && (activity.webViewHeight >= activity.menuHiddenY))
                {
                    activity.webViewHeight -= (activity.touchStartY - currentOffset);
                    activity.bottomMenuDirection = "up";
                    shouldAdjust = true;
                }
                activity.touchStartY = currentOffset;
                if (Build.VERSION.SDK_INT < 17) activity.touchDeltaY = activity.mainWebView.getScale();
                int curScrollInt = (int)currentOffset;
                int maxScroll = (int) Math.floor(activity.mainWebView.getContentHeight() * activity.touchDeltaY) - activity.mainWebView.getHeight();
                if (curScrollInt >= maxScroll) {
                    activity.webViewHeight = activity.menuHiddenY;
                    activity.unusedFlagX = false;
                    activity.bottomMenuDirection = "";
                    shouldAdjust = true;
                }
                if (shouldAdjust)
                {
                    if (activity.webViewHeight < activity.menuHiddenY) activity.webViewHeight = activity.menuHiddenY;
                    if ((activity.webViewHeight == activity.menuHiddenY) && (!activity.bottomMenuDirection.equals(""))) {
                        activity.bottomMenuDirection = "";
                    }
                    activity.mainWebView.getLayoutParams().height = (int)activity.webViewHeight;
                    activity.mainWebView.requestLayout();
                    activity.bottomMenu.setY(activity.webViewHeight);
                    activity.bottomMenu.clearAnimation();
                    activity.bottomMenu.requestLayout();
                }
                break;
        }
        return false;
    }
}
