/*
 * Robolectric tests of the app's startup against a fresh AppServer, which setUp starts and
 * tearDown stops for each test. Each test first sets the server's settings, then launches
 * MainActivity and settles. It then checks what landed in the app's SharedPreferences and what the
 * user sees: the news badge, dialogs, toasts, the splash and the service-end alert.
 */
package com.cynotec.byapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynotec.byapps.stub.AppServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// The server sync at start, from the launcher intent against the server stand-in.
@RunWith(RobolectricTestRunner.class)
public class ServerSyncTest {
	private AppServer server;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		server = AppStart.serve();
		// The app's settings store, read back here to see what the startup answer stored; the file
		// name must match the one the app writes, or every getString below falls back to its
		// default.
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("co.kr.byapps.cynotec", Context.MODE_PRIVATE);
	}

	@After
	public void tearDown() {
		// Stopping the server shuts down its HTTP listener and its executor, so no server from an
		// earlier test is left running.
		server.stop();
	}

	/**
	 * Counts only dialogs that are still showing and have an R.id.tv_content view with exactly
	 * this text, so dismissed dialogs and plain AlertDialogs never match.
	 */
	private static boolean dialogShows(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView content = d.findViewById(R.id.tv_content);
			if (d.isShowing() && content != null && text.equals(content.getText().toString())) return true;
		}
		return false;
	}

	@Test
	public void startStoresSettingsShowsBadgeUpdateMessageAndSplashThenServiceEnds() {
		// updatever 1.1 is above the server's default of 1.0, and msg_pop "1" asks for the message
		// as a dialog; the second test leaves msg_pop at "0" and expects a toast instead.
		server.settings.updatever = "1.1";
		server.settings.msg = "Sale today";
		server.settings.msg_pop = "1";
		MainActivity main = AppStart.launchMain();
		// The preference checks below only hold once the launch's server answer has been handled,
		// so settle runs before them.
		AppStart.settle();

		assertEquals("default", prefs.getString("tabstyle", null));
		assertTrue(prefs.getBoolean("bottom_menu_show", false));
		assertEquals("http://m.shop.example", prefs.getString("homeurl", null));
		assertTrue(prefs.getBoolean("lockScreen", false));
		assertEquals("1.1", prefs.getString("updatever", null));
		// The server sends newnews 5 and newcoupon 3 by default, and both flags are expected to be
		// true.
		assertTrue(prefs.getBoolean("isNew", false) && prefs.getBoolean("isNewcoupon", false));
		// No member matches the launch's reward_id, so the server answers point "0" and 0 is
		// expected to be stored.
		assertEquals(0, prefs.getInt("apppoint", -1));
		assertEquals("Y", prefs.getString("expire", null));
		assertEquals(R.drawable.tab_news_new_click, shadowOf(main.newsButton.getBackground()).getCreatedFromResId());
		assertTrue(dialogShows(String.format(main.getString(R.string.update_version), "1.1")));
		assertTrue(dialogShows("Sale today"));

		// The server points its splash setting at its own splash.png, so that URL is kept and the
		// downloaded file must not be empty.
		assertEquals(server.imageUrl("splash.png"), prefs.getString("savedsplash", null));
		assertTrue(new File(prefs.getString("newsplash", "")).length() > 0);
		SplashActivity splash = AppStart.launch();
		ImageView image = splash.findViewById(R.id.splash);
		// 96 is the height of the server's 64x96 splash PNG, which shows that the downloaded
		// image, not a bundled one, is displayed.
		assertEquals(96, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());

		MainActivity next = AppStart.next(splash, MainActivity.class);
		AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
		// Pressing the positive button of the service-end alert must finish the activity; settle
		// lets the click's effects run first.
		assertEquals(next.getString(R.string.service_end), shadowOf(end).getMessage());
		end.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppStart.settle();
		assertTrue(next.isFinishing());
	}

	@Test
	public void storedServerVersionKeepsSettingsAndMessageWithoutPopIsToast() {
		// "2" equals the server's version, so the server answers update "" and leaves out homeurl,
		// splash and the other layout keys. The stored homeurl therefore stays as it is and splash
		// stays unset.
		prefs.edit().putString("update", "2").putString("homeurl", "http://mine.example").commit();
		server.settings.msg = "Hello";
		MainActivity main = AppStart.launchMain();
		AppStart.settle();

		assertEquals("http://mine.example", prefs.getString("homeurl", null));
		assertEquals("", prefs.getString("splash", ""));
		assertEquals("Y", prefs.getString("expire", null));
		assertEquals("Hello", ShadowToast.getTextOfLatestToast());
		assertFalse(dialogShows("Hello"));
		// With the server's default updatever of 1.0, no update dialog is expected.
		assertFalse(dialogShows(String.format(main.getString(R.string.update_version), "1.0")));
	}
}
