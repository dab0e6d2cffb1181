package com.cynotec.byapps;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

// 앱 UID: 기기에서 얻은 후보 ID 중 가장 많이 나온 값 (없으면 새 UUID)
public class DeviceUidHelper {
	private static DeviceUidHelper helper;

	final HashMap<String, Integer> valueMap = new HashMap<String, Integer>();
	private final List<String> candidates = new ArrayList<String>();

	@SuppressWarnings("deprecation")
	public static void collect(Context context) {
		// Each call starts a new helper, so counts from earlier calls are dropped.
		helper = new DeviceUidHelper();
		helper.add(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		helper.add(Build.SERIAL);
		// A random UUID is used only when neither device ID is usable, so it differs on every
		// collect.
		if (helper.candidates.isEmpty()) {
			helper.add(UUID.randomUUID().toString().replace("-", ""));
		}
	}

	// 후보 ID 추가 (빈 값, 알 수 없는 값, 에뮬레이터 공통 값 제외)
	private void add(String id) {
		if (id == null || id.equals("") || id.equals(Build.UNKNOWN) || id.equals("9774d56d682e549c")) {
			return;
		}
		Integer count = valueMap.get(id);
		// valueMap counts repeats, while candidates holds each ID once.
		valueMap.put(id, count == null ? 1 : count + 1);
		if (count == null) {
			candidates.add(id);
		}
	}

	public static boolean hasUid() {
		return helper != null && !helper.candidates.isEmpty();
	}

	@SuppressWarnings("unchecked")
	public static String getUid() {
		// Call hasUid first: helper is null until collect has run.
		Collections.sort(helper.candidates, new ValueComparator(helper));
		return helper.candidates.get(0);
	}
}
