/*
 * Posts a ClockUpdateRunnable to the activity's uiHandler on every timer tick, so the clock text
 * is set on the handler's thread.
 */
package com.cynotec.byapps;

import java.util.TimerTask;

// 시간 업데이트를 위한 Timertask 클래스
class ClockTimerTask extends TimerTask {
	final LockScreenActivity activity;

	ClockTimerTask(LockScreenActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() { 
		activity.uiHandler.post(new ClockUpdateRunnable(this)); 
	}
}
