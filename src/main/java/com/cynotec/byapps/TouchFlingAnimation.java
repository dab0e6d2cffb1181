package com.cynotec.byapps;

import android.graphics.Matrix;
import android.widget.Scroller;

class TouchFlingAnimation implements Runnable {

	Scroller scroller;

	int lastX, lastY;

	final TouchImageView view;

	/**
	 * Instantiates a new fling animation.
	 * 
	 * @param view
	 *            the touch image view
	 * @param velocityX
	 *            the fling velocity along x
	 * @param velocityY
	 *            the fling velocity along y
	 */
	TouchFlingAnimation(final TouchImageView view, final int velocityX, final int velocityY) {
		this.view = view;
		view.setState(TouchState.FLING);
		scroller = new Scroller(view.context);
		view.matrix.getValues(view.matrixValues);

		final int startX = (int) view.matrixValues[Matrix.MTRANS_X];
		final int startY = (int) view.matrixValues[Matrix.MTRANS_Y];
		int minX, maxX, minY, maxY;

		// A wider image may slide between flush right and flush left. A 1000 px image in a 400 px
		// view gives −600..0. Otherwise min equals max and x stays put.
		if (view.getImageWidth() > view.viewWidth) {
			minX = view.viewWidth - (int) view.getImageWidth();
			maxX = 0;

		} else {
			minX = maxX = startX;
		}

		if (view.getImageHeight() > view.viewHeight) {
			minY = view.viewHeight - (int) view.getImageHeight();
			maxY = 0;
		} else {
			minY = maxY = startY;
		}

		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
		lastX = startX;
		lastY = startY;
	}

	/**
	 * Stops the fling and resets the touch state.
	 */
	public void cancel() {
		if (scroller != null) {
			view.setState(TouchState.NONE);
			scroller.forceFinished(true);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Dropping the finished scroller makes a later cancel() do nothing.
		if (scroller.isFinished()) {
			scroller = null;
			return;
		}

		if (scroller.computeScrollOffset()) {
			final int newX = scroller.getCurrX();
			final int newY = scroller.getCurrY();
			// Only the step since the last frame is applied, because postTranslate adds to the
			// current matrix.
			final int transX = newX - lastX;
			final int transY = newY - lastY;
			lastX = newX;
			lastY = newY;
			view.matrix.postTranslate(transX, transY);
			view.fixTrans();
			view.setImageMatrix(view.matrix);
			view.compatPostOnAnimation(this);
		}
	}
}
