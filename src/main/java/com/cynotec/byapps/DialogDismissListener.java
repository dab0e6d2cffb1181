package com.cynotec.byapps;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	final MainActivity a;
	DialogDismissListener(MainActivity activity) { this.a = activity; }

    @Override
    public void onClick(View v) {
        a.dialogActive = false;
        a.currentDialog.dismiss();
    }
}
