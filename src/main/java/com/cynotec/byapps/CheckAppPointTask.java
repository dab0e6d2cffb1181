/*
 * Fetches the user's current point total from the server while the activity shows its loading
 * dialog. onPreExecute shows the dialog. doInBackground posts the app and user ids, language,
 * version and stored reward id, then reads the first entry of the reply's result array.
 * onPostExecute dismisses the dialog and calls updateTabsAndBadge. A code of 1 stores the point
 * value as apppoint; a non-empty msg is handed to the activity for any code.
 */
package com.cynotec.byapps;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CheckAppPointTask extends AsyncTask<Void, Void, Void> {
	final MainActivity activity;

    CheckAppPointTask(MainActivity activity) {
		this.activity = activity;
	}

    @Override
    protected void onPreExecute() {
		super.onPreExecute();
        // Shown on the UI thread before the request; onPostExecute dismisses it once the request
        // and parsing are done.
        activity.loadingDialog.show();
	}

    @Override
    protected Void doInBackground(Void... params)
    {
    	String appVersion = "1.0";
        try { appVersion = MainActivity.appContext.getPackageManager().getPackageInfo(MainActivity.appContext.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e) {}
        String lang = Locale.getDefault().getLanguage();
        SharedPreferences sharedPref = activity.getSharedPreferences("co.kr.byapps.cynotec", Context.MODE_PRIVATE);
        String id = sharedPref.getString("app_uid", "");
        String rewardId = sharedPref.getString("byappsID", "");

        List<NameValuePair> vars = new ArrayList<NameValuePair>();
        vars.add(new BasicNameValuePair("app_id", "YOUR_APP_ID"));
        vars.add(new BasicNameValuePair("app_uid", id));
        vars.add(new BasicNameValuePair("app_os", "android"));
        vars.add(new BasicNameValuePair("app_lang", lang));
        vars.add(new BasicNameValuePair("app_ver", appVersion));
        vars.add(new BasicNameValuePair("reward_id", rewardId));

        HttpRequester requester = new HttpRequester();
        
        String jsonStr = requester.request("http://appserver.example/API2.0/check_app_point.php", 2, vars);
        if (jsonStr != null)
        {
            try
            {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONArray jsonArr = jsonObject.getJSONArray("result");
                JSONObject j = jsonArr.getJSONObject(0);
                SharedPreferences.Editor editor = sharedPref.edit();
                // Points are stored only for code 1 and committed at once; point must parse as a
                // decimal integer.
                if (j.getString("code").equals("1"))
                {
                    editor.putInt("apppoint", Integer.parseInt(j.getString("point")));
                    editor.commit();
                }
                // Unlike the points, the message is read for any code, so a reply with another
                // code can still set pendingMessage and showDialogFlag.
                String msg = j.getString("msg");
                if (!msg.equals(""))
                {
                    activity.pendingMessage = msg;
                    activity.showDialogFlag = j.getString("msg_pop").equals("1");
                }
            }
            catch (JSONException e) { e.printStackTrace(); }
            
        }
        else
        {
            // A null reply changes nothing here; the dialog is still dismissed in onPostExecute.
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
		super.onPostExecute(result);
        activity.loadingDialog.dismiss();
        activity.updateTabsAndBadge();
	}
}
