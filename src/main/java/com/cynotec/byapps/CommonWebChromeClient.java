/*
 * Replaces the WebView's JavaScript alert and confirm boxes with native dialogs for
 * CommonActivity. Each dialog gets a button listener holding the JsResult. Returning true tells
 * the WebView that this client will answer the script's call.
 */
package com.cynotec.byapps;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class CommonWebChromeClient extends WebChromeClient {

	final CommonActivity activity;

    CommonWebChromeClient(CommonActivity activity) {
		this.activity = activity;
	}

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // The dialog is not cancelable, so back or an outside tap cannot close it without a button
        // deciding the JsResult the page waits on.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(activity.getString(android.R.string.ok),
                        new JsAlertOkListener(this, result))
                .setCancelable(false)
                .create()
                .show();

        return true;
    }
    
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		new AlertDialog.Builder(view.getContext())
				.setTitle(activity.getString(R.string.app_name))
				.setMessage(message)
				.setPositiveButton(activity.getString(android.R.string.ok),
						new CommonConfirmOkListener(this, result))
				.setNegativeButton(activity.getString(android.R.string.cancel),
						new JsResultCancelListener(this, result))
				.setCancelable(false)
				.create()
				.show();
		
		return true;
	}
}
