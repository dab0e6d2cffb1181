/*
 * Lock screen shown above the keyguard, with flipping banner images, a clock and a slide-to-unlock
 * button. onCreate loads banners from the "lockjson" preference and keeps only entries whose saved
 * image file decodes. If none remain, the activity finishes before any listener or timer is set
 * up. Otherwise touch listeners, a fling detector, a post-layout runnable and a one-second clock
 * timer share the fields below, and onDestroy cancels the timer.
 */
package com.cynotec.byapps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 화면이 꺼질 때 보여주는 배너 잠금화면
public class LockScreenActivity extends Activity {

	Context context;

	// 배너
	ArrayList<HashMap<String, String>> banners = new ArrayList<HashMap<String, String>>();
	int bannerIndex = 0;
	/**
	 * Equals banners.size(), which always matches the number of images added to viewFlipper,
	 * because both are added together; an index into banners therefore matches the flipper child
	 * at that index.
	 */
	int bannerCount = 0;
	ViewFlipper viewFlipper;
	GestureDetector gestureDetector;

	// 배너가 넘어간 뒤 따로 할 일은 없음
	Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationEnd(Animation animation) {}
	};

	// 슬라이드 잠금해제
	boolean isLocked = true;
	/**
	 * Slide gesture state, shared with the touch listener on dragButton; every flag except
	 * isLocked starts false.
	 */
	boolean isDragging = false;
	boolean isUnlocking = false;
	boolean isOpeningBanner = false;
	float touchDownX;
	float centerX;
	float dragDistance;
	int screenWidth;
	View appsButton;
	View unlockButton;
	View dragButton;

	// 시계
	final Handler uiHandler = new Handler();
	TextView timeDisplay;
	TextView ampmDisplay;
	TextView dateDisplay;
	/**
	 * Kept so onDestroy can cancel it; it stays null when onCreate finishes early.
	 */
	private Timer clockTimer;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 키가드 위에 표시
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		setContentView(R.layout.lockscreen);

		context = this;
		viewFlipper = findViewById(R.id.flipper);

		// 저장된 배너 중 이미지가 받아진 것만 표시
		SharedPreferences pref = getSharedPreferences("co.kr.byapps.cynotec", MODE_PRIVATE);
		try {
			// Without "lockjson", the empty default makes JSONObject throw a JSONException. The
			// catch below handles it, banners stays empty, and the activity finishes.
			JSONArray jsonBanner = new JSONObject(pref.getString("lockjson", "")).getJSONArray("banner");
			for (int i = 0; i < jsonBanner.length(); i++) {
				// File names follow the JSON position, not the kept count. With entries 0 to 2 and
				// only banner1.png present, banners holds just entry 1's idx, and the flipper's
				// first child is that image.
				File file = new File(getFilesDir(), "banner" + i + ".png");
				// decodeFile returns null for a file it cannot decode, so that entry is skipped
				// like a missing one.
				Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
				if (bitmap == null) {
					continue;
				}
				HashMap<String, String> banner = new HashMap<String, String>();
				// An entry without "idx" throws here, and the catch outside the loop ends it;
				// banners added before that entry are kept and the later ones are lost.
				banner.put("idx", jsonBanner.getJSONObject(i).getString("idx"));
				banners.add(banner);

				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setImageBitmap(bitmap);
				viewFlipper.addView(imageView);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bannerCount = banners.size();

		// 보여줄 배너가 없으면 바로 닫음
		if (bannerCount == 0) {
			finish();
			// Returning here skips the listener, clock and timer setup, so clockTimer stays null;
			// the null check in onDestroy covers this path.
			return;
		}

		gestureDetector = new GestureDetector(this, new BannerFlingListener(this));
		viewFlipper.setOnTouchListener(new LockScreenTouchListener(this));

		timeDisplay = findViewById(R.id.time);
		ampmDisplay = findViewById(R.id.ampm);
		dateDisplay = findViewById(R.id.date);

		appsButton = findViewById(R.id.appsBtn);
		unlockButton = findViewById(R.id.unlockBtn);
		dragButton = findViewById(R.id.dragBtn);
		dragButton.setOnTouchListener(new SlideUnlockTouchListener(this));

		// 버튼 위치는 레이아웃이 끝난 뒤 잡음
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		// Half the screen width in pixels, for example 540f on a display 1080 pixels wide.
		centerX = screenWidth / 2f;
		dragButton.post(new LockScreenLayoutRunnable(this));

		clockTimer = new Timer();
		// Timer runs the task on its own background thread, first at once and then every 1000 ms.
		clockTimer.schedule(new ClockTimerTask(this), 0, 1000);
	}

	@Override
	protected void onDestroy() {
		if (clockTimer != null) {
			// Cancelling stops further runs, so the task no longer touches the activity's views
			// after it is destroyed.
			clockTimer.cancel();
		}
		super.onDestroy();
	}

	// 잠금해제 후 앱 화면이 아닌 홈 화면으로
	void sendAppsToBack() {
		// FLAG_ACTIVITY_NEW_TASK brings the launcher's task to the front, leaving this app's task
		// behind it.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
