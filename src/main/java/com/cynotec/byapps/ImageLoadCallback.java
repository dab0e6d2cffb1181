/*
 * Picasso load callback that dismisses the activity's progress dialog when the image loads and
 * when it fails, so the spinner is removed in both cases.
 */
package com.cynotec.byapps;

import com.squareup.picasso.Callback;

class ImageLoadCallback implements Callback {

	final TouchImageViewActivity	activity;

	ImageLoadCallback(final TouchImageViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.progressDialog.dismiss();
	}

	@Override
	public void onError() {
		activity.progressDialog.dismiss();
	}

}
