/*
 * Downloads one banner image over HTTP on a background thread and passes the decoded bitmap, its
 * URL and its slot index to BannerManager.saveBannerImage on the main thread. The two execute
 * arguments are kept in fields so that onPostExecute can pass them on.
 */
package com.cynotec.byapps;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class BannerImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
    String bannerUrl;
    String sIdx;

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // params[0] is the image URL, which is also stored as the banner code after saving;
        // params[1] is the slot index as a string.
        bannerUrl = params[0];
        sIdx = params[1];
        return downloadBitmap(bannerUrl);
    }

    private Bitmap downloadBitmap(String url) {
        final DefaultHttpClient client = new DefaultHttpClient();
        final HttpGet getRequest = new HttpGet(url);

        try {
            HttpResponse response = client.execute(getRequest);
            final int statusCode = response.getStatusLine().getStatusCode();

            // Any status other than 200 gives null without reading the body.
            if (statusCode != HttpStatus.SC_OK) {
                return null;
            }

            final HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = null;
                try {
                    inputStream = entity.getContent();

                    return BitmapFactory.decodeStream(inputStream);
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    entity.consumeContent();
                }
            }
        } catch (Exception e) {
            // A failure aborts the request and falls through to return null; the finally block
            // shuts the connection manager down on every path.
            getRequest.abort();
        } finally {
            client.getConnectionManager().shutdown();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        // result is null when the download or the decode failed.
        BannerManager.saveBannerImage(result, bannerUrl, sIdx);
    }
}
