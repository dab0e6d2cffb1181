/*
 * Click handler for the update dialog's confirm button. It opens the store page for packageName,
 * using a market: link when the store app is installed and the store's web page otherwise. It then
 * dismisses the dialog the calling activity keeps.
 */
package com.cynotec.byapps;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

// 업데이트 다이얼로그 확인: 마켓 앱(없으면 웹 페이지)으로 이동
class UpdateConfirmListener implements View.OnClickListener {
	final Activity activity;
	private final String packageName;

	UpdateConfirmListener(Activity activity, String packageName) {
		this.activity = activity;
		this.packageName = packageName;
	}

	@Override
	public void onClick(View v) {
		String url = MainActivity.isPackageInstalled("com.android.vending")
				? "market://details?id=" + packageName
				: "https://play.google.com/store/apps/details?id=" + packageName;
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

		// The activity must be MainActivity, whose dialog is currentDialog, or SettingsActivity,
		// whose dialog is updateDialog; any other activity fails the cast.
		if (activity instanceof MainActivity) {
			((MainActivity) activity).currentDialog.dismiss();
		} else {
			((SettingsActivity) activity).updateDialog.dismiss();
		}
	}
}
