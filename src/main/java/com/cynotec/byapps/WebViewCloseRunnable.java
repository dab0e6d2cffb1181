/*
 * Runnable that runs self.close() in the popup WebView, letting its page close the window.
 */
package com.cynotec.byapps;

class WebViewCloseRunnable implements Runnable {
	final MainActivity activity;
	WebViewCloseRunnable(MainActivity activity) { this.activity = activity; }

    @Override
    public void run() {
		activity.popupWebView.evaluateJavascript("self.close()", null);
	}
}
