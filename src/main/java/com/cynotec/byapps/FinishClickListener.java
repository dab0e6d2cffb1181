/*
 * Click handler that finishes the CommonActivity it was given, whatever view it is attached to.
 */
package com.cynotec.byapps;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final CommonActivity activity;

	FinishClickListener(CommonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
