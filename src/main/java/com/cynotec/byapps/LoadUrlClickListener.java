/*
 * Click handler that loads a page in the main WebView and marks the history for clearing.
 */
package com.cynotec.byapps;

import android.view.View;

class LoadUrlClickListener implements View.OnClickListener {
	final MainActivity activity;
    private final String url;

    LoadUrlClickListener(MainActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

    @Override
    public void onClick(View v) {
        // An empty url means the base URL, and a non-empty openUrlExtra overrides both.
        String targetUrl = url.equals("") ? ServerConfig.getBaseUrl() : url;
        if (!activity.openUrlExtra.equals("")) targetUrl = activity.openUrlExtra;
        activity.clearHistoryOnLoad = true;
        activity.mainWebView.loadUrl(targetUrl);
    }
}
