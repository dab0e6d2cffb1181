package com.cynotec.byapps;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener2 implements DialogInterface.OnClickListener {
	private final JsResult	result;

	final CommonWebChromeClient	host;

	JsConfirmOkListener2(final CommonWebChromeClient host, final JsResult result) {
		this.host = host;
		this.result = result;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		result.confirm();
	}

}
