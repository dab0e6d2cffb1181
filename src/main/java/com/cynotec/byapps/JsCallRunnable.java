package com.cynotec.byapps;

import org.json.JSONObject;

class JsCallRunnable implements Runnable {
	final MainActivity activity;
    private final String functionName;
    private final String argument;
    private final boolean firstFlag;
    private final boolean secondFlag;

    JsCallRunnable(MainActivity activity, String functionName, String argument, boolean firstFlag, boolean secondFlag) {
		this.activity = activity;
		this.functionName = functionName;
		this.argument = argument;
		this.firstFlag = firstFlag;
		this.secondFlag = secondFlag;
	}

    @Override
    public void run() {
		activity.mainWebView.evaluateJavascript(functionName + "(" + JSONObject.quote(String.valueOf(argument)) + "," + firstFlag + "," + secondFlag + ");", null);
	}
}
