/*
 * Click listener that asks the owning SettingsActivity to open its reward list.
 */
package com.cynotec.byapps;

import android.view.View;

class MyPointClickListener implements View.OnClickListener {

	final SettingsActivity	activity;

	MyPointClickListener(final SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		activity.openRewardList();
	}
}
