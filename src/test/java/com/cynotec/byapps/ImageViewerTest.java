/*
 * Robolectric tests of TouchImageViewActivity against the local server stub. They check that the
 * image from the "imgurl" extra is fitted and centered, that a double tap zooms to 4 and back, and
 * that dragging moves only a zoomed image and stops at its edges. They also check that a missing
 * image still closes the progress dialog. Helpers open the activity, read the image matrix and
 * send touch events to the view.
 */
package com.cynotec.byapps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.cynotec.byapps.stub.AppServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {
	final AppServer server = AppStart.serve();
	TouchImageViewActivity activity;
	TouchImageView view;

	@After
	public void stop() {
		server.stop();
	}

	void open(String url) throws InterruptedException {
		activity = Robolectric.buildActivity(TouchImageViewActivity.class,
				new Intent().putExtra("imgurl", url)).setup().get();
		view = activity.findViewById(R.id.img);
		// The download runs on a real thread, so this waits in real time: up to 500 rounds of 20
		// ms, about 10 s. Each round idles the main looper so the posted result can dismiss the
		// dialog.
		for (int i = 0; i < 500 && activity.progressDialog.isShowing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertFalse(activity.progressDialog.isShowing());
	}

	/** Translation x, y and shown width, height of the image. */
	float[] shown() {
		float[] m = new float[9];
		view.getImageMatrix().getValues(m);
		// Shown size is scale times intrinsic size; a drawable 200 pixels wide at MSCALE_X 1.5
		// shows 300 pixels wide.
		return new float[] { m[Matrix.MTRANS_X], m[Matrix.MTRANS_Y],
				m[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth(),
				m[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight() };
	}

	void touch(int action, long time, float x, float y) {
		// Down time and event time are the same, and meta state is 0; dispatchTouchEvent passes
		// the event to the view's touch listener.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
	}

	void doubleTap() {
		long t = SystemClock.uptimeMillis();
		// Two down/up pairs at the same point, 100 ms apart and each held 50 ms, which
		// GestureDetector counts as a double tap.
		for (long at : new long[] { t, t + 100 }) {
			touch(MotionEvent.ACTION_DOWN, at, 100, 100);
			touch(MotionEvent.ACTION_UP, at + 50, 100, 100);
		}
		// The zoom is animated, so the looper is idled in 20 ms steps, at most 100 of them, until
		// the view's state is back to NONE.
		for (int i = 0; i < 100 && view.state != TouchState.NONE; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	void drag(float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, t, 100, 100);
		// A single MOVE event carries the whole offset.
		touch(MotionEvent.ACTION_MOVE, t + 10, 100 + dx, 100 + dy);
		touch(MotionEvent.ACTION_UP, t + 20, 100 + dx, 100 + dy);
	}

	@Test
	public void showsImageFittedAndDoubleTapZoomsToMaxAndBack() throws Exception {
		open(server.imageUrl("banner11.png"));
		float[] fit = shown();
		int w = view.getWidth(), h = view.getHeight();
		// The fitted image fits inside the view, with 0.5 pixel tolerance, and fills it along at
		// least one axis.
		assertTrue(w > 0 && fit[2] <= w + 0.5f && fit[3] <= h + 0.5f);
		assertTrue(Math.abs(fit[2] - w) < 0.5f || Math.abs(fit[3] - h) < 0.5f);
		// Centered: the margin on each side is half the unused space.
		assertEquals((w - fit[2]) / 2, fit[0], 0.5f);
		assertEquals((h - fit[3]) / 2, fit[1], 0.5f);
		doubleTap();
		// Expects a zoom of 4 after the double tap, and a shown width of four times the fitted
		// width.
		assertEquals(4f, view.currentZoom, 0.001f);
		assertEquals(fit[2] * 4, shown()[2], 0.5f);
		doubleTap();
		assertEquals(1f, view.currentZoom, 0.001f);
		assertArrayEquals(fit, shown(), 0.5f);
	}

	@Test
	public void dragMovesOnlyZoomedImageAndNotPastItsEdges() throws Exception {
		open(server.imageUrl("banner12.png"));
		float[] fit = shown();
		// At the fitted size a drag of 80 pixels down must leave the matrix unchanged.
		drag(0, 80);
		assertArrayEquals(fit, shown(), 0.01f);
		doubleTap();
		drag(-30, -30);
		float[] moved = shown();
		drag(30, 30);
		// Moving back by 30 raises the x translation by exactly 30, which shows the earlier move
		// had room on both sides.
		assertEquals(moved[0] + 30, shown()[0], 0.5f);
		// An oversized drag toward the bottom right pins the left and top edges at 0, leaving no
		// gap.
		drag(10000, 10000);
		assertEquals(0f, shown()[0], 0.5f);
		assertEquals(0f, shown()[1], 0.5f);
		drag(-10000, -10000);
		// An oversized drag the other way pins the right and bottom edges; the translation becomes
		// view size minus shown size, so a 480 pixel view and 1920 pixels shown give -1440.
		assertEquals(view.getWidth() - moved[2], shown()[0], 0.5f);
		assertEquals(view.getHeight() - moved[3], shown()[1], 0.5f);
	}

	@Test
	public void missingImageClosesTheProgressAllTheSame() throws Exception {
		// A URL with no image behind it; open() still requires the dialog to close, and the view
		// is left with no drawable.
		open("http://127.0.0.1:" + server.port() + "/img/none.jpg");
		assertNull(view.getDrawable());
	}
}
