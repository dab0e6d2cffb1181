/*
 * Click handler that moves the main WebView one step forward in its history.
 */
package com.cynotec.byapps;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
	final MainActivity activity;
	ForwardClickListener(MainActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.mainWebView.goForward();
    }
}
