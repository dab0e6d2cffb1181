/*
 * Keeps the downloaded lock-screen banner images in step with the banner list the server last
 * sent. fetchLockBanners stores the context and starts LockBannerCheckTask, which saves the JSON
 * and then calls downloadChangedBanners. That method starts a download for the first slot whose
 * stored code differs. saveBannerImage writes the file, records the code and calls
 * downloadChangedBanners again, so slots are fetched one at a time until all of them match. The
 * static context must be set before any of this runs.
 */
package com.cynotec.byapps;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerManager {

    /**
     * Shared with the background tasks; fetchLockBanners and sendBannerPoint set it.
     */
    static Context context;

    public static void fetchLockBanners(Context context) {
        BannerManager.context = context;
        new LockBannerCheckTask().execute();
    }

    public static void downloadChangedBanners() {
        SharedPreferences pref = context.getSharedPreferences("co.kr.byapps.cynotec", Context.MODE_PRIVATE);
        String jsonString = pref.getString("lockjson", "");
        JSONArray jsonBanner;
        if (!jsonString.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                jsonBanner = jsonObject.getJSONArray("banner");

                for (int i = 0; i < jsonBanner.length(); i++) {
                    JSONObject bannerData = jsonBanner.getJSONObject(i);
                    // Stored codes sit under the keys banner0, banner1 and so on, one per list
                    // position; a missing key reads as an empty string and so always triggers a
                    // download.
                    String bannerCode = pref.getString("banner" + i, "");
                    if (!bannerData.getString("banner").equals(bannerCode)) {
                        new BannerImageDownloadTask().execute(bannerData.getString("banner"), i + "");
                        // Only one download starts per call; saveBannerImage continues the chain.
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void sendBannerPoint(Context context, String sIdx) {
        BannerManager.context = context;
        new BannerPointTask().execute(sIdx);
    }

    public static void saveBannerImage(Bitmap bitmap, String bannerCode, String sIdx) {
        String path = context.getFilesDir().getAbsolutePath();
        File file = new File(path);
        // Each slot is written to banner<index>.png in the app's files directory, replacing any
        // earlier image for that slot.
        File fileSave = new File(path + "/banner" + sIdx + ".png");

        if (!file.exists()) {
            file.mkdirs();
        }

        OutputStream outputStream = null;
        try {
            fileSave.createNewFile();
            outputStream = new FileOutputStream(fileSave);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } catch (Exception e) {
            e.printStackTrace();
            // When the write fails, the code is not recorded and the download chain stops here.
            return;
        } finally {
            try {
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        SharedPreferences preferences = context.getSharedPreferences("co.kr.byapps.cynotec", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("banner" + sIdx, bannerCode);
        // The code is stored only after the image is written, so the next pass skips this slot.
        editor.commit();

        downloadChangedBanners();
    }
}
