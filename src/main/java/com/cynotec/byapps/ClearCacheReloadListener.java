/*
 * Click handler that deletes files through deleteFilesRecursively and clears the WebView cache,
 * including disk files. It then reloads the current page so the page is fetched again.
 */
package com.cynotec.byapps;

import android.view.View;

class ClearCacheReloadListener implements View.OnClickListener {
	final MainActivity activity;
	ClearCacheReloadListener(MainActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.deleteFilesRecursively(null);
        activity.mainWebView.clearCache(true);
        activity.mainWebView.reload();
    }
}
