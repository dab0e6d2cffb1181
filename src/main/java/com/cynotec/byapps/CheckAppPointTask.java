package com.cynotec.byapps;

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
        activity.loadingDialog.show();
	}

    @Override
    protected Void doInBackground(Void... arg0)
    {
    	String appVersion = "1.0";
        try { appVersion = MainActivity.appContext.getPackageManager().getPackageInfo(MainActivity.appContext.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e) {}
        String eng = Locale.getDefault().getLanguage();
        SharedPreferences sharedPref = activity.getSharedPreferences("co.kr.byapps.cynotec", 0);
        String id = sharedPref.getString("app_uid", "");
        String vipid = sharedPref.getString("byappsID", "");

        List<NameValuePair> vars = new ArrayList<NameValuePair>();
        vars.add(new BasicNameValuePair("app_id", "YOUR_APP_ID"));
        vars.add(new BasicNameValuePair("app_uid", id));
        vars.add(new BasicNameValuePair("app_os", "android"));
        vars.add(new BasicNameValuePair("app_lang", eng));
        vars.add(new BasicNameValuePair("app_ver", appVersion));
        vars.add(new BasicNameValuePair("reward_id", vipid));

        HttpRequester sh = new HttpRequester();
        
        String jsonStr = sh.request("http://appserver.example/API2.0/check_app_point.php", 2, vars);
        if (jsonStr != null)
        {
            try
            {
                JSONObject apontobject = new JSONObject(jsonStr);
                JSONArray aj = apontobject.getJSONArray("result");
                JSONObject pj = aj.getJSONObject(0);
                SharedPreferences.Editor editor = sharedPref.edit();
                if (pj.getString("code").equals("1"))
                {
                    int pt = Integer.parseInt(pj.getString("point"));
                    editor.putInt("apppoint", pt);
                    editor.commit();
                }
                String apmsg = pj.getString("msg");
                if (!apmsg.equals(""))
                {
                    activity.pendingMessage = pj.getString("msg");
                    activity.showDialogFlag = pj.getString("msg_pop").equals("1");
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

    @Override
    protected void onPostExecute(Void result) {
		super.onPostExecute(result);
        activity.loadingDialog.dismiss();
        activity.updateTabsAndBadge();
	}
}
