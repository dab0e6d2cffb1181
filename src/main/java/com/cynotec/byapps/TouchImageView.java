package com.cynotec.byapps;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its image to the view and lets the user zoom (pinch,
 * double tap), drag and fling it. The gestures are handled by TouchListener,
 * TouchScaleListener and TouchGestureListener.
 */
public class TouchImageView extends ImageView {

	Context					context;

	Matrix					matrix;

	/**
	 * Reused buffer for reading and writing matrix values without allocating.
	 */
	final float[]			matrixValues	= new float[9];

	TouchState				state;

	TouchFlingAnimation		fling;

	ScaleGestureDetector	scaleDetector;

	GestureDetector			gestureDetector;

	int						viewWidth, viewHeight;

	/**
	 * currentZoom is relative to the fitted size: 1 means fitted to the view.
	 */
	float					currentZoom, minScale, maxScale;

	/** size of the image as shown at currentZoom 1 (fitted to the view) */
	private float			fitWidth, fitHeight;

	public TouchImageView(final Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(final Context context) {
		this.context = context;
		scaleDetector = new ScaleGestureDetector(context, new TouchScaleListener(this));
		gestureDetector = new GestureDetector(context, new TouchGestureListener(this));
		matrix = new Matrix();
		minScale = 1f;
		maxScale = 3f;
		currentZoom = 1f;
		state = TouchState.NONE;
		setScaleType(ScaleType.MATRIX);
		setOnTouchListener(new TouchListener(this));
	}

	void setState(final TouchState state) {
		this.state = state;
	}

	public void setMaxZoom(final float max) {
		maxScale = max;
	}

	/** setImageBitmap also ends up here */
	@Override
	public void setImageDrawable(final Drawable drawable) {
		super.setImageDrawable(drawable);
		// null while the super constructor sets android:src
		if (matrix != null) {
			fitImageToView();
		}
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		// The view size is first known here, so the image is fitted again and the zoom reset to 1.
		fitImageToView();
	}

	/** Scales the image to fit the view, centered, at currentZoom 1. */
	private void fitImageToView() {
		final Drawable drawable = getDrawable();
		currentZoom = 1f;
		// If there is no drawable or no size, fit size is 0, so getImageWidth and getImageHeight
		// return 0.
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
				|| viewWidth == 0 || viewHeight == 0) {
			fitWidth = fitHeight = 0;
			return;
		}
		final float drawableWidth = drawable.getIntrinsicWidth();
		final float drawableHeight = drawable.getIntrinsicHeight();
		// Example: a 1080x1920 view and a 540x540 image give scale min(2, 3.56) = 2, a 1080x1080
		// fit, and a shift of (0, 420).
		final float scale = Math.min(viewWidth / drawableWidth, viewHeight / drawableHeight);
		fitWidth = drawableWidth * scale;
		fitHeight = drawableHeight * scale;
		matrix.setScale(scale, scale);
		matrix.postTranslate((viewWidth - fitWidth) / 2, (viewHeight - fitHeight) / 2);
		setImageMatrix(matrix);
	}

	/** @return the width of the image as shown */
	float getImageWidth() {
		return fitWidth * currentZoom;
	}

	/** @return the height of the image as shown */
	float getImageHeight() {
		return fitHeight * currentZoom;
	}

	/** @return the drag delta, or 0 when the content fits in the view */
	float getFixDragTrans(final float delta, final float viewSize, final float contentSize) {
		// On an axis where the content fits, dragging does not move it.
		return contentSize <= viewSize ? 0 : delta;
	}

	/**
	 * @return the correction of trans so that content smaller than the view is
	 *         centered and larger content leaves no gap at either edge
	 */
	private float getFixTrans(final float trans, final float viewSize, final float contentSize) {
		if (contentSize <= viewSize) {
			// Example: view 1000, content 1500. trans 100 gives -100; trans -700 is below the
			// lowest allowed value of -500, so it gives +200.
			return (viewSize - contentSize) / 2 - trans;
		}
		if (trans > 0) {
			return -trans;
		}
		if (trans < viewSize - contentSize) {
			return viewSize - contentSize - trans;
		}
		return 0;
	}

	/** Keeps the image within the view. */
	void fixTrans() {
		matrix.getValues(matrixValues);
		final float fixX = getFixTrans(matrixValues[Matrix.MTRANS_X], viewWidth, getImageWidth());
		final float fixY = getFixTrans(matrixValues[Matrix.MTRANS_Y], viewHeight, getImageHeight());
		if (fixX != 0 || fixY != 0) {
			matrix.postTranslate(fixX, fixY);
		}
	}

	/** fixTrans, then centers along an axis where the image is smaller than the view. */
	void fixScaleTrans() {
		fixTrans();
		matrix.getValues(matrixValues);
		if (getImageWidth() < viewWidth) {
			// Writes the centering directly into the values rather than as a further translate.
			matrixValues[Matrix.MTRANS_X] = (viewWidth - getImageWidth()) / 2;
		}
		if (getImageHeight() < viewHeight) {
			matrixValues[Matrix.MTRANS_Y] = (viewHeight - getImageHeight()) / 2;
		}
		matrix.setValues(matrixValues);
	}

	/**
	 * Multiplies currentZoom by deltaScale, clamped to [minScale, maxScale]
	 * (or a little beyond when stretchImageToSuper), and scales the matrix
	 * about the focus.
	 */
	void scaleImage(float deltaScale, final float focusX, final float focusY, final boolean stretchImageToSuper) {
		float lowerScale = minScale, upperScale = maxScale;
		if (stretchImageToSuper) {
			// TouchScaleListener.onScaleEnd animates back within the bounds
			lowerScale *= 0.75f;
			upperScale *= 1.25f;
		}
		final float origZoom = currentZoom;
		// Example: zoom 2.8 and delta 1.2 give 3.36, which is above 3. Zoom becomes 3 and delta 3
		// / 2.8 ≈ 1.071, so the matrix stops exactly at the limit.
		currentZoom *= deltaScale;
		if (currentZoom > upperScale) {
			currentZoom = upperScale;
			deltaScale = upperScale / origZoom;
		} else if (currentZoom < lowerScale) {
			currentZoom = lowerScale;
			deltaScale = lowerScale / origZoom;
		}
		matrix.postScale(deltaScale, deltaScale, focusX, focusY);
		// Scaling about the focus can expose an edge; fixTrans moves the image back inside the
		// view.
		fixTrans();
	}

	/**
	 * Maps view coordinates to the drawable's pixel coordinates, clamped to
	 * the bitmap when clipToBitmap.
	 */
	PointF transformCoordTouchToBitmap(final float x, final float y, final boolean clipToBitmap) {
		final Matrix inverse = new Matrix();
		matrix.invert(inverse);
		final float[] point = { x, y };
		inverse.mapPoints(point);
		final Drawable drawable = getDrawable();
		if (clipToBitmap && drawable != null) {
			// Clamped to the range 0 to the drawable's intrinsic size.
			point[0] = Math.min(Math.max(point[0], 0), drawable.getIntrinsicWidth());
			point[1] = Math.min(Math.max(point[1], 0), drawable.getIntrinsicHeight());
		}
		return new PointF(point[0], point[1]);
	}

	/** Maps the drawable's pixel coordinates to view coordinates. */
	PointF transformCoordBitmapToTouch(final float bx, final float by) {
		final float[] point = { bx, by };
		matrix.mapPoints(point);
		return new PointF(point[0], point[1]);
	}

	void compatPostOnAnimation(final Runnable runnable) {
		// Runs the runnable on the next animation frame.
		postOnAnimation(runnable);
	}
}
