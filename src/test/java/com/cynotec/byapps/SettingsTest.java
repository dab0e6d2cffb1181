/*
 * Robolectric tests of SettingsActivity, opened from the settings tab or the menu key after
 * MainActivity has stored the server's settings. The settings page is HTML loaded into a WebView,
 * and page() reads back the last loadDataWithBaseURL data. tap() imitates a click on a link by
 * handing the URL to the activity's WebViewClient. Results are checked through preferences,
 * toasts, dialogs and intents taken by started(). Every test must set server.settings before
 * opening the screen and must open it before using page or tap, since both read the settings
 * field.
 */
package com.cynotec.byapps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.cynotec.byapps.stub.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen as the settings tab and the menu key open it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Fields shared by the helpers: main and settings are filled by openByTab or by the test
	 * itself.
	 */
	AppServer server;
	MainActivity main;
	SettingsActivity settings;

	@Before
	public void serve() {
		server = AppStart.serve();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** From the launcher to MainActivity (which stores the server's settings), then the settings tab. */
	void openByTab() {
		main = AppStart.launchMain();
		main.findViewById(R.id.settingBtn).performClick();
		settings = AppStart.next(main, SettingsActivity.class);
	}

	String page() {
		// Only the most recent loadDataWithBaseURL call is returned, so a reload replaces what
		// earlier calls saw.
		return shadowOf(settings.webView).getLastLoadDataWithBaseURL().data;
	}

	boolean tap(String url) {
		WebView web = settings.webView;
		// True means the activity handled the URL itself; false means the WebView is left to load
		// it.
		return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	Intent started() {
		// Takes the next started intent from the application's queue, so each call consumes one.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void menuPageHoldsRowsOfStoredSettings() {
		// With a link list, the page is expected to have the coupon row and a Blog row with
		// icon_blog and the given URL; without one (next test), there is no coupon row.
		server.settings.settings_links = "default{|}Y{|}Blog{}http://blog.example";
		server.settings.cscall = "02-555-0100";
		openByTab();
		String html = page();
		// The push switch is expected to be on and the lock switch off.
		for (String row : new String[] {"'byapps://shopNews'", "'byapps://shopCoupon'", "'tel:02-555-0100'",
				"byapps_switch(this,'push',true)", "byapps_switch(this,'lock',false)", "icon_blog",
				"'http://blog.example'", ">Blog<", "'byapps://checkUpdate'"}) {
			assertTrue(row, html.contains(row));
		}
		// The tel: link is handled in the app and opens the dialer with ACTION_DIAL, not a call.
		assertTrue(tap("tel:02-555-0100"));
		Intent dial = started();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:02-555-0100", dial.getDataString());
	}

	@Test
	public void menuKeyWithoutLinksHasNoCouponAndSwitchesPushAndFindsLatestVersion() {
		main = AppStart.launchMain();
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		settings = AppStart.next(main, SettingsActivity.class);
		assertTrue(page().contains("byapps://shopNews"));
		assertFalse(page().contains("byapps://shopCoupon"));

		SharedPreferences prefs = settings.getSharedPreferences("co.kr.byapps.cynotec", Context.MODE_PRIVATE);
		boolean before = prefs.getBoolean("pushEnable", false);
		assertTrue(tap("byapps://pushSwitch"));
		// The fallback is the value that should no longer be there, so a missing key fails the
		// check: if before is false, the key must now read true, and the enable toast is expected.
		assertEquals(!before, prefs.getBoolean("pushEnable", before));
		assertEquals(settings.getString(before ? R.string.toast_msg_push_disable : R.string.toast_msg_push_enable),
				ShadowToast.getTextOfLatestToast());
		tap("byapps://pushSwitch");
		assertEquals(before, prefs.getBoolean("pushEnable", !before));

		tap("byapps://checkUpdate");
		// The server's default updatever of 1.0 gives the latest-version toast instead of a
		// dialog.
		assertEquals(settings.getString(R.string.toast_msg_latest_version), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newerVersionShowsUpdateDialog() {
		server.settings.updatever = "2.0";
		openByTab();
		assertTrue(page().contains(settings.getString(R.string.toast_msg_new_version)));
		tap("byapps://checkUpdate");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertSame(settings.updateDialog, dialog);
		assertTrue(dialog.isShowing());
		// The literal pins the English update_version text filled in with 2.0.
		assertEquals("A new version (2.0) is available. Update now?",
				((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
	}

	@Test
	public void threePartVersionAndLinkWithoutUrlStillOpenAndVideoWithoutPlayerLoadsInPage() {
		// A three-part version 1.0.1 must still count as newer, both in the startup dialog and on
		// the settings page.
		server.settings.updatever = "1.0.1";
		server.settings.settings_links = "default{|}Y{|}Blog";
		openByTab();
		String update = String.format(settings.getString(R.string.update_version), "1.0.1");
		// Same search as dialogShows in ServerSyncTest, but without the isShowing check.
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.tv_content) != null
				&& update.equals(((TextView) d.findViewById(R.id.tv_content)).getText().toString())));
		assertTrue(page().contains(settings.getString(R.string.toast_msg_new_version)));
		// A link entry without a URL gives no row at all.
		assertFalse(page().contains("Blog"));
		tap("byapps://checkUpdate");
		assertTrue(settings.updateDialog.isShowing());

		// Makes startActivity throw when no activity resolves the intent, so a video URL with no
		// player must be left for the WebView to load (false).
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertFalse(tap("http://m.shop.example/clip.mp4"));
	}

	@Test
	public void pointBarLeadsToLoginThenShowsPointsAndRewardList() {
		openByTab();
		TextView point = settings.findViewById(R.id.point);
		// Before login, the point bar shows login_need, and a click on it opens LoginActivity.
		assertEquals(settings.getString(R.string.login_need), point.getText().toString());
		settings.findViewById(R.id.myPoint).performClick();
		LoginActivity login = AppStart.next(settings, LoginActivity.class);

		// tester/secret is the server's seeded member with 100 points, so after login the bar
		// reads "100 PT".
		login.idInput.setText("tester");
		login.passwordInput.setText("secret");
		login.findViewById(R.id.send).performClick();
		AppStart.settle();
		assertEquals("100 PT", point.getText().toString());

		// Once logged in, the same click opens CommonActivity on the reward list instead of the
		// login screen.
		settings.findViewById(R.id.myPoint).performClick();
		Intent reward = started();
		assertEquals(CommonActivity.class.getName(), reward.getComponent().getClassName());
		assertEquals("http://appservice.example/API2.0/reward_list.php", reward.getStringExtra("url"));
		assertTrue(reward.getBooleanExtra("fromSettings", false));
	}
}
