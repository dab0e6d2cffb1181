/*
 * WebView callbacks for the main browser screen. When a page starts loading, they start the
 * activity's progress indicator. When it finishes, they refresh the back and forward buttons, sync
 * cookies, stop the progress indicator and may readjust the layout. The class reads and writes
 * MainActivity fields directly, so the buttons, web view and flags must exist before the first
 * page loads.
 */
package com.cynotec.byapps;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Toast;

class NavigationWebViewClient
  extends BaseWebViewClient
{
  NavigationWebViewClient(MainActivity activity, Activity hostActivity) {
    super(activity);
    this.activity = activity;
    this.hostActivity = hostActivity;
  }
  
  final MainActivity activity;
  
  private final Activity hostActivity;

  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    
    // A requested history clear is used once: history is wiped, both buttons are dimmed, and the
    // flag is reset so that later loads keep their history.
    if (this.activity.clearHistoryOnLoad) {
      this.activity.mainWebView.clearHistory();
      this.activity.prevButton.getBackground().setAlpha(90);
      this.activity.prevButton.setClickable(false);
      this.activity.nextButton.getBackground().setAlpha(90);
      this.activity.nextButton.setClickable(false);
      this.activity.clearHistoryOnLoad = false;
    }
    
    // Alpha 255 marks a button as active and 90 (about 35% opacity) as inactive. Clickability is
    // set together with alpha, so a dimmed button ignores taps.
    if (this.activity.mainWebView.canGoBack()) {
      this.activity.prevButton.getBackground().setAlpha(255);
      this.activity.prevButton.setClickable(true);
    } else {
      this.activity.prevButton.getBackground().setAlpha(90);
      this.activity.prevButton.setClickable(false);
    } 
    
    if (this.activity.mainWebView.canGoForward()) {
      this.activity.nextButton.getBackground().setAlpha(255);
      this.activity.nextButton.setClickable(true);
    } else {
      this.activity.nextButton.getBackground().setAlpha(90);
      this.activity.nextButton.setClickable(false);
    } 
    
    // Writes cookies from memory to persistent storage once the page has finished.
    CookieSyncManager.getInstance().sync();
    
    this.activity.stopProgress();
    
    // The layout is readjusted for the keyboard only when the bottom menu is shown and its
    // recorded Y is zero or less.
    if (this.activity.bottomMenuShown) {
			if (this.activity.menuShownY <= 0.0F) {
				this.activity.adjustForKeyboard();
			}
		}
    
  }

  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    this.activity.startProgress();
  }

  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    super.onReceivedError(view, errorCode, description, failingUrl);
    // The WebView's error description is shown to the user as a short toast over the host
    // activity.
    Toast.makeText(this.hostActivity, "Error: " + description, Toast.LENGTH_SHORT).show();
  }

  public void onScaleChanged(WebView view, float oldScale, float newScale) {
    super.onScaleChanged(view, oldScale, newScale);
    // Stores the latest zoom factor on the activity each time the page scale changes.
    this.activity.webViewScale = newScale;
  }
}
