/*
 * Dialog button listener that answers a pending WebView JavaScript dialog with confirm() when
 * clicked, whatever button index arrives.
 */
package com.cynotec.byapps;

import android.content.DialogInterface;
import android.webkit.JsResult;

class CommonConfirmOkListener implements DialogInterface.OnClickListener {
	private final JsResult	result;

	final CommonWebChromeClient	host;

	CommonConfirmOkListener(final CommonWebChromeClient host, final JsResult result) {
		this.host = host;
		this.result = result;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		result.confirm();
	}

}
