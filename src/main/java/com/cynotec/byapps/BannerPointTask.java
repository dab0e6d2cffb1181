/*
 * Tells the server, from a background thread, that the user unlocked while a given banner was
 * showing. It collects the app version, language and stored user identifiers, encrypts the banner
 * index with AesEncryptor and posts everything through HttpRequester without reading the reply.
 * BannerManager.context must be set first, and sendBannerPoint does this before it starts the
 * task.
 */
package com.cynotec.byapps;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BannerPointTask extends AsyncTask<String, Void, Void> {

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(String... params) {
        // Falls back to "1.0" when the package info cannot be read.
        String version = "1.0";
        try {
            version = BannerManager.context.getPackageManager().getPackageInfo(BannerManager.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        String lang = Locale.getDefault().getLanguage();
        SharedPreferences pref = BannerManager.context.getSharedPreferences("co.kr.byapps.cynotec", Context.MODE_PRIVATE);
        String appUID = pref.getString("app_uid", "");
        String byappsID = pref.getString("byappsID", "");
        String sIdx = params[0];
        try {
            // If encryption throws, sIdx keeps the plain index and that value is sent.
            sIdx = AesEncryptor.encrypt(sIdx, "POINT_SECURE_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("app_id", "YOUR_APP_ID"));
        param.add(new BasicNameValuePair("app_uid", appUID));
        param.add(new BasicNameValuePair("app_os", "android"));
        param.add(new BasicNameValuePair("app_lang", lang));
        param.add(new BasicNameValuePair("app_ver", version));
        param.add(new BasicNameValuePair("reward_id", byappsID));
        param.add(new BasicNameValuePair("rid", sIdx));
        param.add(new BasicNameValuePair("pt", "2"));
        HttpRequester requester = new HttpRequester();
        // The response is discarded; the task returns null whatever the outcome.
        requester.request("http://service.example/API2.0/check_banner_point.php", 2, param);

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }
}
