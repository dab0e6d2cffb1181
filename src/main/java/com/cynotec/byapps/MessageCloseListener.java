/*
 * Click listener that dismisses the message dialog and finishes its ShowMSGActivity.
 */
package com.cynotec.byapps;

import android.view.View;

class MessageCloseListener implements View.OnClickListener {

	final ShowMSGActivity activity;

	MessageCloseListener(final ShowMSGActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		activity.messageDialog.dismiss();
		activity.finish();
	}
}
