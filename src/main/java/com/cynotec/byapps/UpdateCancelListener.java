/*
 * Click listener that dismisses the settings activity's update dialog.
 */
package com.cynotec.byapps;

import android.view.View;

class UpdateCancelListener implements View.OnClickListener {

	final SettingsActivity activity;

	UpdateCancelListener(final SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		activity.updateDialog.dismiss();
	}
}
