/*
 * Touch handler for TouchImageView that first feeds each event to the scale and gesture detectors
 * and then pans the image matrix with one finger. A drag starts on ACTION_DOWN, moves the matrix
 * by the finger's delta on each move, and ends when any finger lifts. The matrix is applied to the
 * view after every event.
 */
package com.cynotec.byapps;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {

	private PointF   lastPoint;

	final TouchImageView view;

	TouchListener(final TouchImageView view) {
		this.view = view;
		lastPoint = new PointF();
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {

		view.scaleDetector.onTouchEvent(event);

		view.gestureDetector.onTouchEvent(event);

		final PointF current = new PointF(event.getX(), event.getY());

		// Panning is handled only in NONE, DRAG or FLING. In ZOOM or ANIMATE_ZOOM the scale
		// listener and zoom animations own the matrix, and it is only re-applied here.
		if (view.state == TouchState.NONE || view.state == TouchState.DRAG || view.state == TouchState.FLING) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastPoint.set(current);
					// stop the flinging
					if (view.fling != null) {
						// A new touch stops any running fling so the finger takes over the image
						// at once.
						view.fling.cancel();
					}
					view.setState(TouchState.DRAG);
					break;
				// Lifting any finger ends the drag. After a pinch, the remaining finger does not
				// pan until a new ACTION_DOWN starts a drag.
				case MotionEvent.ACTION_UP: // no break
				case MotionEvent.ACTION_POINTER_UP:
					view.setState(TouchState.NONE);
					break;
				case MotionEvent.ACTION_MOVE:
					if (view.state == TouchState.DRAG) {
						final float deltaX = current.x - lastPoint.x;
						final float deltaY = current.y - lastPoint.y;
						final float fixTransX = view.getFixDragTrans(deltaX, view.viewWidth,view.getImageWidth());
						final float fixTransY = view.getFixDragTrans(deltaY, view.viewHeight,view.getImageHeight());
						view.matrix.postTranslate(fixTransX, fixTransY);
						view.fixTrans();
						// lastPoint moves only while dragging, so each move applies just the
						// change since the previous event.
						lastPoint.set(current.x, current.y);
					}
					break;
				default:
					break;
			}
		}
		view.setImageMatrix(view.matrix);

		// Returning true keeps this view receiving the later events of the same gesture.
		return true;
	}

}
