/*
 * On each screen-off broadcast, shows the lock screen activity unless
 * LockScreenService.isPhoneOrContactsOnTop reports true. It then checks the stored lock_update
 * seconds and asks BannerManager to fetch lock banners when that time is old.
 */
package com.cynotec.byapps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

class ScreenStateReceiver extends BroadcastReceiver {
    private final LockScreenService service;

    ScreenStateReceiver(LockScreenService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            if (!LockScreenService.isPhoneOrContactsOnTop(context)) {
                Intent lockIntent = new Intent(context, LockScreenActivity.class);
                // NEW_TASK is needed to start an activity from a service context; SINGLE_TOP
                // reuses an instance already on top.
                lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                service.startActivity(lockIntent);
            }

            SharedPreferences prefs = service.getSharedPreferences("co.kr.byapps.cynotec", Context.MODE_PRIVATE);
            String lockUpdate = prefs.getString("lock_update", "");
            long lockUpdateNum;
            // An empty lock_update means no time was saved, so no refresh happens.
            if (!lockUpdate.equals("")) {
                lockUpdateNum = Long.parseLong(lockUpdate);
                // With lock_update 1000 and a current time of 13001 seconds the gap is 12001,
                // above 12000, so banners are fetched.
                long currentTime = System.currentTimeMillis() / 1000L;
                // Refresh the lock screen banners once the stored update time is stale
                if (currentTime - lockUpdateNum > 12000L) {
                    BannerManager.fetchLockBanners(context);
                }
            }
        }

    }
}
