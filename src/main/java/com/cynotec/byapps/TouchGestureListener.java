/*
 * Turns detected gestures on a TouchImageView into view actions. A confirmed single tap and a long
 * press become the view's click and long-click. A fling starts a scrolling animation stored in
 * view.fling. A double tap starts an animated zoom that toggles between the scale limits.
 */
package com.cynotec.byapps;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {

	final TouchImageView view;

	TouchGestureListener(final TouchImageView view) {
		this.view = view;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.GestureDetector.SimpleOnGestureListener#onSingleTapConfirmed
	 * (android.view.MotionEvent)
	 */
	@Override
	public boolean onSingleTapConfirmed(final MotionEvent e) {
		return view.performClick();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.GestureDetector.SimpleOnGestureListener#onLongPress(android
	 * .view.MotionEvent)
	 */
	@Override
	public void onLongPress(final MotionEvent e) {
		view.performLongClick();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.GestureDetector.SimpleOnGestureListener#onFling(android.
	 * view.MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2,
			final float velocityX, final float velocityY) {
		// Only one fling runs at a time. The previous fling is cancelled, which resets the state
		// to NONE, before the new one sets FLING and replaces it.
		if (view.fling != null) {
			view.fling.cancel();
		}
		view.fling = new TouchFlingAnimation(view, (int) velocityX, (int) velocityY);
		view.compatPostOnAnimation(view.fling);
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.GestureDetector.SimpleOnGestureListener#onDoubleTap(android
	 * .view.MotionEvent)
	 */
	@Override
	public boolean onDoubleTap(final MotionEvent e) {
		boolean consumed = false;
		if (view.state == TouchState.NONE) {
			// Double tap is ignored during drag, zoom, fling or animated zoom. At exactly minScale
			// it zooms to maxScale about the tap point, and the animation moves that point toward
			// the view center. At any other zoom it returns to minScale. Example with min 1 and
			// max 3: zoom 1 goes to 3, and zoom 2 goes to 1.
			final float targetZoom = view.currentZoom == view.minScale ? view.maxScale : view.minScale;
			final TouchZoomAnimation doubleTap = new TouchZoomAnimation(view, targetZoom, e.getX(),e.getY(), false);
			view.compatPostOnAnimation(doubleTap);
			consumed = true;
		}
		return consumed;
	}
}
