/*
 * Dialog button handler that closes the dialog first and then finishes MainActivity, ending that
 * screen.
 */
package com.cynotec.byapps;

import android.content.DialogInterface;

class FinishAppClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
    FinishAppClickListener(MainActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface d, int w) {
        d.dismiss();
		activity.finish();
	}
}
