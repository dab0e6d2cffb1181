/*
 * Click listener on the message dialog. It opens MainActivity with the message's openUrl, an
 * openTalk flag and pushCheck set to true, then dismisses the dialog and finishes the message
 * activity.
 */
package com.cynotec.byapps;

import android.content.Intent;
import android.view.View;

class MessageCheckListener implements View.OnClickListener {

	final ShowMSGActivity activity;

	MessageCheckListener(final ShowMSGActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		// openTalk is true exactly when openUrl is the empty string.
		final boolean openTalk = activity.openUrl.equals("");
		final Intent mainIntent = new Intent(activity.context, MainActivity.class);
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		mainIntent.putExtra("openurl", activity.openUrl);
		mainIntent.putExtra("openTalk", openTalk);
		mainIntent.putExtra("pushCheck", true);
		activity.startActivity(mainIntent);
		activity.messageDialog.dismiss();
		activity.finish();
	}
}
