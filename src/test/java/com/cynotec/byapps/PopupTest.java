/*
 * Drives the main web view's chrome client, cast to WebDialogOwner, through window.open popups,
 * JavaScript alert and confirm, the file chooser, the geolocation prompt and FileChooser's upload.
 * Each dialog is answered by clicking a button on the latest AlertDialog and then idling the main
 * looper so the click's work runs. Every JsResult is built with a receiver that appends it to
 * completed, so the list shows which results reached the receiver.
 */
package com.cynotec.byapps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.cynotec.byapps.stub.AppServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Popups from window.open, JS alert/confirm, and file upload. */
@RunWith(RobolectricTestRunner.class)
public class PopupTest {
	AppServer server;
	MainActivity main;
	WebDialogOwner chrome;
	List<JsResult> completed = new ArrayList<>();

	@Before
	public void start() {
		server = AppStart.serve();
		main = AppStart.launchMain();
		// The client is cast so that the file-chooser and dialog methods can be called directly.
		chrome = (WebDialogOwner) shadowOf(main.mainWebView).getWebChromeClient();
	}

	@After
	public void stop() {
		server.stop();
	}

	boolean back() {
		return main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void windowOpenMakesPopupThatBackCloses() {
		WebView.WebViewTransport transport = main.mainWebView.new WebViewTransport();
		// The transport goes into a message for the main looper, as WebView passes it; the client
		// must place a new WebView in it and add that view to mainBody.
		Message msg = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
		assertTrue(chrome.onCreateWindow(main.mainWebView, false, true, msg));
		WebView popup = transport.getWebView();
		assertNotNull(popup);
		assertEquals(main.mainBody, popup.getParent());

		// With a popup open, back is consumed and runs self.close() in the popup; onCloseWindow is
		// then called by hand, as the page would trigger it, and must detach the popup.
		assertTrue(back());
		assertEquals("self.close()", shadowOf(popup).getLastEvaluatedJavascript());
		chrome.onCloseWindow(popup);
		assertNull(popup.getParent());

		// With no popup and no history, back falls through to the exit toast.
		assertTrue(back());
		assertEquals(main.getString(R.string.back_finish), ShadowToast.getTextOfLatestToast());
	}

	JsResult result() {
		return new JsResult(completed::add);
	}

	void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Only confirm() reaches the receiver; Robolectric's shadow records cancel(). */
	@Test
	public void confirmAndAlertAnswerThePage() {
		JsResult ok = result();
		assertTrue(chrome.onJsConfirm(main.mainWebView, "http://m.shop.example", "Delete?", ok));
		press(AlertDialog.BUTTON_POSITIVE);
		JsResult cancel = result();
		chrome.onJsConfirm(main.mainWebView, "http://m.shop.example", "Delete?", cancel);
		press(AlertDialog.BUTTON_NEGATIVE);
		JsResult alert = result();
		assertTrue(chrome.onJsAlert(main.mainWebView, "http://m.shop.example", "Saved", alert));
		press(AlertDialog.BUTTON_POSITIVE);

		// OK on the confirm and on the alert reach the receiver; the cancelled confirm only shows
		// as cancelled in its shadow.
		assertEquals(List.of(ok, alert), completed);
		assertFalse(shadowOf(ok).wasCancelled());
		assertTrue(shadowOf(cancel).wasCancelled());
	}

	@Test
	public void pickedFileReachesPageAndCancelGivesNull() {
		List<Uri> values = new ArrayList<>();
		Uri file = Uri.parse("content://media/external/images/1");
		// Each call starts a pick for result with request code 1; an OK result hands its data URI
		// to the callback and a cancel hands it null, in that order.
		chrome.openFileChooser(values::add, "image/*", "");
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(1, pick.requestCode);
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(file));

		chrome.openFileChooser(values::add, "image/*", "");
		pick = shadowOf(main).getNextStartedActivityForResult();
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList(file, null), values);
	}

	@Test
	public void geolocationAsksAndAnswersAsTheUserChooses() {
		List<Boolean> answers = new ArrayList<>();
		GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(allow);
		chrome.onGeolocationPermissionsShowPrompt("http://m.shop.example", callback);
		// Nothing is answered until a button is pressed; the message is geolocation_prompt
		// formatted with the origin.
		assertTrue(answers.isEmpty());
		assertEquals(String.format(main.getString(R.string.geolocation_prompt), "http://m.shop.example"),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		press(AlertDialog.BUTTON_NEGATIVE);
		chrome.onGeolocationPermissionsShowPrompt("http://m.shop.example", callback);
		press(AlertDialog.BUTTON_POSITIVE);
		// The negative button must answer false and the positive one true.
		assertEquals(List.of(false, true), answers);
	}

	/** The picker as the fileChooser command starts it; its result reaches a screen recreated meanwhile. */
	@Test
	public void pickedFileUploadsToTheRecreatedScreen() throws Exception {
		File picked = new File(main.getFilesDir(), "photo");
		// Three known bytes are written so the upload has content that can be checked.
		Files.write(picked.toPath(), new byte[] {1, 2, 3});
		FileChooser.getInstance(main, main.mainWebView).chooseFile("http://m.shop.example/upload.php");
		// A fresh MainActivity is built from the same intent and gets the result with request code
		// 10002, so the picked file must reach this new instance.
		MainActivity recreated = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
		recreated.onActivityResult(10002, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		AppStart.settle();
		assertEquals("AQID", server.requests("upload.php").get(0).get("data"));
		// After the upload, the new screen's web view loads a javascript: URL that calls the
		// page's file-chooser callback.
		assertTrue(shadowOf(recreated.mainWebView).getLastLoadedUrl().startsWith("javascript:byapps_fileChooser_callback("));
	}
}
