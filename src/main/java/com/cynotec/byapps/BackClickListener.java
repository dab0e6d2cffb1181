/*
 * Click handler that moves the activity's main WebView one step back in its history.
 */
package com.cynotec.byapps;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final MainActivity activity;
    BackClickListener(MainActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.mainWebView.goBack();
    }
}
