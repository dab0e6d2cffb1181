/*
 * Runs the slide-to-unlock control. The drag button follows the finger horizontally, and flags on
 * the activity decide what happens on release. Dragging onto the unlock button sets isUnlocking,
 * and release then reports a banner point, finishes the lock screen and calls sendAppsToBack.
 * Dragging onto the apps button sets isOpeningBanner, and release then opens MainActivity on the
 * current banner's link. Anywhere else, release snaps the button back to centerX and sets isLocked
 * again.
 */
package com.cynotec.byapps;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;

class SlideUnlockTouchListener implements View.OnTouchListener {
	final LockScreenActivity activity;

	SlideUnlockTouchListener(LockScreenActivity activity) {
		this.activity = activity;
	}
	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        
    	int dragPadding = 50;

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	// The anchor X is taken only while isLocked is true, so it comes from the first press
        	// after a reset.
        	if (activity.isLocked) {
        		activity.touchDownX = event.getRawX();
            	activity.isLocked = false;				
			}
        	activity.isDragging = true;
            break;
        case MotionEvent.ACTION_UP:
        	activity.isDragging = false;
        	// The banner showing at release supplies the idx that is sent with the point report or
        	// the link.
        	HashMap<String, String> bannerData = activity.banners.get(activity.bannerIndex);
        	if (activity.isUnlocking) {
            	BannerManager.sendBannerPoint(activity.context, bannerData.get("idx"));
            	activity.finish();	
            	activity.sendAppsToBack();
			} else if (activity.isOpeningBanner) {
            	Intent intent = new Intent(activity.context, MainActivity.class);
            	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            	// MainActivity gets the banner idx in openurl; CLEAR_TOP removes activities above
            	// an existing instance.
            	intent.putExtra("openurl", "byapps://bannerLink?" + bannerData.get("idx"));
            	activity.startActivity(intent);
            	activity.finish();
			} else {
				activity.appsButton.setBackgroundResource(R.drawable.btn_apps);
				activity.unlockButton.setBackgroundResource(R.drawable.btn_unlock);
				v.setBackgroundResource(R.drawable.btn_menu);
				v.setVisibility(View.VISIBLE);

				activity.dragButton.setX(activity.centerX);
				activity.isLocked = true;
			}
            break;
        case MotionEvent.ACTION_MOVE:
        	if (activity.isDragging) {
        		activity.appsButton.setBackgroundResource(R.drawable.btn_apps_off);
        		activity.unlockButton.setBackgroundResource(R.drawable.btn_unlock_off);
        		v.setBackgroundResource(R.drawable.btn_menu_on);
        		
	            int eventX = (int) event.getRawX();
	            // The new position is centerX plus the finger's travel; e.g. centerX 485,
	            // touch-down at 540 and the finger now at 640 give x = 585.
	            float x = eventX - activity.touchDownX + activity.centerX;
	            
	            // Unlock arms once the drag button overlaps the unlock button by more than 50
	            // pixels; e.g. with unlock at 860 and dragDistance 110, x must exceed 800.
	            if (x > (activity.unlockButton.getX() - activity.dragDistance + dragPadding)) {
	            	activity.isUnlocking = true;
	            	activity.unlockButton.setBackgroundResource(R.drawable.btn_unlock_on);
	            	// The drag button is hidden while a target is armed.
	            	v.setVisibility(View.GONE);
				} else if (x < (activity.appsButton.getX() + activity.dragDistance - dragPadding)) {
					activity.isOpeningBanner = true;
	            	activity.appsButton.setBackgroundResource(R.drawable.btn_apps_on);
	            	v.setVisibility(View.GONE);
				} else {
					// Leaving both zones clears both flags, so a release here restores the button
					// instead of acting.
					activity.isOpeningBanner = false;
					activity.isUnlocking = false;
					v.setVisibility(View.VISIBLE);
				}
	        	
	            v.setX(x);
        	}
            break;
		}
		return true;
	}
}
