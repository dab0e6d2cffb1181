/*
 * Reports an app visit to the server and applies the reply to stored settings and to the activity.
 * doInBackground reads the installed version, the device model and OS release, and several stored
 * values from shared preferences, posts them, and parses the first element of the reply's result
 * array. Only when its code is 1 does it update preferences, start or stop LockScreenService, and
 * set the update, message and dialog fields on the activity. onPostExecute then calls
 * runStartupChecks on the UI thread, after those fields have been set.
 */
package com.cynotec.byapps;

import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// --- Background app visit stat task ---
class AppVisitStatTask extends AsyncTask<Void, Void, Void> {
	final MainActivity activity;

    AppVisitStatTask(MainActivity activity) {
		this.activity = activity;
	}

    @Override
    protected void onPreExecute() {
		super.onPreExecute();
	}

    @SuppressWarnings("deprecation")
    @Override
    protected Void doInBackground(Void... params)
    {
    	String appVersion = "1.0";
        
        try { appVersion = MainActivity.appContext.getPackageManager().getPackageInfo(MainActivity.appContext.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e) {}
        String osVersion = Build.VERSION.RELEASE;
        String osModel = Build.MODEL;
        String lang = Locale.getDefault().getLanguage();
        SharedPreferences sharedPref = activity.getSharedPreferences("co.kr.byapps.cynotec", Context.MODE_PRIVATE);
        String uid = sharedPref.getString("app_uid", "");
        String device_id = sharedPref.getString("device_id", "");
        String rewardId = sharedPref.getString("byappsID", "");
        // update defaults to 0 and is replaced below only by a non-empty update from the reply, so
        // each visit sends the last value received.
        String update = sharedPref.getString("update", "0");
        // The previous flags and values are read before the request so the reply can be compared
        // with them below.
        Boolean isNew = sharedPref.getBoolean("isNew", false);
        String newnews = sharedPref.getString("newnews", "");
        Boolean isNewcoupon = sharedPref.getBoolean("isNewcoupon", false);
        String newcoupon = sharedPref.getString("newcoupon", "");
        Boolean lockEnable = sharedPref.getBoolean("lockEnable", false);

        List<NameValuePair> vars = new ArrayList<NameValuePair>();
        vars.add(new BasicNameValuePair("app_id", "YOUR_APP_ID"));
        vars.add(new BasicNameValuePair("app_uid", uid));
        vars.add(new BasicNameValuePair("app_os", "android"));
        vars.add(new BasicNameValuePair("app_lang", lang));
        vars.add(new BasicNameValuePair("app_ver", appVersion));
        vars.add(new BasicNameValuePair("device_id", device_id));
        vars.add(new BasicNameValuePair("device_name", osModel));
        vars.add(new BasicNameValuePair("device_ver", osVersion));
        vars.add(new BasicNameValuePair("reward_id", rewardId));
        vars.add(new BasicNameValuePair("update", update));
        
        HttpRequester requester = new HttpRequester();
        
        String jsonStr = requester.request("http://appserver.example/API2.0/app_visit_stat.php", 2, vars);
        
        // A null reply is only logged; no preference or activity field changes.
        if (jsonStr != null)
        {
            try
            {
                // A missing key or malformed JSON throws JSONException and ends processing. Edits
                // not yet committed are dropped, since the editor is committed only further down.
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONArray jsonArr = jsonObject.getJSONArray("result");
                JSONObject j = jsonArr.getJSONObject(0);
                SharedPreferences.Editor editor = sharedPref.edit();
                if (j.getString("code").equals("1"))
                {
                    editor.putString("expire", j.getString("expire"));
                    // A non-empty newnews marks news as new when it differs from the stored value,
                    // and keeps an earlier true flag. Example: stored 5 with isNew false and a
                    // reply of 6 gives true, while a reply of 5 leaves false. An empty value
                    // leaves both keys as they are.
                    if (!j.getString("newnews").equals(""))
                    {
                        editor.putBoolean("isNew", !j.getString("newnews").equals(newnews) || isNew);
                        editor.putString("newnews", j.getString("newnews"));
                    }
                    if (!j.getString("newcoupon").equals(""))
                    {
                        editor.putBoolean("isNewcoupon", !j.getString("newcoupon").equals(newcoupon) || isNewcoupon);
                        editor.putString("newcoupon", j.getString("newcoupon"));
                    }
                    // point must be a decimal integer string to be parsed into apppoint.
                    editor.putInt("apppoint", Integer.parseInt(j.getString("point")));
                    editor.putBoolean("loginPoint", j.getString("loginpoint").equals("Y") || j.getString("loginpoint").equals("V"));
                    editor.putBoolean("lockScreen", j.getString("lockscreen").equals("Y"));
                    editor.putString("updatever", j.getString("updatever"));
                    editor.putString("txtencode", j.getString("txtencode"));
                    editor.putBoolean("isAddShortcut", j.getString("addshortcut").equals("Y"));
                    if (!j.getString("packagename").equals("")) editor.putString("packagename", j.getString("packagename"));
                    // The layout and menu settings are replaced only when the reply carries a
                    // non-empty update, and update itself is stored last, so the next visit
                    // reports it.
                    if (!j.getString("update").equals(""))
                    {
                        editor.putString("cscall", j.getString("cscall"));
                        editor.putString("settings_links", j.getString("settings_links"));
                        editor.putString("splash", j.getString("splash"));
                        editor.putInt("splash_showtime", Integer.parseInt(j.getString("splash_showtime")));
                        editor.putString("tabstyle", j.getString("tabstyle"));
                        editor.putBoolean("bottom_menu_show", j.getString("bottom_menu_show").equals("Y"));
                        editor.putBoolean("bottom_menu_ani", j.getString("bottom_menu_ani").equals("Y"));
                        editor.putBoolean("finish_popup", j.getString("finish_popup").equals("Y"));
                        editor.putString("homeurl", j.getString("homeurl"));
                        editor.putString("update", j.getString("update"));
                    }
                    // Nothing changes for the lock screen unless lockEnable was already true. In
                    // that case N clears the flag, commits at once and stops the service, and Y
                    // starts the service.
                    if (j.getString("lockscreen").equals("N") && lockEnable)
                    {
                        editor.putBoolean("lockEnable", false);
                        // Committing before stopService stores the cleared flag before the service
                        // is asked to stop.
                        editor.commit();
                        activity.stopService(new Intent(MainActivity.appContext, LockScreenService.class));
                    }
                    else if (j.getString("lockscreen").equals("Y") && lockEnable)
                        activity.startService(new Intent(MainActivity.appContext, LockScreenService.class));
                    editor.commit();
                    // Check for app update
                    if (!j.getString("updatever").equals(appVersion))
                    {
                        if (isNewerVersion(appVersion, j.getString("updatever"))) activity.updateCheckEnabled = true;
                    }
                    // msg and the popup choice are left on the activity as fields, written from
                    // this background thread, for UI code to read later.
                    String msg = j.getString("msg");
                    if (!msg.equals(""))
                    {
                        activity.pendingMessage = msg;
                        activity.showDialogFlag = j.getString("msg_pop").equals("1");
                    }
                }
            }
            catch (JSONException e) { e.printStackTrace(); }
        }
        else
        {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    @Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
        // Runs on the UI thread after doInBackground returns, whether or not the reply was
        // applied.
        activity.runStartupChecks();
	}

    // Compares dotted versions part by part as numbers, so 1.10 is newer than 1.9 and 1.2.3 reads.
    static boolean isNewerVersion(String current, String latest) {
        // Missing parts count as 0. Example: for current 1.2 and latest 1.2.1, parts 1 and 2
        // match, then 0 against 1 returns true. Equal versions such as 1.0 and 1.0.0 fall through
        // to false.
        String[] c = current.split("\\."), l = latest.split("\\.");
        for (int i = 0; i < Math.max(c.length, l.length); i++) {
            int cv = i < c.length ? Integer.parseInt(c[i]) : 0, lv = i < l.length ? Integer.parseInt(l[i]) : 0;
            if (cv != lv) return cv < lv;
        }
        return false;
    }
}
