/*
 * Runs after the splash delay. It opens MainActivity with an empty openurl extra, then finishes
 * the splash so going back does not return to it.
 */
package com.cynotec.byapps;

import android.content.Intent;

public class SplashDelayRunnable implements Runnable {

	final SplashActivity activity;

	public SplashDelayRunnable(final SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final Intent intent = new Intent(SplashActivity.appContext, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		intent.putExtra("openurl", "");
		activity.startActivity(intent);

		activity.finish();
	}

}
