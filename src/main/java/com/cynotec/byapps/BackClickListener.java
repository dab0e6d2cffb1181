package com.cynotec.byapps;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final MainActivity a;
    BackClickListener(MainActivity activity) { this.a = activity; }

    @Override
    public void onClick(View v) {
        a.mainWebView.goBack();
    }
}
