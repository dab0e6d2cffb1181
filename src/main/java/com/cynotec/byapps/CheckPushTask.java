/*
 * Sends a push check request for this install on a background thread and discards the reply. It
 * sends the app id, the stored user id, the platform, the installed version and the device
 * language. No preference, field or UI is changed, and onPostExecute does nothing beyond the base
 * call.
 */
package com.cynotec.byapps;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

// --- Background push check task ---
class CheckPushTask extends AsyncTask<Void, Void, Void> {
	final MainActivity activity;

    CheckPushTask(MainActivity activity) {
		this.activity = activity;
	}

    @Override
    protected Void doInBackground(Void... params)
    {
    	// This value is used when the package lookup throws, so the request still carries a
    	// version.
    	String appVersion = "1.0";
        try { appVersion = MainActivity.appContext.getPackageManager().getPackageInfo(MainActivity.appContext.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e) {}
        String lang = Locale.getDefault().getLanguage();
        SharedPreferences sharedPref = activity.getSharedPreferences("co.kr.byapps.cynotec", Context.MODE_PRIVATE);
        String uid = sharedPref.getString("app_uid", "");

        List<NameValuePair> vars = new ArrayList<NameValuePair>();
        vars.add(new BasicNameValuePair("app_id", "YOUR_APP_ID"));
        vars.add(new BasicNameValuePair("app_uid", uid));
        vars.add(new BasicNameValuePair("app_os", "android"));
        vars.add(new BasicNameValuePair("app_ver", appVersion));
        vars.add(new BasicNameValuePair("app_lang", lang));
        
        HttpRequester requester = new HttpRequester();
        // The return value is not read, so a failed request leaves no trace here.
        requester.request("http://appserver.example/API2.0/check_push.php", 2, vars);
        
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}
}
