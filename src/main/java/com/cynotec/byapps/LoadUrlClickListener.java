package com.cynotec.byapps;

import android.view.View;

class LoadUrlClickListener implements View.OnClickListener {
	final MainActivity a;
    private final String url;

    LoadUrlClickListener(MainActivity activity, String url) {
		this.a = activity;
		this.url = url;
	}

    @Override
    public void onClick(View v) {
        String targetUrl = url.equals("") ? ServerConfig.getBaseUrl() : url;
        if (!a.openUrlExtra.equals("")) targetUrl = a.openUrlExtra;
        a.unusedFlagA = true;
        a.mainWebView.loadUrl(targetUrl);
    }
}
