package com.cynotec.byapps;

import android.view.View;

class DialogCancelListener2 implements View.OnClickListener {
	final MainActivity a;
	DialogCancelListener2(MainActivity activity) { this.a = activity; }

    @Override
    public void onClick(View v) {
        a.dialogActive = false;
        a.currentDialog.dismiss();
    }
}
