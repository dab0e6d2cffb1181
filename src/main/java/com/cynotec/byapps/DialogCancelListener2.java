package com.cynotec.byapps;

import android.view.View;

class DialogCancelListener2 implements View.OnClickListener {
	final MainActivity activity;
	DialogCancelListener2(MainActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.dialogActive = false;
        activity.currentDialog.dismiss();
    }
}
