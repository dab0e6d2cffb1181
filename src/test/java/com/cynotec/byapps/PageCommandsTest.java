/*
 * Hands URLs straight to the main web view's client and checks where each one ends up. setUp
 * starts the server and the main screen and keeps the client and preferences for the tests, which
 * call AppStart.settle only where a request has to finish. The window command opens a sub main
 * screen, getUId calls back into the page's JavaScript, and shopStat and loginCert reach the
 * server or the preferences. tel, mailto and http links are also covered.
 */
package com.cynotec.byapps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cynotec.byapps.stub.AppServer;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Links in the app's scheme, handed to the main web view's client, reach their commands. */
@RunWith(RobolectricTestRunner.class)
public class PageCommandsTest {
	AppServer server;
	MainActivity main;
	WebView web;
	WebViewClient client;
	SharedPreferences prefs;

	@Before
	public void start() {
		server = AppStart.serve();
		main = AppStart.launchMain();
		web = main.mainWebView;
		client = shadowOf(web).getWebViewClient();
		prefs = main.getSharedPreferences("co.kr.byapps.cynotec", Context.MODE_PRIVATE);
	}

	@After
	public void stop() {
		server.stop();
	}

	Intent started() {
		// Each call takes one queued intent from the application shadow and returns null once none
		// are left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void windowOpensSubPageThatLoadsUrlAndClosesByTab() {
		String url = "http://m.shop.example/goods.php?no=5";
		// Everything after ? is passed on unchanged as the openurl extra of a new MainActivity.
		assertTrue(client.shouldOverrideUrlLoading(web, "byapps://window?" + url));
		Intent intent = started();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(url, intent.getStringExtra("openurl"));

		MainActivity sub = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		assertEquals(url, shadowOf(sub.mainWebView).getLastLoadedUrl());
		// The sub screen hides the news tab, and its settings button finishes it without starting
		// settings.
		assertEquals(View.INVISIBLE, sub.findViewById(R.id.newsBtn).getVisibility());
		sub.findViewById(R.id.settingBtn).performClick();
		assertTrue(sub.isFinishing());
		assertNull(started());
		// After the first screen resumes, the static appContext must point to it again.
		main.onResume();
		assertSame(main, MainActivity.appContext);
	}

	@Test
	public void getUIdCallsPageBackWithUidAndSwitches() {
		String uid = prefs.getString("app_uid", "");
		// app_uid is created during launch, so it must already be set.
		assertFalse(uid.isEmpty());
		prefs.edit().putBoolean("pushEnable", true).commit();
		client.shouldOverrideUrlLoading(web, "byapps://getUId?onUid");
		// The text after ? names the page function; it is called with the uid and, with pushEnable
		// true, true as the second argument.
		assertEquals("onUid(\"" + uid + "\",true,false);", shadowOf(web).getLastEvaluatedJavascript());
	}

	@Test
	public void shopStatPostsItsData() {
		// The text after ? is sent as stat_data along with app_uid, in exactly one request.
		client.shouldOverrideUrlLoading(web, "byapps://shopStat?goods_view_5");
		AppStart.settle();
		List<Map<String, String>> stats = server.requests("app_common_stat.php");
		assertEquals(1, stats.size());
		assertEquals("goods_view_5", stats.get(0).get("stat_data"));
		assertEquals(prefs.getString("app_uid", ""), stats.get(0).get("app_uid"));
	}

	@Test
	public void loginCertStoresValidIdAndRemovesInvalidOne() {
		client.shouldOverrideUrlLoading(web, "byapps://loginCert?tester");
		assertFalse(prefs.getString("byappsID", "").isEmpty());
		assertEquals(main.getString(R.string.toast_msg_issue), ShadowToast.getTextOfLatestToast());

		// An id containing quotes is rejected: any stored id is removed and the fail toast is
		// shown.
		client.shouldOverrideUrlLoading(web, "byapps://loginCert?x' or '1");
		assertFalse(prefs.contains("byappsID"));
		assertEquals(main.getString(R.string.toast_msg_issue_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void otherSchemesLeaveForSystemAndHttpLoadsInPlace() {
		String before = shadowOf(web).getLastLoadedUrl();
		// tel and mailto links are handled by the client, which sends ACTION_DIAL and
		// ACTION_SENDTO intents with the same data and leaves the page where it was.
		assertTrue(client.shouldOverrideUrlLoading(web, "tel:0212345678"));
		Intent dial = started();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0212345678", dial.getDataString());
		assertTrue(client.shouldOverrideUrlLoading(web, "mailto:help@shop.example"));
		Intent mail = started();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:help@shop.example", mail.getDataString());
		assertEquals(before, shadowOf(web).getLastLoadedUrl());

		// An http link returns false so the web view loads it itself, and no activity is started.
		assertFalse(client.shouldOverrideUrlLoading(web, "http://m.shop.example/cart.php"));
		assertNull(started());
	}
}
