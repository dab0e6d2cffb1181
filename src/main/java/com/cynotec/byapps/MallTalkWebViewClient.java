/*
 * Link handler for the news screen. A web link is loaded into MainActivity's web view through its
 * static appContext, and the news activity is finished, together with the settings screen when the
 * news was opened from there. Other schemes go to any app that can view them, and returning true
 * marks the load as handled.
 */
package com.cynotec.byapps;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// 새소식 링크는 메인 웹뷰에서 열고 새소식(설정에서 왔으면 설정도) 닫음
class MallTalkWebViewClient extends WebViewClient {
	final MallTalkActivity activity;

	MallTalkWebViewClient(MallTalkActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// MainActivity.appContext must hold the live MainActivity for the cast, and
		// SettingsActivity.context the settings screen whenever fromSettings is true.
		if (url.startsWith("http://") || url.startsWith("https://")) {
			((MainActivity) MainActivity.appContext).loadUrl(url);
			if (activity.fromSettings) {
				((SettingsActivity) SettingsActivity.context).finish();
			}
			activity.finish();
		} else {
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				// With no app for the scheme, false lets the news web view try to load it itself.
				return false;
			}
		}
		return true;
	}
}
