/*
 * Applies pinch scaling to a TouchImageView. Each scale step passes the detector's factor and
 * focus to scaleImage. The ZOOM state set at pinch start stops TouchListener from panning. When
 * the pinch ends, the state returns to NONE, and a zoom outside the min and max scale animates
 * back to the nearest limit about the view center.
 */
package com.cynotec.byapps;

import android.view.ScaleGestureDetector;

class TouchScaleListener extends
ScaleGestureDetector.SimpleOnScaleGestureListener {

	final TouchImageView view;

	TouchScaleListener(final TouchImageView view) {
		this.view = view;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.ScaleGestureDetector.SimpleOnScaleGestureListener#onScale(
	 * android.view.ScaleGestureDetector)
	 */
	@Override
	public boolean onScale(final ScaleGestureDetector detector) {
		view.scaleImage(detector.getScaleFactor(), detector.getFocusX(),detector.getFocusY(), true);
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.ScaleGestureDetector.SimpleOnScaleGestureListener#onScaleBegin(
	 * android.view.ScaleGestureDetector)
	 */
	@Override
	public boolean onScaleBegin(final ScaleGestureDetector detector) {
		view.setState(TouchState.ZOOM);
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.ScaleGestureDetector.SimpleOnScaleGestureListener#onScaleEnd(
	 * android.view.ScaleGestureDetector)
	 */
	@Override
	public void onScaleEnd(final ScaleGestureDetector detector) {
		super.onScaleEnd(detector);
		view.setState(TouchState.NONE);
		boolean animateToZoomBoundary = false;
		float targetZoom = view.currentZoom;
		// Example with max 3: a pinch that ends at 3.4 animates back to 3. A pinch that ends
		// between min and max keeps its zoom and starts no animation.
		if (view.currentZoom > view.maxScale) {
			targetZoom = view.maxScale;
			animateToZoomBoundary = true;

		} else if (view.currentZoom < view.minScale) {
			targetZoom = view.minScale;
			animateToZoomBoundary = true;
		}

		if (animateToZoomBoundary) {
			// Integer division gives the center in whole pixels; for example, a width of 1081
			// gives 540.
			final TouchZoomAnimation zoomAnimation = new TouchZoomAnimation(view, targetZoom, view.viewWidth / 2, view.viewHeight / 2, true);
			view.compatPostOnAnimation(zoomAnimation);
		}
	}
}
