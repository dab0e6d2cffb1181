package com.cynotec.byapps;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class SettingsUrlHandler extends WebViewClient {

	final SettingsActivity activity;

	SettingsUrlHandler(final SettingsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		// Starts as true so that each handled branch blocks in-place loading. It changes only when
		// no video player exists or no app handles an unknown scheme.
		boolean returnVal = true;

		/**
		 * @동영상 처리
		 * 
		 *     url(URL 동영상파일 유알엘) - 예제: http://www.abc.com/test.mp4
		 */
		if (url.contains(".mp4")) { // mp4 동영상 플레이어로 재생
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(url), "video/mp4");
			try {
				activity.startActivity(intent);
			} catch (final ActivityNotFoundException e) {
				// With no app that plays the video, the decision falls back to WebViewClient's
				// default for this URL.
				returnVal = super.shouldOverrideUrlLoading(view, url);
			}
		}

		else if (url.startsWith("http://") || url.startsWith("https://")) { // http, https 인 경우만
			final Intent intent = new Intent(SettingsActivity.context, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			intent.putExtra("openurl", url);

			activity.startActivity(intent);
		} else if (url.startsWith("byapps://shopNews")) { // 매장소식 열기
			final Intent intent = new Intent(SettingsActivity.context, MallTalkActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			intent.putExtra("fromSettings", true);
			activity.startActivity(intent);
		} else if (url.startsWith("byapps://shopCoupon")) { // 쿠폰함 열기
			final Intent intent = new Intent(SettingsActivity.context, CommonActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			intent.putExtra("fromSettings", true);
			intent.putExtra("url", "http://appmaker.example/API2.0/app_coupon.php");
			activity.startActivity(intent);
		} else if (url.startsWith("byapps://pushSwitch")) { // switch
															// pushEnable

			activity.pushEnabled = !activity.pushEnabled;
			// The push flag has already been flipped in memory on the line above. Here it is saved
			// as pushEnable in the app's private preferences, and commit writes synchronously
			// before the toast appears.
			final SharedPreferences preferences = activity.getSharedPreferences("co.kr.byapps.cynotec",
					Context.MODE_PRIVATE);
			final SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("pushEnable", activity.pushEnabled);
			editor.commit();
			if (activity.pushEnabled) {
				Toast.makeText(SettingsActivity.context, activity.getString(R.string.toast_msg_push_enable), Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(SettingsActivity.context, activity.getString(R.string.toast_msg_push_disable), Toast.LENGTH_SHORT)
						.show();
			}
		} else if (url.startsWith("byapps://lockSwitch")) { // switch
															// lockEnable

			if (activity.isLoggedIn()) {
				// Reached only for a logged-in user. The lock flag flips and is saved as
				// lockEnable in the same preferences file as pushEnable.
				activity.lockEnabled = !activity.lockEnabled;

				final SharedPreferences preferences = activity.getSharedPreferences("co.kr.byapps.cynotec",
						Context.MODE_PRIVATE);
				final SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("lockEnable", activity.lockEnabled);
				editor.commit();
				if (activity.lockEnabled) {
					// Turning the lock on starts the lock-screen service and fetches its banners;
					// turning it off stops the service.
					activity.startService(new Intent(SettingsActivity.context, LockScreenService.class));

					BannerManager.fetchLockBanners(SettingsActivity.context);

					Toast.makeText(SettingsActivity.context, activity.getString(R.string.toast_msg_lock_enable), Toast.LENGTH_SHORT)
							.show();
				} else {
					activity.stopService(new Intent(SettingsActivity.context, LockScreenService.class));
					Toast.makeText(SettingsActivity.context, activity.getString(R.string.toast_msg_lock_disable), Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				// When not logged in, the login screen opens and lockEnable stays unchanged.
				activity.openLogin();
			}
		} else if (url.startsWith("byapps://link")) { // 이미지 확대 열기 url Link
			final String[] imgUrl = url.split("\\?");
			final Intent intent = new Intent(SettingsActivity.context, TouchImageViewActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			intent.putExtra("imgurl", imgUrl[1]);
			SettingsActivity.context.startActivity(intent);
		} else if (url.startsWith("byapps://checkUpdate")) { // check
															// update
			activity.checkForUpdate();
		}

		else if (url.startsWith("sms:")) {
			final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
			activity.startActivity(intent);
		}

		else if (url.startsWith("tel:")) {
			final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			activity.startActivity(intent);
		}

		else if (url.startsWith("mailto:")) {
			final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
			activity.startActivity(intent);
		}

		else if (url.startsWith("geo:")) {
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(intent);
		}
		// about: pages are ignored
		else if (url.startsWith("about:")) {

		}
		// otherwise allow the OS to handle it
		else {
			// Any other scheme is offered to the system. If no app can handle it, returning false
			// lets the WebView try to load it.
			try {
				final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				activity.startActivity(intent);
			} catch (final ActivityNotFoundException e) {
				returnVal = false;
			}
		}

		return returnVal;
	}
}
