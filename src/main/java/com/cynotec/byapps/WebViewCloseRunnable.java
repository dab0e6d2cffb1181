package com.cynotec.byapps;

class WebViewCloseRunnable implements Runnable {
	final MainActivity a;
	WebViewCloseRunnable(MainActivity activity) { this.a = activity; }

    @Override
    public void run() {
		a.popupWebView.evaluateJavascript("self.close()", null);
	}
}
