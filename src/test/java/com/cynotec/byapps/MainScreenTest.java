/*
 * Checks the main screen through Robolectric's WebView shadow: the home URL loaded at launch, the
 * progress bar and the back and forward buttons as the client's page callbacks fire, and the back
 * and menu keys. The shadow loads no pages and fires no callbacks, so the tests call onPageStarted
 * and onPageFinished themselves and push history entries by hand.
 */
package com.cynotec.byapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cynotec.byapps.stub.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

// The main web screen, from the launcher intent.
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private AppServer server;

	@Before
	public void setUp() {
		server = AppStart.serve();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static MainActivity start() {
		return AppStart.launchMain();
	}

	@Test
	public void loadsHomeAndFollowsPageLoadsAndHistory() {
		MainActivity main = start();
		WebView web = main.mainWebView;
		// With no homeurl preference set, the default shop URL is loaded.
		assertEquals("http://m.shop.example", shadowOf(web).getLastLoadedUrl());

		WebViewClient client = shadowOf(web).getWebViewClient();
		// onPageStarted must show the progress bar, and onPageFinished must hide it.
		client.onPageStarted(web, "http://m.shop.example/item", null);
		assertEquals(View.VISIBLE, main.progressBar.getVisibility());
		// Two history entries put the shadow at the second one, so back is possible and forward is
		// not, and the buttons' clickable state must follow that.
		shadowOf(web).pushEntryToHistory("http://m.shop.example");
		shadowOf(web).pushEntryToHistory("http://m.shop.example/item");
		client.onPageFinished(web, "http://m.shop.example/item");
		assertEquals(View.GONE, main.progressBar.getVisibility());
		assertTrue(main.prevButton.isClickable());
		assertFalse(main.nextButton.isClickable());

		// With history available, back calls goBack once instead of exiting; the finish callback
		// is then fired by hand to refresh the buttons.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		client.onPageFinished(web, "http://m.shop.example");
		assertFalse(main.prevButton.isClickable());
		assertTrue(main.nextButton.isClickable());
	}

	@Test
	public void homeUrlSettingIsLoaded() {
		// A homeurl written before launch takes the place of the default URL.
		RuntimeEnvironment.getApplication().getSharedPreferences("co.kr.byapps.cynotec", Context.MODE_PRIVATE)
				.edit().putString("homeurl", "http://home.example/").commit();
		assertEquals("http://home.example/", shadowOf(start().mainWebView).getLastLoadedUrl());
	}

	@Test
	public void backWithoutHistoryShowsExitToastAndMenuOpensSettings() {
		MainActivity main = start();
		// Any activity started at launch is drained first, so the check at 361 sees only the one
		// the menu key starts.
		shadowOf(main).getNextStartedActivity();
		// Back with no history is consumed and only shows the back_finish toast; the screen does
		// not finish on this press.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(main.getString(R.string.back_finish), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
