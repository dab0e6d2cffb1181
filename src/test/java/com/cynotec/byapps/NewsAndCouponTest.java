/*
 * Checks the news screen (MallTalkActivity) and the coupon page (CommonActivity), opened from the
 * news tab, page commands and the settings screen. settings_links is set on the server before
 * launch, so the app picks it up at start. The PostRecorder shadow records the URL and body each
 * screen posts to its web view. An http link tapped inside either screen loads in the main web
 * view and finishes that screen, and also the settings screen when that is where it was opened
 * from.
 */
package com.cynotec.byapps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

/** The news screen and the coupon and reward pages, as the tabs and page commands open them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostRecorder.class)
public class NewsAndCouponTest {

	/**
	 * Shared by launch() and the helpers; prefs is only set once launch() has run.
	 */
	AppServer server;
	MainActivity main;
	SharedPreferences prefs;

	@Before
	public void serve() {
		server = AppStart.serve();
	}

	@After
	public void stop() {
		server.stop();
	}

	void launch() {
		main = AppStart.launchMain();
		AppStart.settle();
		// prefs is read after launch because the app writes app_uid and the new-item flags during
		// start.
		prefs = main.getSharedPreferences("co.kr.byapps.cynotec", Context.MODE_PRIVATE);
	}

	static boolean tap(WebView web, String url) {
		return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	SettingsActivity openSettings() {
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		return AppStart.next(main, SettingsActivity.class);
	}

	String mainUrl() {
		return shadowOf(main.mainWebView).getLastLoadedUrl();
	}

	@Test
	public void newsTabPostsFeedClearsBadgeAndSendsLinksToMain() {
		// Item 0 keeps the default news title and gives no URL, so the feed is posted.
		server.settings.settings_links = "default{}default{|}Y{|}Blog{}http://blog.example";
		// The launch must set both new-item flags, and opening news must clear isNew.
		launch();
		assertTrue(prefs.getBoolean("isNew", false));
		assertTrue(prefs.getBoolean("isNewcoupon", false));
		main.findViewById(R.id.newsBtn).performClick();
		MallTalkActivity news = AppStart.next(main, MallTalkActivity.class);

		PostRecorder post = Shadow.extract(news.webView);
		assertEquals("http://appservice.example/API2.0/news_feed.php", post.url);
		// app_uid must appear as a separate field between & delimiters, and badge_count must be
		// the last field.
		assertTrue(post.data, post.data.contains("&app_uid=" + prefs.getString("app_uid", "") + "&"));
		assertTrue(post.data, post.data.endsWith("&badge_count=1"));
		assertFalse(prefs.contains("isNew"));
		assertEquals(1, prefs.getInt("badge_count", 0));

		// The tap returns true because the news screen handles the link itself, loading it in the
		// main screen rather than its own view.
		assertTrue(tap(news.webView, "http://m.shop.example/event.php"));
		assertEquals("http://m.shop.example/event.php", mainUrl());
		assertTrue(news.isFinishing());
	}

	@Test
	public void customNewsUrlLoadsInsteadOfFeed() {
		// A title with a URL makes the news screen load that URL directly, so no POST is recorded.
		server.settings.settings_links = "News{}http://news.example";
		launch();
		tap(main.mainWebView, "byapps://shopNews");
		MallTalkActivity news = AppStart.next(main, MallTalkActivity.class);
		assertEquals("http://news.example", shadowOf(news.webView).getLastLoadedUrl());
		assertNull(((PostRecorder) Shadow.extract(news.webView)).url);
	}

	@Test
	public void newsTitleWithoutUrlFieldStillOpensFeed() {
		// A lone title with no URL field still opens the feed, and the title appears in the top
		// bar.
		server.settings.settings_links = "Shop news";
		launch();
		main.findViewById(R.id.newsBtn).performClick();
		MallTalkActivity news = AppStart.next(main, MallTalkActivity.class);
		assertEquals("Shop news", ((TextView) news.findViewById(R.id.topBartitle)).getText().toString());
		assertEquals("http://appservice.example/API2.0/news_feed.php", ((PostRecorder) Shadow.extract(news.webView)).url);
	}

	@Test
	public void newsLinkFromSettingsClosesSettingsToo() {
		launch();
		SettingsActivity settings = openSettings();
		// Opened from settings, tapping a link must finish both the news screen and settings.
		tap(settings.webView, "byapps://shopNews");
		MallTalkActivity news = AppStart.next(settings, MallTalkActivity.class);
		tap(news.webView, "http://m.shop.example/notice.php");
		assertEquals("http://m.shop.example/notice.php", mainUrl());
		assertTrue(news.isFinishing());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void couponPagePostsIdsCopiesCodeAndSendsLinksToMain() {
		launch();
		// loginCert stores tester as the member id, which the coupon POST must end with as
		// reward_id.
		tap(main.mainWebView, "byapps://loginCert?tester");
		tap(main.mainWebView, "byapps://shopCoupon");
		CommonActivity coupon = AppStart.next(main, CommonActivity.class);

		PostRecorder post = Shadow.extract(coupon.webView);
		assertEquals("http://appserver.example/API2.0/app_coupon.php", post.url);
		assertTrue(post.data, post.data.contains("&app_uid=" + prefs.getString("app_uid", "") + "&"));
		assertTrue(post.data, post.data.endsWith("&reward_id=tester"));

		// The coupon command puts the code after ? on the clipboard and shows the copy toast.
		assertTrue(tap(coupon.webView, "byapps://coupon?SPRING10"));
		ClipboardManager clipboard = (ClipboardManager) coupon.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("SPRING10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(coupon.getString(R.string.toast_msg_copy_clipboard), ShadowToast.getTextOfLatestToast());

		assertTrue(tap(coupon.webView, "http://m.shop.example/goods.php?no=3"));
		assertEquals("http://m.shop.example/goods.php?no=3", mainUrl());
		assertTrue(coupon.isFinishing());
	}

	@Test
	public void couponFromSettingsResetsPointsAndClosesBoth() {
		launch();
		tap(main.mainWebView, "byapps://loginCert?tester");
		SettingsActivity settings = openSettings();
		tap(settings.webView, "byapps://shopCoupon");
		CommonActivity coupon = AppStart.next(settings, CommonActivity.class);
		// When opened from settings, the test expects a different host for the coupon post than
		// when opened from main.
		assertEquals("http://appmaker.example/API2.0/app_coupon.php", ((PostRecorder) Shadow.extract(coupon.webView)).url);

		// appointReset stores the number after ? as the points and refreshes the settings label to
		// "250 PT".
		tap(coupon.webView, "byapps://appointReset?250");
		assertEquals(250, prefs.getInt("apppoint", 0));
		assertEquals("250 PT", ((TextView) settings.findViewById(R.id.point)).getText().toString());

		tap(coupon.webView, "https://m.shop.example/mypage.php");
		assertEquals("https://m.shop.example/mypage.php", mainUrl());
		assertTrue(coupon.isFinishing());
		assertTrue(settings.isFinishing());
	}
}
