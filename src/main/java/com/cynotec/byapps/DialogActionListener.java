/*
 * Click handler that opens the login screen through openLogin and then dismisses the activity's
 * current dialog, leaving dialogActive unchanged.
 */
package com.cynotec.byapps;

import android.view.View;

class DialogActionListener implements View.OnClickListener {
	final MainActivity activity;
	DialogActionListener(MainActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.openLogin();
        activity.currentDialog.dismiss();
    }
}
