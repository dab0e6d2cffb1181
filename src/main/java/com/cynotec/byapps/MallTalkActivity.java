/*
 * Shows the shop news page in a WebView. onCreate reads the news title and URL from the first
 * entry of the stored settings_links string. It sets up the WebView with JavaScript, no cache and
 * a user agent ending in " Byapps/3.1". If news was flagged new, it clears that flag and stores
 * and broadcasts a recalculated badge count. It then either loads the configured URL or POSTs app
 * details to the news feed service. loadBaseHtml swaps in an empty page with a fixed viewport, and
 * isPackageInstalled reports whether a package name resolves on the device.
 */
package com.cynotec.byapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;

public class MallTalkActivity extends Activity {

	WebView webView;
	Dialog progressDialog;
	Context context;

	Boolean fromSettings = false;

	final void loadBaseHtml() {
		String html = "<!DOCTYPE html>";
		html += "<html>";
		html += "<head><meta name = \"viewport\" content = \"width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\"/>";
		html += "</head>";
		html += "<body>";
		html += "</body></html>";
		// With a null base URL the page has no origin for relative links. It only sets a
		// fixed-width viewport that cannot be zoomed.
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}

	public boolean isPackageInstalled(String packageName) {
		try {
			// Uses the context field assigned in onCreate, so this must not run before onCreate.
			// Any NameNotFoundException turns into false.
			context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.malltalk);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		context = this;

		SharedPreferences sharedPrefs = getSharedPreferences("co.kr.byapps.cynotec", Context.MODE_PRIVATE);
		String txtencode = sharedPrefs.getString("txtencode", "utf-8");

		String settings_links = sharedPrefs.getString("settings_links", "");

		String newsTitle = getString(R.string.settings_menu_news);
		String newsUrl = "";

		if (!settings_links.equals("")) {
			String[] menuItems = settings_links.split(Pattern.quote("{|}"));
			// Only the first item, the news entry, is used. Without a {} separator it has no URL.
			if (!menuItems[0].equals("")) {
				String[] menuItemInfo = menuItems[0].split(Pattern.quote("{}"));
				// Example: a first item "Shop news{}U" gives the title "Shop news" and the URL U.
				// An empty or "default" field keeps the built-in title or leaves the URL empty.
				if (!menuItemInfo[0].equals("") && (!menuItemInfo[0].equals("default"))) newsTitle = menuItemInfo[0];
				if (menuItemInfo.length > 1 && !menuItemInfo[1].equals("") && (!menuItemInfo[1].equals("default"))) newsUrl =  menuItemInfo[1];
			}
		}

		if (newsUrl.equals("")) {
			// The stored text encoding only applies to a configured URL. The built-in feed is
			// always read as UTF-8.
			txtencode = "utf-8";
		}

		TextView title = findViewById(R.id.topBartitle);
		title.setText(newsTitle);

		progressDialog = new Dialog(this, R.style.NewDialog);
		View progressView = LayoutInflater.from(this).inflate(R.layout.progress_circle, null);
		progressDialog.setContentView(progressView);

		webView = findViewById(R.id.webview);

		webView.setVerticalScrollbarOverlay(true);
		webView.setHorizontalScrollbarOverlay(true);

		// No cache is used, so each visit fetches the news again.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setDefaultTextEncodingName(txtencode);


		String userAgent = webView.getSettings().getUserAgentString();
		String versionInfo = " Byapps/" + "3.1";
		String byappsAgent = userAgent + versionInfo;

		webView.getSettings().setUserAgentString(byappsAgent);

		webView.setWebChromeClient(new MallTalkWebChromeClient(this));
		webView.setWebViewClient(new MallTalkWebViewClient(this));

		String app_uid = sharedPrefs.getString("app_uid", "");

		int badge_count = sharedPrefs.getInt("badge_count", 0);
		boolean isNew = sharedPrefs.getBoolean("isNew", false);
		boolean isNewcoupon = sharedPrefs.getBoolean("isNewcoupon", false);

		if (isNew) {
			// Opening the news clears its new flag. The badge becomes 1 if a coupon is still new,
			// otherwise 0. Example: isNew and isNewcoupon both true give a badge of 1.
			badge_count = (isNewcoupon) ? 1 : 0;
			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.putInt("badge_count", badge_count);
			editor.remove("isNew");
			// commit writes synchronously, so the stored count is up to date before the broadcast
			// below.
			editor.commit();

			String packagename = context.getPackageName();
			// The broadcast names this package and its SplashActivity class, so that launcher icon
			// shows the new badge.
			Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
			badgeIntent.putExtra("badge_count", badge_count);
			badgeIntent.putExtra("badge_count_package_name", packagename);
			badgeIntent.putExtra("badge_count_class_name", packagename + ".SplashActivity");
			sendBroadcast(badgeIntent);
		}

		ImageButton closeBtn = findViewById(R.id.closeBtn);
		closeBtn.setOnClickListener(new MallTalkCloseListener(this));

		fromSettings = getIntent().getBooleanExtra("fromSettings", false);


	 	if (newsUrl.equals("")) {
	 		// If the version lookup throws, "1.0" is sent instead.
	 		String version = "1.0";
			try {
				version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {

			}

			String osLang = Locale.getDefault().getLanguage();

			// The form body carries the app id, OS, version, device uid, system language and the
			// badge count computed above.
			String dataBody = "app_id=YOUR_APP_ID";
			dataBody += "&app_os=android";
			dataBody += "&app_ver=" + version;
			dataBody += "&app_uid=" + app_uid;
			dataBody += "&app_lang=" + osLang;
			dataBody += "&badge_count=" + badge_count;

			String newsFeedUrl = "http://appservice.example/API2.0/news_feed.php";

			// The news feed is requested as a POST with this body. A configured news URL is loaded
			// with a plain GET instead.
			webView.postUrl(newsFeedUrl, EncodingUtils.getBytes(dataBody, "BASE64"));
	 	} else {
	 		webView.loadUrl(newsUrl);
	 	}

	}

}
