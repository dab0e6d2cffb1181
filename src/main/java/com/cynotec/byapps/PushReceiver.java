/*
 * Receives two kinds of broadcast. A registration reply that carries registration_id is stored in
 * SplashActivity.deviceId while the splash is still current, and the splash then moves on to
 * MainActivity. Any other action counts as a message and opens ShowMSGActivity, but only when the
 * pushEnable preference is true.
 */
package com.cynotec.byapps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 푸시 서비스의 등록 응답과 메시지 수신
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = intent.getStringExtra("registration_id");
			// A reply without an id, or one that arrives after SplashActivity.appContext stops
			// being a splash, is ignored.
			if (regId != null && SplashActivity.appContext instanceof SplashActivity) {
				SplashActivity.deviceId = regId;
				((SplashActivity) SplashActivity.appContext).goToMainActivity();
			}
		} else if (context.getSharedPreferences("co.kr.byapps.cynotec", Context.MODE_PRIVATE).getBoolean("pushEnable", false)) {
			Intent msgIntent = new Intent(context, ShowMSGActivity.class);
			// A receiver's context is not an activity, so the start needs FLAG_ACTIVITY_NEW_TASK.
			msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			msgIntent.putExtra("msg", extra(intent, "msg"));
			msgIntent.putExtra("openurl", extra(intent, "openurl"));
			msgIntent.putExtra("imgurl", extra(intent, "imgurl"));
			context.startActivity(msgIntent);
		}
	}

	/**
	 * Turns a missing extra into "", so ShowMSGActivity always gets strings; a push with no
	 * openurl passes "".
	 */
	private static String extra(Intent intent, String name) {
		String value = intent.getStringExtra(name);
		return value == null ? "" : value;
	}
}
