/*
 * Forwards every touch on its view to the activity's gestureDetector and always returns true, so
 * the view keeps receiving the rest of the gesture.
 */
package com.cynotec.byapps;

import android.view.MotionEvent;
import android.view.View;

class LockScreenTouchListener implements View.OnTouchListener {
	final LockScreenActivity activity;

	LockScreenTouchListener(LockScreenActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.gestureDetector.onTouchEvent(event);
		return true;
	}
}
