/*
 * Runs the login request on a background thread and reports the outcome through shared state.
 * login reads the id and password fields and AES-encrypts them with a seconds timestamp. It posts
 * them with app and device details, then parses the JSON reply into LoginActivity.loginResult and
 * the private preferences. On the UI thread, finishLogin dismisses the progress dialog and calls
 * onLoginFinished, so the result is only ready there once the background step is done.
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoginTask extends AsyncTask<Void, Void, Void> {
    private final LoginActivity activity;

    LoginTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return login(params);
    }

    @Override
    protected void onPostExecute(Void param) {
        finishLogin(param);
    }

    protected Void login(Void... voids) {
        // Cleared first so an old message never survives; it stays empty if the reply cannot be
        // parsed or has a non-1 code with an empty msg.
        LoginActivity.loginResult = "";

        // Kept as 1.0 when the package lookup below fails.
        String appVersion = "1.0";
        try {
            appVersion = LoginActivity.loginContext.getPackageManager().getPackageInfo(LoginActivity.loginContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        String appOS = "android";
        String appLang = Locale.getDefault().getLanguage();
        String memberID = activity.idInput.getText().toString();
        String memberPasswd = activity.passwordInput.getText().toString();
        // Whole seconds since the epoch as text, e.g. 1234567 ms gives "1234".
        String timeStamp = "" + System.currentTimeMillis() / 1000L;
        String encryptKey = "ENCRYPTION_KEY_PLACEHOLDER";
        // If an encrypt call throws, the fields after it keep their unencrypted values and the
        // request still goes out.
        try {
            memberID = AesEncryptor.encrypt(memberID, encryptKey);
            memberPasswd = AesEncryptor.encrypt(memberPasswd, encryptKey);
            timeStamp = AesEncryptor.encrypt(timeStamp, encryptKey);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        SharedPreferences preferences = activity.getSharedPreferences("co.kr.byapps.cynotec", Context.MODE_PRIVATE);
        String appUid = preferences.getString("app_uid", "");
        String api_url = "http://api.example/API2.0/login_cert.php";

        ArrayList<NameValuePair> postData = new ArrayList<>();
        postData.add(new BasicNameValuePair("app_id", "APP_ID_PLACEHOLDER"));
        postData.add(new BasicNameValuePair("app_uid", appUid));
        postData.add(new BasicNameValuePair("app_os", appOS));
        postData.add(new BasicNameValuePair("app_lang", appLang));
        postData.add(new BasicNameValuePair("app_ver", appVersion));
        postData.add(new BasicNameValuePair("member_id", memberID));
        postData.add(new BasicNameValuePair("member_passwd", memberPasswd));
        postData.add(new BasicNameValuePair("rtm", timeStamp));

        // A null reply is treated as a network failure and reported with the network_error string.
        String apiResponse = new HttpRequester().request(api_url, 2, postData);
        if (apiResponse != null) {
            try {
                JSONObject resultObject = new JSONObject(apiResponse);
                JSONArray resultArray = resultObject.getJSONArray("result");
                // An empty result array makes getJSONObject throw, which is caught below and
                // leaves loginResult empty.
                JSONObject responseObject = resultArray.getJSONObject(0);
                String retCode = responseObject.getString("code");

                if (retCode.equals("1")) {
                    SharedPreferences.Editor editor = preferences.edit();
                    // memberID holds the encrypted value at this point, so that is what gets
                    // stored.
                    editor.putString("byappsID", memberID);
                    // An app_point of "0" leaves any earlier apppoint value untouched; "150"
                    // stores the int 150.
                    if (!responseObject.getString("app_point").equals("0")) {
                        editor.putInt("apppoint", Integer.parseInt(responseObject.get("app_point").toString()));
                    }
                    editor.commit();
                    LoginActivity.loginResult = responseObject.getString("msg");
                } else if (!responseObject.get("msg").toString().equals("")) {
                    LoginActivity.loginResult = responseObject.getString("msg");
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        } else {
            LoginActivity.loginResult = activity.getString(R.string.network_error);
        }

        return null;
    }

    protected void finishLogin(Void result) {
        super.onPostExecute(result);
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        activity.onLoginFinished();
    }
}
