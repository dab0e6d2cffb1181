package com.cynotec.byapps;

class SettingsWebViewClient extends SettingsUrlHandler {

	final SettingsActivity activity2;

	SettingsWebViewClient(final SettingsActivity activity) {
		super(activity);
		this.activity2 = activity;
	}

}
