/*
 * Sends a batch of usage statistics to the stats endpoint on a background thread and ignores the
 * reply. The caller passes the statistics string as the first execute argument. The task adds the
 * app id, the stored user id, the platform, the installed version name and the device language,
 * and posts them all through HttpRequester. Nothing is written back to preferences or to the
 * activity.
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

// --- Background common stat task ---
class AppCommonStatTask extends AsyncTask<String, Void, Void> {
	final MainActivity activity;

    AppCommonStatTask(MainActivity activity) {
		this.activity = activity;
	}

    @Override
    protected Void doInBackground(String... params)
    {
    	// This value is used when the package lookup throws.
    	String appVersion = "1.0";
        try { appVersion = MainActivity.appContext.getPackageManager().getPackageInfo(MainActivity.appContext.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e) {}
        String lang = Locale.getDefault().getLanguage();
        SharedPreferences sharedPref = activity.getSharedPreferences("co.kr.byapps.cynotec", Context.MODE_PRIVATE);
        String uid = sharedPref.getString("app_uid", "");
        // execute must be given at least one argument, or this index throws; the string is sent
        // unchanged.
        String appDBStats = params[0];

        List<NameValuePair> vars = new ArrayList<NameValuePair>();
        vars.add(new BasicNameValuePair("app_id", "YOUR_APP_ID"));
        vars.add(new BasicNameValuePair("app_uid", uid));
        vars.add(new BasicNameValuePair("app_os", "android"));
        vars.add(new BasicNameValuePair("app_ver", appVersion));
        vars.add(new BasicNameValuePair("app_lang", lang));
        vars.add(new BasicNameValuePair("stat_data", appDBStats));
        
        HttpRequester requester = new HttpRequester();
        requester.request("http://appserver.example/API2.0/app_common_stat.php", 2, vars);
        
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}
}
