/*
 * Cancel handler for the login guide dialog: it clears dialogActive and dismisses the current
 * dialog without starting a login.
 */
package com.cynotec.byapps;

import android.view.View;

class LoginGuideCancelListener implements View.OnClickListener {
	final MainActivity activity;
	LoginGuideCancelListener(MainActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.dialogActive = false;
        activity.currentDialog.dismiss();
    }
}
