/*
 * Places the three lock-screen buttons from the display metrics: the drag button at the adjusted
 * centerX, the apps button 50 pixels from the left edge, and the unlock button 50 pixels from the
 * right edge.
 */
package com.cynotec.byapps;

import android.util.TypedValue;

class LockScreenLayoutRunnable implements Runnable {
	final LockScreenActivity activity;

	LockScreenLayoutRunnable(LockScreenActivity activity) {
		this.activity = activity;				
	}

	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		
    	int dragPadding = 50;

    	activity.dragDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, activity.context.getResources().getDisplayMetrics());
    	
        // Subtracting half the 55 dp button width turns centerX from a centre point into the
        // button's left edge; e.g. at density 2 the width is 110 px and centerX 540 becomes 485.
        // The field is changed in place, so this must run only once.
        activity.centerX -= (activity.dragDistance / 2);
        activity.dragButton.setX(activity.centerX);
        
		activity.appsButton.setX(dragPadding);
		activity.unlockButton.setX(activity.screenWidth - (activity.dragDistance + dragPadding));
	}
}
