/*
 * Covers the login screen and the point page commands, both with and without a logged-in member.
 * page() feeds a command URL to the main web view's client and settles, and login() fills in and
 * submits the form the same way. While logged out, the point commands show a guide dialog whose
 * left button opens LoginActivity. That screen checks input locally before calling login_cert.php,
 * and on success stores the member id and points. The AppServer's member table can be edited
 * during a test to change its replies.
 */
package com.cynotec.byapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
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

// The login and the page's point commands, from the launcher intent against the server stand-in.
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private AppServer server;
	/**
	 * Only the last test writes a member id before launch; the others start logged out.
	 */
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		server = AppStart.serve();
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("co.kr.byapps.cynotec", Context.MODE_PRIVATE);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private MainActivity start() {
		MainActivity main = AppStart.launchMain();
		AppStart.settle();
		return main;
	}

	private static void page(MainActivity main, String url) {
		// Settling after the command lets any request it triggered finish before the test asserts.
		shadowOf(main.mainWebView).getWebViewClient().shouldOverrideUrlLoading(main.mainWebView, url);
		AppStart.settle();
	}

	private static String content(Dialog dialog) {
		// The guide and message dialogs show their text in tv_content.
		return ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
	}

	private static void login(LoginActivity login, String id, String password) {
		login.idInput.setText(id);
		login.passwordInput.setText(password);
		// Clicking send and then settling ensures the login reply has been handled before the
		// toasts are read.
		login.findViewById(R.id.send).performClick();
		AppStart.settle();
	}

	@Test
	public void loggedOutPointCommandsGuideToLoginWhichRefusesBadInput() {
		MainActivity main = start();
		LoginActivity login = null;
		// Both commands must behave the same while logged out; the loop keeps the last
		// LoginActivity for the checks below.
		for (String command : new String[] {"byapps://appPointList", "byapps://checkAppPoint"}) {
			page(main, command);
			Dialog guide = ShadowDialog.getLatestDialog();
			// The expected text is login_guide with the app name formatted in.
			assertEquals(String.format(main.getString(R.string.login_guide), main.getString(R.string.app_name)), content(guide));
			guide.findViewById(R.id.bt_left).performClick();
			assertFalse(guide.isShowing());
			login = AppStart.next(main, LoginActivity.class);
		}
		// No point request may be sent while no member is logged in.
		assertTrue(server.requests("check_app_point.php").isEmpty());

		login(login, "", "secret");
		assertEquals(login.getString(R.string.toast_msg_id), ShadowToast.getTextOfLatestToast());
		login(login, "tester", "");
		assertEquals(login.getString(R.string.toast_msg_pw), ShadowToast.getTextOfLatestToast());
		assertTrue(server.requests("login_cert.php").isEmpty());
		login(login, "tester", "wrong");
		// A refused login shows the server's own message as the toast.
		assertEquals("wrong id or password", ShadowToast.getTextOfLatestToast());
		// With the server stopped, the attempt fails on the network, so the id stays empty and the
		// screen stays open.
		server.stop();
		login(login, "tester", "secret");
		assertEquals(login.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		assertEquals("", prefs.getString("byappsID", ""));
		assertFalse(login.isFinishing());
	}

	@Test
	public void loginFromSettingsStoresMemberRefreshesPointsAndCloses() {
		MainActivity main = start();
		page(main, "byapps://showSettings");
		SettingsActivity settings = AppStart.next(main, SettingsActivity.class);
		TextView point = settings.findViewById(R.id.point);
		// With no member stored, the point label shows login_need, and tapping myPoint opens the
		// login screen.
		assertEquals(settings.getString(R.string.login_need), point.getText().toString());
		settings.findViewById(R.id.myPoint).performClick();
		LoginActivity login = AppStart.next(settings, LoginActivity.class);

		login(login, "tester", "secret");
		assertEquals("tester", prefs.getString("byappsID", ""));
		// The test expects 100 points for tester and the label in the form "100 PT", updated while
		// settings stays open.
		assertEquals(100, prefs.getInt("apppoint", 0));
		assertEquals("100 PT", point.getText().toString());
		assertTrue(login.isFinishing());
	}

	@Test
	public void loggedInPointCommandsStorePointsShowMessageAndOpenRewardList() {
		// The id is stored before launch, so the app starts logged in.
		prefs.edit().putString("byappsID", "tester").commit();
		MainActivity main = start();
		// The points are changed after launch, so 250 can only come from the request that
		// checkAppPoint makes.
		server.members.get("tester").points = 250;
		page(main, "byapps://checkAppPoint");
		assertEquals(250, prefs.getInt("apppoint", 0));
		assertEquals("You have 250 points", content(ShadowDialog.getLatestDialog()));

		page(main, "byapps://appPointList");
		CommonActivity list = AppStart.next(main, CommonActivity.class);
		// appPointList opens a CommonActivity with the reward list URL passed as its "url" extra.
		assertEquals("http://appserver.example/API2.0/reward_list.php", list.getIntent().getStringExtra("url"));
	}
}
