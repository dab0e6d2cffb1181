/*
 * Asks the server for the current lock-screen banner set on a background thread and records the
 * answer in shared preferences. The request carries the app version, language and stored user
 * identifiers. If the first result object has code "1", the whole response is saved as lockjson
 * with a timestamp. If it has code "0" with service "stop", the lock screen is disabled and its
 * service stopped. onPostExecute then calls BannerManager.downloadChangedBanners on the main
 * thread, which works from whatever lockjson is stored, new or old. BannerManager.context must be
 * set first.
 */
package com.cynotec.byapps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LockBannerCheckTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        String version = "1.0";
        try {
            version = BannerManager.context.getPackageManager().getPackageInfo(BannerManager.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        String lang = Locale.getDefault().getLanguage();
        SharedPreferences pref = BannerManager.context.getSharedPreferences("co.kr.byapps.cynotec", Context.MODE_PRIVATE);
        String appUID = pref.getString("app_uid", "");
        String byappsID = pref.getString("byappsID", "");

        ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("app_id", "YOUR_APP_ID"));
        param.add(new BasicNameValuePair("app_uid", appUID));
        param.add(new BasicNameValuePair("app_os", "android"));
        param.add(new BasicNameValuePair("app_lang", lang));
        param.add(new BasicNameValuePair("app_ver", version));
        param.add(new BasicNameValuePair("reward_id", byappsID));

        HttpRequester requester = new HttpRequester();
        String result = requester.request("http://service.example/API2.0/check_lock_banner.php", 2, param);

        // A null result leaves preferences unchanged.
        if (result != null) {
            JSONObject jsonObject;
            // Seconds since the epoch as a string; e.g. 1700000123456 ms gives "1700000123".
            String updateTime = System.currentTimeMillis() / 1000 + "";
            try {
                JSONObject jsonResult = new JSONObject(result);
                // Only the first element of the result array is examined.
                jsonObject = jsonResult.getJSONArray("result").getJSONObject(0);

                SharedPreferences.Editor editor = pref.edit();

                if (jsonObject.getString("code").equals("1")) {
                    // The full response text is stored, because downloadChangedBanners reads its
                    // banner array.
                    editor.putString("lockjson", result);
                    editor.putString("lock_update", updateTime);
                    editor.commit();
                } else if (jsonObject.getString("code").equals("0") && jsonObject.getString("service").equals("stop")) {
                    // The stop signal clears lockEnable before stopping LockScreenService; any
                    // other code, or a JSON error, leaves preferences as they were.
                    editor.putBoolean("lockEnable", false);
                    editor.commit();

                    BannerManager.context.stopService(new Intent(BannerManager.context, LockScreenService.class));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Runs even when the request failed, so missing images for the previously stored list are
        // still fetched.
        BannerManager.downloadChangedBanners();
    }
}
