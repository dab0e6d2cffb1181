package com.cynotec.byapps;

import android.view.View;

class ClearCacheReloadListener implements View.OnClickListener {
	final MainActivity a;
	ClearCacheReloadListener(MainActivity activity) { this.a = activity; }

    @Override
    public void onClick(View v) {
        a.deleteFilesRecursively(null);
        a.mainWebView.clearCache(true);
        a.mainWebView.reload();
    }
}
