/*
 * Lets the bottom menu slide away and back as the user scrolls the main WebView by finger. Touch
 * down starts tracking. Each move stretches or shrinks the WebView height by the scroll change and
 * places the menu just below it. Touch up animates the menu when a direction was set. The state
 * lives in MainActivity fields shared with its animation code.
 */
package com.cynotec.byapps;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {
	final MainActivity activity;
    ScrollTouchListener(MainActivity activity) { this.activity = activity; }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        float currentOffset;
        boolean shouldAdjust = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.touchDownScrollY = activity.mainWebView.getScrollY();
                activity.touchActive = true;
                activity.bottomMenuDirection = "";
                break;
            case MotionEvent.ACTION_UP:
                activity.touchActive = false;
                if (!activity.bottomMenuDirection.equals("")) {
                    activity.animateBottomMenu();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored unless a touch is being tracked and menuShownY is positive.
                if (!(activity.touchActive && activity.menuShownY > 0.0F)) break;
                currentOffset = activity.mainWebView.getScrollY();
                // Example: with menuShownY 1000, bottomMenuHeight 120, lastScrollY 200 and a new
                // scroll of 230, the height goes from 1000 to 1030 and the menu moves to 1030. The
                // bound is tested before adding, so one step can pass it.
                if ((activity.lastScrollY < currentOffset) && (activity.webViewHeight <= activity.menuShownY + activity.bottomMenuHeight))
                {
                    activity.webViewHeight += currentOffset - activity.lastScrollY;
                    activity.bottomMenuDirection = "down";
                    shouldAdjust = true;
                }
                else if ((activity.lastScrollY > currentOffset) && (activity.webViewHeight >= activity.menuShownY))
                {
                    activity.webViewHeight -= (activity.lastScrollY - currentOffset);
                    activity.bottomMenuDirection = "up";
                    shouldAdjust = true;
                }
                activity.lastScrollY = currentOffset;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) activity.webViewScale = activity.mainWebView.getScale();
                int curScrollInt = (int)currentOffset;
                // At or past the bottom of the scaled content, the menu is reset to its shown
                // place and tracking ends for this touch.
                int maxScroll = (int) Math.floor(activity.mainWebView.getContentHeight() * activity.webViewScale) - activity.mainWebView.getHeight();
                if (curScrollInt >= maxScroll) {
                    activity.webViewHeight = activity.menuShownY;
                    activity.touchActive = false;
                    activity.bottomMenuDirection = "";
                    shouldAdjust = true;
                }
                if (shouldAdjust)
                {
                    // The height never goes below menuShownY. Back at that value the direction is
                    // cleared, so touch up does not animate.
                    if (activity.webViewHeight < activity.menuShownY) activity.webViewHeight = activity.menuShownY;
                    if ((activity.webViewHeight == activity.menuShownY) && (!activity.bottomMenuDirection.equals(""))) {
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
        // Returns false so the WebView still scrolls with the event.
        return false;
    }
}
