package com.cynotec.byapps;

import android.view.View;

class DialogActionListener implements View.OnClickListener {
	final MainActivity a;
	DialogActionListener(MainActivity activity) { this.a = activity; }

    @Override
    public void onClick(View v) {
        a.openLogin();
        a.currentDialog.dismiss();
    }
}
