/*
 * Click handler that clears dialogActive before dismissing the current dialog, so the flag no
 * longer reports an open dialog.
 */
package com.cynotec.byapps;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	final MainActivity activity;
	DialogDismissListener(MainActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.dialogActive = false;
        activity.currentDialog.dismiss();
    }
}
