/*
 * Splash screen that reads saved settings, optionally shows a stored splash image, makes sure an
 * app UID and a push registration ID exist, and then opens MainActivity. If no device ID is
 * stored, onCreate calls registerDevice, which shows a spinner and either requests GCM
 * registration or reuses a cached ID. Otherwise, scheduleMainStart waits splashShowTime seconds
 * before calling goToMainActivity. That method saves the device ID, starts MainActivity with an
 * empty openurl extra and finishes the splash.
 */
package com.cynotec.byapps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gcm.GCMRegistrar;

public class SplashActivity extends Activity {
	public static Context appContext;
    public static String deviceId = null;

    /**
     * splashShowTime is in seconds.
     */
    String appUid;
    int splashShowTime;

    //dialog
	Dialog progressDialog;

    private void scheduleMainStart() {
        // Converts seconds to the milliseconds postDelayed expects. For example, a saved value of
        // 3 gives 3000 ms.
        final int delaySeconds = splashShowTime * 1000;

        // The Handler is created on the main thread, because both callers run from onCreate, so
        // goToMainActivity also runs on the UI thread.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run(){
                goToMainActivity();
            }
        }, delaySeconds);
    }

    public void registerDevice(){

        // The spinner stays up until goToMainActivity or onStop dismisses it.
        progressDialog = new Dialog(this, R.style.NewDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.progress_circle, null);
        progressDialog.setContentView(view);
        progressDialog.show();

		// Both checks throw if the device or the manifest cannot support GCM, which stops
		// registration before it starts.
		GCMRegistrar.checkDevice(appContext);
		GCMRegistrar.checkManifest(appContext);
		String regId = GCMRegistrar.getRegistrationId(appContext);

		if (regId.equals("") || regId == null) {
            // In this branch the method only requests registration. It schedules no move to
            // MainActivity, so the spinner stays until goToMainActivity or onStop runs.
            GCMRegistrar.register(appContext, "141786839029");
		} else {
			// A cached registration ID is reused as deviceId, and the splash timer starts.
			deviceId = regId;

            scheduleMainStart();
		}
	}

    public void goToMainActivity() {
        // progressDialog is null when registerDevice never ran.
        if(progressDialog != null) {
            progressDialog.dismiss();
        }

        //save : deviceId
        SharedPreferences pref = getSharedPreferences("co.kr.byapps.cynotec", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("device_id", deviceId);
        editor.commit();

        Intent intent = new Intent(appContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.putExtra("openurl", "");
        startActivity(intent);

        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		// Kept in the static field so that registration and the intent in goToMainActivity use
		// this activity as the Context.
		appContext = this;

        // make sure the AsyncTask class is loaded
        try {
            // This runs on the main thread during startup, and the empty catch lets startup
            // continue if loading fails.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
        }

        // get values from SharedPreferences
        SharedPreferences pref = getSharedPreferences("co.kr.byapps.cynotec", MODE_PRIVATE);
        appUid = pref.getString("app_uid", "");
        deviceId = pref.getString("device_id", "");
        // A missing splash_showtime gives a 1-second delay. The empty defaults for app_uid and
        // device_id drive the checks below.
        splashShowTime = pref.getInt("splash_showtime", 1);

        String newsplash = pref.getString("newsplash","");
        if(!newsplash.equals("")){

            //set our background image
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 1 decodes the image at full resolution, without downscaling.
            options.inSampleSize = 1;
            // newsplash holds a path to an image file on the device.
            Bitmap bitmap = BitmapFactory.decodeFile(newsplash, options);

            ImageView splashImg = findViewById(R.id.splash);
            splashImg.setImageBitmap(bitmap);
        }

        // if the appUid has no value, get the Uid
        if(appUid.equals("")) {
            // The UID is saved only if the helper produced one. Otherwise appUid stays empty, and
            // collection runs again on the next launch.
            DeviceUidHelper.collect(appContext);
            if(DeviceUidHelper.hasUid()) {
                appUid = DeviceUidHelper.getUid();

                SharedPreferences.Editor editor = pref.edit();
                editor.putString("app_uid", appUid);
                editor.commit();
            }
        }

        // if the deviceId has no value, register the device: registerDevice()
        // if it has a value, go to the next page after the splash delay
        if (deviceId.equals("")) {
            registerDevice();
        }


        else {
            scheduleMainStart();
        }
	}

    @Override
    protected void onStop() {
        super.onStop();

        // Dismissing the spinner here keeps it from staying tied to a window that is leaving the
        // screen.
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
