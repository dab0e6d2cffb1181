package com.cynotec.byapps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cynotec.byapps.stub.AppServer;

import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The app's start, as a phone starts it, run in Robolectric: SplashActivity from the manifest's
 * launcher intent, with the server stand-in of stubs/ running and CookieSession's client pointed
 * at it, through the splash to MainActivity; it prints what the screen shows. Not a test: the
 * tests use its steps.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	public static void main(String[] args) {
		// Has to be set before JUnit starts Robolectric.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = JUnitCore.runClasses(AppStart.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		// The exit code reports the result. The exit is also needed because the executor's worker
		// thread is not a daemon and would keep the JVM running.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() {
		AppServer server = serve();
		try {
			SplashActivity splash = launch();
			System.out.println("screen: " + describe(splash));
			MainActivity main = next(splash, MainActivity.class);
			settle();
			System.out.println("screen: " + describe(main));
			System.out.println("server saw: " + server.received.size() + " requests");
		} finally {
			// The server is stopped even when a step throws.
			server.stop();
		}
	}

	/** AsyncTasks that have started and not yet posted their results. */
	private static final AtomicInteger running = new AtomicInteger();
	/**
	 * A single thread runs tasks one at a time, like Android's default serial AsyncTask executor.
	 */
	private static final ExecutorService background = Executors.newSingleThreadExecutor();

	/**
	 * Starts the server stand-in and gives CookieSession's client it as proxy. The app's AsyncTasks
	 * run one after another on a real thread, as Android's default executor runs them, counted so
	 * that settle() knows when they are done.
	 */
	public static AppServer serve() {
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			// Counted before queuing, so settle never sees 0 while a task is still waiting.
			running.incrementAndGet();
			background.execute(() -> {
				try {
					task.run();
				} finally {
					// Decremented in finally, so a task that throws cannot keep settle waiting
					// until it times out.
					running.decrementAndGet();
				}
			});
		});
		AppServer server = AppServer.start();
		DefaultHttpClient client = new DefaultHttpClient();
		// As a proxy, the server gets every request whatever host the app names.
		client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("127.0.0.1", server.port()));
		CookieSession.setClient(client);
		return server;
	}

	/** The manifest's launcher intent, as the home screen sends it. */
	public static Intent launcherIntent() {
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
	}

	/** SplashActivity from the launcher intent, as a phone starts the app. */
	public static SplashActivity launch() {
		return Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
	}

	/** From the launcher through the splash to MainActivity. */
	public static MainActivity launchMain() {
		return next(launch(), MainActivity.class);
	}

	/** Lets the app's background tasks finish and runs what they post, including delayed posts up to the splash time. */
	public static void settle() {
		do {
			// Each round allows 30 seconds before failing.
			long end = System.currentTimeMillis() + 30000;
			while (running.get() > 0) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("background tasks did not finish");
				}
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
			// Running posts delayed up to 10 seconds covers the splash timer; these posts can
			// start new tasks, hence the outer loop.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		} while (running.get() > 0);
	}

	/** Settles, then creates and shows the activity that the given one started last. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		settle();
		// Starts made through the application context are checked first, then those of the
		// activity.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) {
			intent = shadowOf(from).getNextStartedActivity();
		}
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The activity, the URL its web view loads, and the dialog in front. */
	static String describe(Activity activity) {
		String text = activity.getClass().getSimpleName();
		if (activity instanceof MainActivity) {
			text += ", web view: " + shadowOf(((MainActivity) activity).mainWebView).getLastLoadedUrl();
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog may already be dismissed, so only a dialog still showing is described.
		if (dialog instanceof AlertDialog && dialog.isShowing()) {
			text += ", dialog: " + shadowOf((AlertDialog) dialog).getMessage();
		} else if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_content) != null) {
			text += ", dialog: " + ((TextView) dialog.findViewById(R.id.tv_content)).getText();
		}
		return text;
	}
}
