/*
 * Calls a named JavaScript function in the main WebView with one string and two flags; it must run
 * on the WebView's thread.
 */
package com.cynotec.byapps;

import org.json.JSONObject;

class JsCallRunnable implements Runnable {
	final MainActivity activity;
    private final String functionName;
    private final String argument;
    private final boolean pushEnabled;
    private final boolean lockEnabled;

    JsCallRunnable(MainActivity activity, String functionName, String argument, boolean pushEnabled, boolean lockEnabled) {
		this.activity = activity;
		this.functionName = functionName;
		this.argument = argument;
		this.pushEnabled = pushEnabled;
		this.lockEnabled = lockEnabled;
	}

    @Override
    public void run() {
		// quote escapes the argument into a JS string literal, and a null argument becomes the
		// string null. Example: name f, argument x, true and false give f("x",true,false);
		activity.mainWebView.evaluateJavascript(functionName + "(" + JSONObject.quote(String.valueOf(argument)) + "," + pushEnabled + "," + lockEnabled + ");", null);
	}
}
