/*
 * Started service that keeps a ScreenStateReceiver registered for screen-off broadcasts for as
 * long as it lives: it registers the receiver in onCreate and unregisters it in onDestroy.
 * START_STICKY asks the system to recreate the service after its process is killed.
 * isPhoneOrContactsOnTop is a static check that needs no service instance.
 */
package com.cynotec.byapps;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.IBinder;

import java.util.List;

// 화면이 꺼지면 잠금화면을 띄우는 서비스
public class LockScreenService extends Service {

	private ScreenStateReceiver screenStateReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		// SCREEN_OFF는 코드로 등록한 리시버에만 전달됨
		screenStateReceiver = new ScreenStateReceiver(this);
		// Registered in code because, as the existing note says, SCREEN_OFF is not delivered to
		// manifest receivers.
		registerReceiver(screenStateReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system may restart a sticky service with a null intent; the intent is not read here.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(screenStateReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not offered; the service is only started.
		return null;
	}

	// 통화 중이거나 전화/연락처 앱이 앞에 있으면 잠금화면을 띄우지 않음
	@SuppressWarnings("deprecation")
	public static boolean isPhoneOrContactsOnTop(Context context) {
		try {
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			int mode = audioManager.getMode();
			// MODE_IN_COMMUNICATION covers voice or video calls made through apps, as well as
			// ordinary phone calls.
			if (mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION) {
				return true;
			}

			// API 21부터는 다른 앱의 태스크가 보이지 않으므로 그때는 false
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Asking for one task returns at most the frontmost task.
			List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
			if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
				return false;
			}
			String topPackage = tasks.get(0).topActivity.getPackageName();
			return topPackage.equals("com.android.phone") || topPackage.equals("com.android.contacts")
					|| topPackage.equals("com.android.dialer") || topPackage.equals("com.android.incallui");
		} catch (Exception e) {
			// Any failure, such as a missing system service or a SecurityException, is reported as
			// false.
			return false;
		}
	}
}
