/*
 * Turns vertical flings on the lock screen into banner navigation. An upward fling advances the
 * activity's shared bannerIndex, wrapping to the start, and shows the next ViewFlipper child; a
 * downward fling steps back. Both attach the activity's animationListener to the incoming
 * animation.
 */
package com.cynotec.byapps;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;

class BannerFlingListener extends GestureDetector.SimpleOnGestureListener {
	final LockScreenActivity activity;

	BannerFlingListener(LockScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		try {
			// swipe up
			if (e1.getY() - e2.getY() > 120 && Math.abs(velocityY) > 200) {
				// Wraps past the last banner: with bannerCount 3 and index 2, the index goes back
				// to 0.
				if (activity.bannerIndex >= activity.bannerCount-1) {
					activity.bannerIndex = 0;
				} else {
					activity.bannerIndex++;
				}
				activity.viewFlipper.setInAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.down_in));
				activity.viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.down_out));
				// getInAnimation returns the animation loaded just above, so the listener must be
				// attached after it is set.
				activity.viewFlipper.getInAnimation().setAnimationListener(activity.animationListener);
				activity.viewFlipper.showNext();
				return true;
			} else if (e2.getY() - e1.getY() > 120 && Math.abs(velocityY) > 200) { // swipe down
				if (activity.bannerIndex == 0) {
					activity.bannerIndex = activity.bannerCount-1;
				} else {
					activity.bannerIndex--;
				}
				activity.viewFlipper.setInAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.up_in));
				activity.viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.up_out));
				activity.viewFlipper.getInAnimation().setAnimationListener(activity.animationListener);
				activity.viewFlipper.showPrevious();
				return true;
			}
		} catch (Exception e) {
			// Any exception is logged and the fling is reported as not handled.
			e.printStackTrace();
		}
		return false;
	}
}
