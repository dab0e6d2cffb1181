/*
 * WebView client for a secondary web view. It shows the main activity's loading dialog when a page
 * starts and dismisses it when the page finishes. owner.mainActivity and its loadingDialog must
 * exist before any load begins.
 */
package com.cynotec.byapps;

import android.graphics.Bitmap;
import android.webkit.WebView;

class ProgressWebViewClient
  extends BaseWebViewClient
{
  ProgressWebViewClient(WebDialogOwner owner, MainActivity hostActivity) {
    super(hostActivity);
    this.owner = owner;
  }
  
  final WebDialogOwner owner;

  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    this.owner.mainActivity.loadingDialog.dismiss();
  }
  
  public void onPageStarted(WebView view, String url, Bitmap icon) {
    super.onPageStarted(view, url, icon);
    this.owner.mainActivity.loadingDialog.show();
  }
}
