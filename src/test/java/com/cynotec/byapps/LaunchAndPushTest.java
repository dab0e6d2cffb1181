/*
 * Robolectric tests of the first launch and of push messages, run against the server stub. The
 * first launch registers for push and moves to MainActivity when the reply arrives. Later launches
 * show the saved splash for splash_showtime seconds, and the consent dialog is asked only once and
 * sets pushEnable. A received push opens ShowMSGActivity, whose button leads to MainActivity with
 * its link or to the news screen. Each test gets fresh fields: a server, the application with its
 * shadow, and the app's preferences.
 */
package com.cynotec.byapps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynotec.byapps.stub.AppServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class LaunchAndPushTest {
	final AppServer server = AppStart.serve();
	final Application app = RuntimeEnvironment.getApplication();
	final ShadowApplication shadowApp = shadowOf(app);
	/**
	 * Uses the preferences file the app code uses, so tests read what the app stored; mode 0 is
	 * MODE_PRIVATE.
	 */
	final SharedPreferences prefs = app.getSharedPreferences("co.kr.byapps.cynotec", 0);

	@After
	public void stop() {
		server.stop();
	}

	/** First run up to the push consent dialog, answered with bt_left (agree) or bt_right (decline). */
	MainActivity firstRun(int answer) {
		MainActivity main = AppStart.launchMain();
		// Clicking the given consent button both answers the dialog and closes it.
		main.pushAgreeDialog.findViewById(answer).performClick();
		AppStart.settle();
		// Clears the activity starts queued so far, so later getNextStartedActivity calls only see
		// starts caused by the test's own actions.
		shadowApp.clearNextStartedActivities();
		return main;
	}

	void push(String openUrl) {
		// A RECEIVE broadcast limited to this package and category, with the msg, openurl and
		// imgurl extras that PushReceiver reads; idle() delivers it on the main looper.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
				.addCategory(app.getPackageName()).putExtra("msg", "Sale today").putExtra("openurl", openUrl)
				.putExtra("imgurl", server.imageUrl("push.png"));
		app.sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void firstRunRegistersAndGoesOnWhenTheRegistrationArrives() {
		SplashActivity splash = AppStart.launch();
		// The first broadcast recorded after launch is the registration reply, and its
		// registration_id is compared later.
		Intent registration = shadowApp.getBroadcastIntents().get(0);
		assertEquals("com.google.android.c2dm.intent.REGISTRATION", registration.getAction());
		MainActivity main = AppStart.next(splash, MainActivity.class);
		// After the splash the reply's id is stored as device_id, and a non-empty app_uid has been
		// generated.
		assertEquals(registration.getStringExtra("registration_id"), prefs.getString("device_id", ""));
		assertNotEquals("", prefs.getString("app_uid", ""));
		assertTrue(splash.isFinishing());
		assertNotNull(main.mainWebView);
	}

	@Test
	public void laterRunShowsSavedSplashAndWaitsSplashTimeWithoutRegistering() {
		server.settings.splash_showtime = "3";
		// A complete first run before this lets the app save the splash and its consent answer, so
		// the launch below is a later run.
		firstRun(R.id.bt_left);
		shadowApp.clearBroadcastIntents();
		SplashActivity splash = AppStart.launch();
		ImageView image = splash.findViewById(R.id.splash);
		// Expects the saved splash image, recognized by its bitmap height.
		assertEquals(96, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
		// 2900 ms is just under the 3-second splash time, so MainActivity must not have started
		// yet; 200 ms more passes it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowApp.peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(MainActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
		// A later run sends no registration broadcast.
		assertTrue(shadowApp.getBroadcastIntents().isEmpty());
	}

	@Test
	public void firstMainAsksAndAgreeTurnsPushOnOnce() {
		MainActivity main = AppStart.launchMain();
		TextView text = main.pushAgreeDialog.findViewById(R.id.tv_content);
		// The consent text is the push_agree string formatted with the app name.
		assertEquals(main.getString(R.string.push_agree, main.getString(R.string.app_name)), text.getText().toString());
		main.pushAgreeDialog.findViewById(R.id.bt_left).performClick();
		assertTrue(prefs.getBoolean("pushEnable", false));
		assertTrue(prefs.getBoolean("pushAgreeCheck", false));
		assertFalse(main.pushAgreeDialog.isShowing());
		// A second launch finds pushAgreeCheck set and shows no dialog, so pushAgreeDialog stays
		// null.
		assertNull(AppStart.launchMain().pushAgreeDialog);
	}

	@Test
	public void declineTurnsPushOffAndMessagesAreNotShown() {
		firstRun(R.id.bt_right);
		// The default of true makes a missing value fail this check, so declining must store an
		// explicit false.
		assertFalse(prefs.getBoolean("pushEnable", true));
		assertTrue(prefs.getBoolean("pushAgreeCheck", false));
		push("http://m.shop.example/sale");
		// With pushEnable false, PushReceiver starts no activity for the message.
		assertNull(shadowApp.getNextStartedActivity());
	}

	@Test
	public void checkNowOpensTheLinkAndReportsThePushCheck() {
		MainActivity main = firstRun(R.id.bt_left);
		push("http://m.shop.example/sale");
		ShowMSGActivity msg = AppStart.next(main, ShowMSGActivity.class);
		assertEquals("Sale today", ((TextView) msg.messageDialog.findViewById(R.id.tv_content)).getText().toString());
		// bt_left is the button that opens the message's link.
		msg.messageDialog.findViewById(R.id.bt_left).performClick();
		MainActivity opened = AppStart.next(msg, MainActivity.class);
		// The opened MainActivity carries pushCheck and loads openurl, and the server's first
		// check_push.php request carries this install's app_uid.
		assertTrue(opened.getIntent().getBooleanExtra("pushCheck", false));
		assertEquals("http://m.shop.example/sale", shadowOf(opened.mainWebView).getLastLoadedUrl());
		assertEquals(prefs.getString("app_uid", ""), server.requests("check_push.php").get(0).get("app_uid"));
	}

	@Test
	public void messageWithoutLinkOffersOneButtonThatOpensTheNews() {
		MainActivity main = firstRun(R.id.bt_left);
		push("");
		ShowMSGActivity msg = AppStart.next(main, ShowMSGActivity.class);
		// Without a link the second button is hidden, leaving bt_left as the only choice.
		assertEquals(View.GONE, msg.messageDialog.findViewById(R.id.bt_right).getVisibility());
		msg.messageDialog.findViewById(R.id.bt_left).performClick();
		MainActivity opened = AppStart.next(msg, MainActivity.class);
		assertTrue(opened.getIntent().getBooleanExtra("openTalk", false));
		// MainActivity opened with openTalk then starts the news screen, MallTalkActivity.
		assertEquals(MallTalkActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
	}
}
