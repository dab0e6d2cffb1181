/*
 * Black full-screen layer for web video; onTouchEvent always returns true, so every touch reaching
 * it is consumed and none reaches the views beneath. It keeps the WebDialogOwner it was built for.
 */
package com.cynotec.byapps;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

// 전체화면 동영상을 덮는 검은 레이어 (터치는 아래로 넘기지 않음)
class FullscreenContainer extends FrameLayout {
	final WebDialogOwner owner;

	FullscreenContainer(WebDialogOwner owner, Activity activity) {
		super(activity);
		this.owner = owner;
		setBackgroundColor(Color.BLACK);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
