/*
 * Downloads one image by HTTP GET on a background thread, taking the URL from the first execute
 * argument. The decoded bitmap goes to saveSplashImage on the UI thread, and so does the null
 * returned on any failure.
 */
package com.cynotec.byapps;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

// Background image download
class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
	final MainActivity activity;
    ImageDownloadTask(MainActivity activity) { this.activity = activity; }

    @Override
    protected void onPreExecute() {}

    @Override
    protected Bitmap doInBackground(String... args) { return downloadBitmap(args[0]); }

    private Bitmap downloadBitmap(String url) {
        final DefaultHttpClient client = new DefaultHttpClient();
        final HttpGet getRequest = new HttpGet(url);
        try {
            HttpResponse response = client.execute(getRequest);
            final int statusCode = response.getStatusLine().getStatusCode();
            // Any status other than 200 gives null without reading the body.
            if (statusCode != HttpStatus.SC_OK) { Log.w("ImageDownloader", "Error " + statusCode + " while retrieving bitmap from " + url); return null; }
            final HttpEntity entity = response.getEntity();
            if (entity != null) { InputStream inputStream = null;
                // The return happens after the finally block closes the stream and consumes the
                // entity; decodeStream itself yields null for data it cannot decode.
                try { inputStream = entity.getContent(); return BitmapFactory.decodeStream(inputStream); }
                finally { if (inputStream != null) { inputStream.close(); } entity.consumeContent(); }
            }
        }
        catch (Exception e) {
            // Aborting releases the connection held by the failed request; the outer finally shuts
            // down the client's connection manager in every case.
            getRequest.abort();
            Log.e("ImageDownloader", "Something went wrong while retrieving bitmap from " + url + e.toString());
        }
        finally { client.getConnectionManager().shutdown(); }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap bm) { super.onPostExecute(bm); activity.saveSplashImage(bm); }
}
