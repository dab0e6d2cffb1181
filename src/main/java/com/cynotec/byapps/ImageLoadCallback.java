package com.cynotec.byapps;

import com.imageloader.core.LoadCallback;

class ImageLoadCallback implements LoadCallback {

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
