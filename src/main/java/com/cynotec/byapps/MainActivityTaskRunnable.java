package com.cynotec.byapps;

class MainActivityTaskRunnable implements Runnable {
	final MainActivity a;
	MainActivityTaskRunnable(MainActivity activity) { this.a = activity; }

    @Override
    public void run() {
        a.adjustForKeyboard();
    }
}
