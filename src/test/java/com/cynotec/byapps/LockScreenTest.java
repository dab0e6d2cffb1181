/*
 * Runs the lock-screen feature end to end under Robolectric as the member "tester", whose id is
 * written to the app's preferences before each launch. A page command sent through the web view
 * client turns the lock screen on and starts LockScreenService, which the helpers then create the
 * way the system would. A screen-off broadcast then yields a LockScreenActivity, whose banner
 * flipper and drag button are driven with synthetic touch events. The assertions check the
 * requests the AppServer recorded, the banner JSON and image files stored locally, and which
 * screens finish or start.
 */
package com.cynotec.byapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.cynotec.byapps.stub.AppServer;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

// The lock screen, from the launcher intent against the server stand-in, logged in.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostRecorder.class)
public class LockScreenTest {
	/**
	 * A new server is started before each test and stopped after it, so its recorded requests
	 * never carry over between tests.
	 */
	private AppServer server;
	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		server = AppStart.serve();
		app = RuntimeEnvironment.getApplication();
		// This is the same preferences file the app reads; commit writes synchronously, so the
		// member id is in place before the main screen launches.
		prefs = app.getSharedPreferences("co.kr.byapps.cynotec", Context.MODE_PRIVATE);
		prefs.edit().putString("byappsID", "tester").commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private MainActivity start() {
		// AppStart.settle runs after launch so that the startup work has finished before a test
		// sends page commands.
		MainActivity main = AppStart.launchMain();
		AppStart.settle();
		return main;
	}

	/** Creates the service the app started, as the system does. */
	private ServiceController<LockScreenService> startedService() {
		// Settling first lets the command's start request reach the application shadow; the intent
		// is checked against LockScreenService and then reused to build and create the service, so
		// a test fails here if nothing was started.
		AppStart.settle();
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(LockScreenService.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildService(LockScreenService.class, intent).create();
	}

	/** Sends screen-off to the app; the lock screen it starts, if any. */
	private LockScreenActivity screenOff() {
		// Idling the main looper lets any receiver the service registered handle the broadcast; a
		// queued activity intent is built with setup(), and null is returned when none was
		// started, which the switch-off test relies on.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(app).getNextStartedActivity();
		return intent == null ? null : Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();
	}

	private static void touch(View view, int action, float x, float y, long time) {
		// Down time is 0 and meta state 0; the event goes straight to the view's dispatch, so that
		// view's touch handling sees it without any layout hit-testing.
		view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
	}

	private static void slide(LockScreenActivity lock, float toX) {
		// Down at x=160, a move to toX at 10 ms and up at 20 ms; a toX of 1000 drags right and
		// -1000 drags left, far past any screen edge.
		touch(lock.dragButton, MotionEvent.ACTION_DOWN, 160, 0, 0);
		touch(lock.dragButton, MotionEvent.ACTION_MOVE, toX, 0, 10);
		touch(lock.dragButton, MotionEvent.ACTION_UP, toX, 0, 20);
	}

	@Test
	public void lockAgreeFetchesBannersAndScreenOffShowsThemAndUnlockCreditsBanner() throws Exception {
		MainActivity main = start();
		// The command is handed to the client as if the page had navigated to it, with no real
		// page load.
		shadowOf(main.mainWebView).getWebViewClient().shouldOverrideUrlLoading(main.mainWebView, "byapps://lockAgree");
		ServiceController<LockScreenService> service = startedService();
		// One banner request must have been made; the stored JSON must hold the banner with idx
		// 12, and the two image files must be non-empty.
		assertEquals(1, server.requests("check_lock_banner.php").size());
		assertTrue(prefs.getString("lockjson", "").contains("\"idx\":\"12\""));
		assertTrue(new File(app.getFilesDir(), "banner0.png").length() > 0);
		assertTrue(new File(app.getFilesDir(), "banner1.png").length() > 0);

		LockScreenActivity lock = screenOff();
		// The flipper holds one child for each of the two downloaded banners.
		assertEquals(2, lock.viewFlipper.getChildCount());
		// The clock text can arrive after a delay, so the loop polls up to 100 times, 20 ms apart
		// (about 2 s), idling the main looper each time so posted updates run.
		for (int i = 0; i < 100 && lock.timeDisplay.getText().length() == 0; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Accepts clock text such as 9:05 or 12:30.
		assertTrue(lock.timeDisplay.getText().toString().matches("\\d{1,2}:\\d\\d"));

		// An upward swipe from y=400 to y=100 over 100 ms must move the flipper from child 0 to
		// child 1.
		touch(lock.viewFlipper, MotionEvent.ACTION_DOWN, 160, 400, 0);
		touch(lock.viewFlipper, MotionEvent.ACTION_MOVE, 160, 250, 50);
		touch(lock.viewFlipper, MotionEvent.ACTION_UP, 160, 100, 100);
		assertEquals(1, lock.viewFlipper.getDisplayedChild());

		slide(lock, 1000);
		AppStart.settle();
		// Only the last recorded point request is checked, so earlier ones do not matter;
		// destroying the service afterwards ends its life cycle.
		List<Map<String, String>> credits = server.requests("check_banner_point.php");
		assertEquals("12", credits.get(credits.size() - 1).get("rid"));
		assertTrue(lock.isFinishing());
		service.destroy();
	}

	@Test
	public void backToBackBannerDownloadsKeepTheirOwnUrlAndAFailedSaveIsNotRecorded() {
		// The static context is assigned by hand because no activity sets it in this test.
		BannerManager.context = app;
		// A directory at banner1.png's path makes saving the second image fail.
		new File(app.getFilesDir(), "banner1.png").mkdirs();
		// Two tasks are started back to back; each must record its own URL, not the other's.
		new BannerImageDownloadTask().execute(server.imageUrl("first.png"), "0");
		new BannerImageDownloadTask().execute(server.imageUrl("second.png"), "1");
		AppStart.settle();
		assertEquals(server.imageUrl("first.png"), prefs.getString("banner0", null));
		assertTrue(new File(app.getFilesDir(), "banner0.png").length() > 0);
		// The failed save must leave no banner1 preference, while banner0 is recorded with the
		// first URL.
		assertFalse(prefs.contains("banner1"));
	}

	@Test
	public void settingsLockSwitchSlideLeftPostsBannerPointAndSwitchOffStopsLockScreen() {
		MainActivity main = start();
		main.openSettings();
		SettingsActivity settings = AppStart.next(main, SettingsActivity.class);
		WebView page = settings.webView;
		// The first lockSwitch turns the lock screen on and starts the service; the same command
		// at 150 turns it off.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "byapps://lockSwitch");
		ServiceController<LockScreenService> service = startedService();

		LockScreenActivity lock = screenOff();
		// Sliding left, unlike sliding right, opens banner 11 in a new main screen, which posts
		// the point credit through its own web view.
		slide(lock, -1000);
		assertTrue(lock.isFinishing());
		MainActivity banner = AppStart.next(lock, MainActivity.class);
		assertEquals("byapps://bannerLink?11", banner.getIntent().getStringExtra("openurl"));
		PostRecorder posted = Shadow.extract(banner.mainWebView);
		// PostRecorder captures the POST that the web view would make, so its URL and body can be
		// checked without a network.
		assertEquals("http://appserver.example/API2.0/check_banner_point.php", posted.url);
		assertTrue(posted.data.contains("&reward_id=tester&rid=11"));

		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "byapps://lockSwitch");
		// The second lockSwitch must stop the service; after it is destroyed, screen-off must
		// start no lock screen.
		assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		assertNull(screenOff());
	}
}
