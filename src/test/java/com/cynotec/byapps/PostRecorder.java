package com.cynotec.byapps;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** ShadowWebView keeps no record of postUrl; this one keeps what the app posted. */
@Implements(WebView.class)
public class PostRecorder extends ShadowWebView {
	String url;
	String data;

	@Implementation
	protected void postUrl(String url, byte[] data) {
		// Each call overwrites both fields, so only the latest post is kept.
		this.url = url;
		this.data = new String(data);
	}
}
