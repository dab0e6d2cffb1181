/*
 * Routes each URL the web view is about to load by its scheme. The app's own byapps: scheme goes
 * to MainActivity.handleCustomScheme, and plain web links stay in the web view. Intent, text,
 * mail, phone and other schemes are handed to other apps through intents. Returning true tells
 * WebView the load was handled here, while false lets it load the URL itself.
 */
package com.cynotec.byapps;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

// 메인/서브 웹뷰 공통: 앱 스키마는 MainActivity로, 그 밖의 스키마는 시스템으로
class BaseWebViewClient extends WebViewClient {
	final MainActivity activity;

	BaseWebViewClient(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("byapps://")) {
			activity.handleCustomScheme(url);
		} else if (url.contains(".mp4")) {
			// The test is contains, not startsWith, and it runs before the http branch, so any URL
			// with ".mp4" anywhere, http ones included, is offered to a video player first.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(url), "video/mp4");
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// With no player installed, false lets the web view load the video itself.
				return false;
			}
		} else if (url.startsWith("http://") || url.startsWith("https://")) {
			return false;
		} else if (url.startsWith("intent:")) {
			try {
				Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				// Adding BROWSABLE and clearing the component and selector keeps the parsed intent
				// from naming a class directly, so only activities that accept browsable links can
				// receive it.
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				intent.setSelector(null);
				activity.startActivity(intent);
			} catch (URISyntaxException | ActivityNotFoundException e) {
				e.printStackTrace();
			}
		} else if (url.startsWith("sms:") || url.startsWith("mailto:")) {
			activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
		} else if (url.startsWith("tel:")) {
			activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
		} else if (!url.startsWith("about:")) {
			// about: URLs match no branch and fall through to return true, so the web view neither
			// loads them nor hands them on.
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				return false;
			}
		}
		return true;
	}
}
