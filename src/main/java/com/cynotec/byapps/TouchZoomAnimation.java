package com.cynotec.byapps;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

class TouchZoomAnimation implements Runnable {

	private long								startTime;

	private final float							targetScale;

	private final float							startScale;

	private final float							focusX, focusY;

	private final boolean						stretchImageToSuper;

	private final AccelerateDecelerateInterpolator	interpolator	= new AccelerateDecelerateInterpolator();

	private final PointF							startPoint;

	private final PointF							endPoint;

	final TouchImageView							view;

	/**
	 * Instantiates a new touch zoom animation.
	 * 
	 * @param view
	 *            the touch image view
	 * @param targetZoom
	 *            the target zoom
	 * @param focusX
	 *            the x-coordinate to focus on
	 * @param focusY
	 *            the y-coordinate to focus on
	 * @param stretchImageToSuper
	 *            passed on to each scaling step
	 */
	TouchZoomAnimation(final TouchImageView view, final float targetZoom, final float focusX, final float focusY,
			final boolean stretchImageToSuper) {
		this.view = view;
		view.setState(TouchState.ANIMATE_ZOOM);
		// Fixes the start time and zoom here; every frame is measured from them.
		startTime = System.currentTimeMillis();
		startScale = view.currentZoom;
		this.targetScale = targetZoom;
		this.stretchImageToSuper = stretchImageToSuper;
		// The focus is kept in bitmap coordinates so it stays on the same image point while the
		// scale changes.
		final PointF bitmapPoint = view.transformCoordTouchToBitmap(focusX, focusY, false);
		this.focusX = bitmapPoint.x;
		this.focusY = bitmapPoint.y;
		startPoint = view.transformCoordBitmapToTouch(this.focusX, this.focusY);
		// Over the animation the focus point is moved to the view centre.
		endPoint = new PointF(view.viewWidth / 2, view.viewHeight / 2);
	}

	/**
	 * Returns the interpolated progress, based on the time elapsed since the
	 * startTime and the interpolator (500 ms in total).
	 * 
	 * @return the interpolated progress
	 */
	private float getInterpolatedTime() {
		final float elapsed = System.currentTimeMillis() - startTime;
		// Progress is clamped to 1 after 500 ms; 250 ms elapsed gives 0.5 before easing.
		final float curvedElapsed = Math.min(1.0F, elapsed / 500.0F);
		return interpolator.getInterpolation(curvedElapsed);
	}

	/**
	 * Translates the image so that the focus point moves toward the view
	 * center according to the current interpolatedZoom.
	 * 
	 * @param interpolatedZoom
	 */
	private void translateToward(final float interpolatedZoom) {
		final float newScrollX = startPoint.x + (endPoint.x - startPoint.x) * interpolatedZoom;
		final float newScrollY = startPoint.y + (endPoint.y - startPoint.y) * interpolatedZoom;
		final PointF currentPoint = view.transformCoordBitmapToTouch(focusX, focusY);
		view.matrix.postTranslate(newScrollX - currentPoint.x, newScrollY - currentPoint.y);

	}

	/**
	 * Interpolates and gets the zoomValue
	 * 
	 * @param interpolatedZoom
	 * @return the value for the current state of the zoom animation
	 */
	private float computeScale(final float interpolatedZoom) {
		// Returns a factor relative to the current zoom, not an absolute zoom. With start 1,
		// target 3, progress 0.5 and current 1.8, this gives 2 / 1.8 ≈ 1.11.
		return (startScale + (targetScale - startScale) * interpolatedZoom) / view.currentZoom;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		final float interpolatedZoom = getInterpolatedTime();
		final float zoomValue = computeScale(interpolatedZoom);
		view.scaleImage(zoomValue, focusX, focusY, stretchImageToSuper);

		// Translating after scaling puts the focus on its interpolated screen position for this
		// frame.
		translateToward(interpolatedZoom);
		view.fixScaleTrans();
		view.setImageMatrix(view.matrix);

		// if the final zoom is not reached - run again
		if (interpolatedZoom < 1f) {
			// Reposts itself every frame until progress reaches 1, then leaves ANIMATE_ZOOM.
			view.compatPostOnAnimation(this);
		} else {
			view.setState(TouchState.NONE);
		}
	}
}
