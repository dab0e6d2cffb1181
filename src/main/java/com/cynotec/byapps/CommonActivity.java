/*
 * Shows a coupon box or reward list page in a web view, under a custom title bar with a close
 * button. onCreate POSTs a form body to the URL given in the "url" extra. The body holds the app
 * version, the stored app_uid, the device language and the stored byappsID, so the server can
 * build the page for this install.
 */
package com.cynotec.byapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Locale;

import org.apache.http.util.EncodingUtils;

// 쿠폰함, 리워드 리스트 화면
public class CommonActivity extends Activity {

	WebView webView;
	Context context;

	boolean fromSettings = false;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before setContentView and setFeatureInt after it, or
		// the custom title layout is not applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.common);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		context = this;

		TextView title = findViewById(R.id.topBartitle);
		title.setText(getString(R.string.app_name));

		ImageButton closeBtn = findViewById(R.id.closeBtn);
		closeBtn.setOnClickListener(new FinishClickListener(this));

		webView = findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new CommonWebChromeClient(this));
		webView.setWebViewClient(new CustomWebViewClient(this));

		// Stays false when the opener passed no such extra.
		fromSettings = getIntent().getBooleanExtra("fromSettings", false);

		SharedPreferences sharedPrefs = getSharedPreferences("co.kr.byapps.cynotec", Context.MODE_PRIVATE);
		String version = "1.0";
		// If the package lookup fails, the version sent stays "1.0".
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		String dataBody = "app_id=YOUR_APP_ID";
		dataBody += "&app_os=android";
		dataBody += "&app_ver=" + version;
		// Missing preferences are sent as empty fields, for example "&app_uid=".
		dataBody += "&app_uid=" + sharedPrefs.getString("app_uid", "");
		dataBody += "&app_lang=" + Locale.getDefault().getLanguage();
		dataBody += "&reward_id=" + sharedPrefs.getString("byappsID", "");

		// postUrl sends the body as the POST payload of the first load, so the page is requested
		// with these fields rather than fetched with a GET.
		webView.postUrl(getIntent().getStringExtra("url"), EncodingUtils.getBytes(dataBody, "BASE64"));
	}
}
