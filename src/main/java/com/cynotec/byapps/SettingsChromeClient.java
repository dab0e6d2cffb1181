/*
 * WebChromeClient for the settings screen that keeps its activity and overrides nothing.
 */
package com.cynotec.byapps;

import android.webkit.WebChromeClient;

class SettingsChromeClient extends WebChromeClient {

	final SettingsActivity	activity;

	SettingsChromeClient(final SettingsActivity activity) {
		super();
		this.activity = activity;
	}

}
