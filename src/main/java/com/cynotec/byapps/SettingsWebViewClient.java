/*
 * Settings WebView client with exactly the link routing of SettingsUrlHandler and nothing added.
 */
package com.cynotec.byapps;

class SettingsWebViewClient extends SettingsUrlHandler {

	SettingsWebViewClient(final SettingsActivity activity) {
		super(activity);
	}

}
