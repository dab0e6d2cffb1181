/*
 * Click listener that finishes the owning SettingsActivity when its view is tapped.
 */
package com.cynotec.byapps;

import android.view.View;

class SettingsCloseListener implements View.OnClickListener {

	final SettingsActivity	activity;

	SettingsCloseListener(final SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		activity.finish();
	}
}
