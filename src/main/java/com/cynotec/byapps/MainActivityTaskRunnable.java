/*
 * Runnable that runs the activity's adjustForKeyboard when executed.
 */
package com.cynotec.byapps;

class MainActivityTaskRunnable implements Runnable {
	final MainActivity activity;
	MainActivityTaskRunnable(MainActivity activity) { this.activity = activity; }

    @Override
    public void run() {
        activity.adjustForKeyboard();
    }
}
