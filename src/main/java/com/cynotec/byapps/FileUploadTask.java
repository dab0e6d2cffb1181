/*
 * Runs one upload off the UI thread. doInBackground builds a form holding the file type and the
 * file data, posts it to the chooser's upload URL, and wraps the reply in a javascript: URL. The
 * data is Base64 of the file, or the path text itself when the path starts with an http or https
 * scheme. onPostExecute then dismisses the chooser's progress dialog, loads that URL into the
 * chooser's WebView to pass the reply to the page callback, and clears the upload URL. The
 * chooser's progress dialog and WebView must be set before execute is called.
 */
package com.cynotec.byapps;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

// Posts the chosen file to the upload URL in the background.
class FileUploadTask extends AsyncTask<Void,String,String> {

	final FileChooser		chooser;

	private final String	type;

	private final File		file;

	FileUploadTask(final FileChooser chooser, final String type, final File file) {
		super();
		this.chooser = chooser;
		this.type = type;
		this.file = file;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected String uploadInBackground(final Void... params) {

		String fileData = file.toString().startsWith("https:")
				|| file.toString().startsWith("http:")
						? file.toString()
						: chooser.encodeFileBase64(file);

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("type", type));
		param.add(new BasicNameValuePair("data", fileData));

		HttpRequester requester = new HttpRequester();
		// 2: POST
		String result = requester.request(chooser.uploadUrl, 2, param);

		// String.valueOf turns a null reply from a failed request into the text "null", so the
		// page callback always gets a string. Escaping stops quotes or backslashes in the reply
		// from ending the script literal early.
		return "javascript:byapps_fileChooser_callback(\"" + escapeForScriptString(String.valueOf(result)) + "\");";
	}

	// Writes every character other than ASCII letters and digits as a \\uXXXX escape.
	private static String escapeForScriptString(final String value) {
		final StringBuilder sb = new StringBuilder(value.length() * 2);
		for (int i = 0; i < value.length(); i++) {
			final char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format(Locale.US, "\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	// final callback function after uploading image file.
	protected void handleResult(final String result) {
		super.onPostExecute(result);

		chooser.progressDialog.dismiss();
		chooser.webView.loadUrl(result);

		// reset the filechooser.
		chooser.reset();
	}

	@Override
	protected String doInBackground(final Void... params) {
		return uploadInBackground(params);
	}

	@Override
	protected void onPostExecute(final String result) {
		handleResult(result);
	}
}
