/*
 * Click listener that finishes the owning MallTalkActivity when its view is tapped.
 */
package com.cynotec.byapps;

import android.view.View;

class MallTalkCloseListener implements View.OnClickListener {

	final MallTalkActivity activity;

	MallTalkCloseListener(final MallTalkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		activity.finish();
	}
}
