/*
 * Handles browser-level requests from the web content for MainActivity. A window-open request gets
 * a popup WebView added to mainActivity.mainBody and handed back to the page, and closing it goes
 * through removePopupWebView, with popupWebView and popupVisible as the shared record. JavaScript
 * alerts, confirms and geolocation prompts become non-cancelable AlertDialogs. Fullscreen custom
 * views are laid over the host window's decor view, and uploads open a system chooser with request
 * code 1.
 */
package com.cynotec.byapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

class WebDialogOwner extends WebChromeClient {
    final MainActivity mainActivity;
    private final Activity hostActivity;
    /**
     * Non-null customView marks a fullscreen view as showing; the container, callback and saved
     * orientation are set with it in onShowCustomView and released in onHideCustomView.
     */
    private FullscreenContainer customViewContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private View customView;
    private int originalOrientation;

    WebDialogOwner(MainActivity mainActivity, Activity host) {
        this.mainActivity = mainActivity;
        this.hostActivity = host;
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        mainActivity.removePopupWebView();
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        super.onCreateWindow(view, dialog, userGesture, resultMsg);
        // Only one popup is kept: an existing one is taken out of the layout before its reference
        // is replaced.
        if (mainActivity.popupVisible) {
            mainActivity.mainBody.removeView(mainActivity.popupWebView);
        }

        mainActivity.loadingDialog.setOnCancelListener(new DialogCancelListener(this));
        mainActivity.popupWebView = new WebView(MainActivity.appContext);
        mainActivity.popupWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mainActivity.popupWebView.getSettings().setJavaScriptEnabled(true);
        mainActivity.popupWebView.getSettings().setBuiltInZoomControls(true);
        mainActivity.popupWebView.getSettings().setSupportZoom(true);
        mainActivity.popupWebView.getSettings().setUseWideViewPort(true);
        mainActivity.popupWebView.getSettings().setLoadWithOverviewMode(true);
        // Adds " WebShell/3.1" after the platform's default user agent string.
        mainActivity.popupWebView.getSettings().setUserAgentString(mainActivity.popupWebView.getSettings().getUserAgentString() + " WebShell/" + "3.1");
        // Reusing this client means alerts, nested windows and fullscreen requests from the popup
        // take the same paths as the main page.
        mainActivity.popupWebView.setWebChromeClient(this);
        mainActivity.popupWebView.setWebViewClient(new ProgressWebViewClient(this, mainActivity));
        mainActivity.popupWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mainActivity.mainBody.addView(mainActivity.popupWebView);
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(mainActivity.popupWebView);
        // The popup must be in the layout and in the transport before sendToTarget, which lets
        // WebView load the new window into it; returning true reports that a window was created.
        resultMsg.sendToTarget();
        mainActivity.popupVisible = true;
        return true;
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // The origin is put into the prompt text; retain is false in both answers, so the choice
        // is not remembered and the next request prompts again.
        new AlertDialog.Builder(mainActivity)
                .setMessage(String.format(mainActivity.getString(R.string.geolocation_prompt), origin))
                .setPositiveButton(mainActivity.getString(android.R.string.ok), (dialog, which) -> callback.invoke(origin, true, false))
                .setNegativeButton(mainActivity.getString(android.R.string.cancel), (dialog, which) -> callback.invoke(origin, false, false))
                .setCancelable(false)
                .create()
                .show();
    }

    @Override
    public void onHideCustomView() {
        // Does nothing unless a custom view is showing; otherwise removes the overlay, clears the
        // fields so a new one can be shown, tells WebView through the callback, and restores the
        // saved orientation.
        if (this.customView != null) {
            ((FrameLayout) hostActivity.getWindow().getDecorView()).removeView(this.customViewContainer);
            customViewContainer = null;
            customView = null;
            customViewCallback.onCustomViewHidden();
            hostActivity.setRequestedOrientation(originalOrientation);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Returning true tells WebView the app handles the alert; the JsResult goes to
        // JsConfirmClickListener, and as the dialog can't be cancelled, the pending result is
        // settled through that button.
        new AlertDialog.Builder(mainActivity)
                .setMessage(message)
                .setPositiveButton(mainActivity.getString(android.R.string.ok), new JsConfirmClickListener(this, result))
                .setCancelable(false)
                .create()
                .show();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // Same pattern as onJsAlert with two buttons: JsConfirmOkListener and
        // JsCancelClickListener each receive the JsResult for their answer.
        new AlertDialog.Builder(view.getContext())
                .setTitle(mainActivity.getString(R.string.app_name))
                .setMessage(message)
                .setPositiveButton(mainActivity.getString(android.R.string.ok), new JsConfirmOkListener(this, result))
                .setNegativeButton(mainActivity.getString(android.R.string.cancel), new JsCancelClickListener(this, result))
                .setCancelable(false)
                .create()
                .show();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // WebView reports values from 0 to 100.
        mainActivity.progressCounter = newProgress;
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (this.customView != null) {
            // A second request while one is showing is turned down at once through its callback.
            callback.onCustomViewHidden();
        } else {
            originalOrientation = hostActivity.getRequestedOrientation();
            FrameLayout decorView = (FrameLayout) hostActivity.getWindow().getDecorView();
            customViewContainer = new FullscreenContainer(this, hostActivity);
            // Index -1 appends the view to the container, and the container to the end of the
            // decor view's children.
            customViewContainer.addView(view, -1);
            decorView.addView(customViewContainer, -1);
            this.customView = view;
            this.customViewCallback = callback;
            hostActivity.setRequestedOrientation(originalOrientation);
        }
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        mainActivity.mUploadMessage = valueCallback;

        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("*/*");

        mainActivity.startActivityForResult(Intent.createChooser(contentSelectionIntent, mainActivity.getString(R.string.file_choose)), 1);
    }

    /**
     * Overload for a callback with an accept type; it opens the same any-type chooser.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        mainActivity.mUploadMessage = valueCallback;

        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("*/*");

        mainActivity.startActivityForResult(Intent.createChooser(contentSelectionIntent, mainActivity.getString(R.string.file_choose)), 1);
    }

    /**
     * Three-argument overload; stores the callback and opens the same chooser.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        mainActivity.mUploadMessage = valueCallback;

        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("*/*");

        mainActivity.startActivityForResult(Intent.createChooser(contentSelectionIntent, mainActivity.getString(R.string.file_choose)), 1);
    }
}
