package com.cynotec.byapps;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
	final MainActivity a;
	ForwardClickListener(MainActivity activity) { this.a = activity; }

    @Override
    public void onClick(View v) {
        a.mainWebView.goForward();
    }
}
