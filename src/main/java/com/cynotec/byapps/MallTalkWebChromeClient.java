/*
 * Shows the WebView's JavaScript alert and confirm requests as native dialogs for
 * MallTalkActivity. Each button listener holds the JsResult and completes it. Returning true tells
 * the WebView not to show its own dialog.
 */
package com.cynotec.byapps;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class MallTalkWebChromeClient extends WebChromeClient {

	final MallTalkActivity activity;

    MallTalkWebChromeClient(MallTalkActivity activity) {
		this.activity = activity;
	}

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // The alert has only OK and cannot be cancelled, so the script stays blocked until OK
        // confirms it.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(activity.getString(android.R.string.ok),
                        new MallTalkAlertOkListener(this, result))
                .setCancelable(false)
                .create()
                .show();

        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        // The confirm dialog is titled with the app name and built on the WebView's context; OK
        // confirms and Cancel cancels.
        new AlertDialog.Builder(view.getContext())
                .setTitle(activity.getString(R.string.app_name))
                .setMessage(message)
                .setPositiveButton(activity.getString(android.R.string.ok),
                        new MallTalkConfirmOkListener(this, result))
                .setNegativeButton(activity.getString(android.R.string.cancel),
                        new MallTalkConfirmCancelListener(this, result))
                .setCancelable(false)
                .create()
                .show();

        return true;
    }
}
