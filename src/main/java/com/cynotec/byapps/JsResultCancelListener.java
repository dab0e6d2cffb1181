/*
 * Dialog button handler that cancels the JsResult it was built with, so the page's pending
 * JavaScript dialog call completes as dismissed.
 */
package com.cynotec.byapps;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * JsResult.cancel() 처리자
 */
class JsResultCancelListener implements DialogInterface.OnClickListener {
	final CommonWebChromeClient activity;
	private final JsResult result;

	JsResultCancelListener (CommonWebChromeClient activity, JsResult result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
