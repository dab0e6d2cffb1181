/*
 * Stand-in for the push service's client library (the part of it that SplashActivity calls),
 * which can't be had here. It registers this device with a locally made id and answers the
 * app the way the push service does: a REGISTRATION broadcast to the app's own package with
 * the extra registration_id. It talks to no server.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class GCMRegistrar {
	private static final String PREFS = "push_stand_in";

	private GCMRegistrar() {
	}

	/** Checks that the device can use the push service: any device can here. */
	public static void checkDevice(Context context) {
	}

	/** Checks that the app's manifest is set up for the push service: nothing to check here. */
	public static void checkManifest(Context context) {
	}

	/** The registration id that an earlier registration gave, "" before one. */
	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("regId", "");
	}

	/** Registers with the sender id: makes an id, keeps it, and sends it to the app. */
	public static void register(Context context, String senderId) {
		String regId = senderId + ":" + UUID.randomUUID();
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("regId", regId).commit();
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTRATION");
		intent.setPackage(context.getPackageName());
		intent.putExtra("registration_id", regId);
		context.sendBroadcast(intent);
	}
}
