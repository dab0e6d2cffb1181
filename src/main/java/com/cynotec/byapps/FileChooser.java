package com.cynotec.byapps;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Lets a web page pick an image and uploads it to the URL the page supplied; one instance serves
 * the app.
 */
public class FileChooser {

	private static FileChooser instance;

	private Context context;

	WebView webView;

	String uploadUrl;

	Dialog progressDialog;

	private FileChooser(Context context) {
		this.context = context;
	}

	/**
	 * Keeps one instance but always rebinds it to the caller's context and web view, so later
	 * dialogs and callbacks reach the current screen.
	 */
	public static final FileChooser getInstance(Context uiContext, WebView webView) {
		if (instance == null) {
			instance = new FileChooser(uiContext);
		}
		instance.context = uiContext;
		instance.webView = webView;

		return instance;
	}

	// Sends the file to the server in the background.
	private void uploadFile(File file, String type) {
		new FileUploadTask(this, type, file).execute();
	}

	// resolves a picked image Uri to a file
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private File getFileFromUri(Uri uri) {
		// Stays empty when no row matches, which yields a File with an empty path.
		String filePath = "";
		String path = uri.getPath();
		// A colon marks a document id; for an id of the form prefix:42 the images table is queried
		// for _ID 42.
		if (path.contains(":")) {

			String wholeID = DocumentsContract.getDocumentId(uri);
			String id = wholeID.split(":")[1];
			String[] column = { MediaStore.Images.Media.DATA };
			String sel = MediaStore.Images.Media._ID + "=?";
			Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				column, sel, new String[]{id}, null);

			int columnIndex = cursor.getColumnIndex(column[0]);
			if (cursor.moveToFirst()) {
				filePath = cursor.getString(columnIndex);
			}
			cursor.close();
		} else {
			String[] proj = { MediaStore.Images.Media.DATA };
			// Content Uris are resolved through the DATA column; any other scheme is taken as a
			// plain file path.
			if (uri.getScheme().equalsIgnoreCase("content")) {
				Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
				if (cursor.moveToFirst()) {
					filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				}
				cursor.close();
			} else {
				filePath = path;
			}
		}
		return new File(filePath);
	}

	/**
	 * Encode File data using Base64.
	 * 
	 * @param fileForEncoding
	 * @return the encoded data, or null if the streams could not be closed
	 */
	public String encodeFileBase64(File fileForEncoding) {
		// Reads the whole file into memory; NO_WRAP keeps the Base64 text on one line for the form
		// field.
		String encodedBase64 = "";
		FileInputStream fips = null;
		ByteArrayOutputStream baos = null;
		try {
			fips = new FileInputStream(fileForEncoding);
			baos = new ByteArrayOutputStream();
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
			while (true) {
				int len = fips.read(buffer);
				if (len == -1)
					break;
				baos.write(buffer, 0, len);
			}
			byte[] fileBytes = baos.toByteArray();
			encodedBase64 = Base64.encodeToString(fileBytes, Base64.NO_WRAP);

		} catch (IOException e) {
			e.printStackTrace();

		} finally {
			try {
				fips.close();
				baos.close();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return encodedBase64;
	}

	/**
	 * Clears the upload URL after uploading file.
	 */
	public final void reset() {
		if (uploadUrl != null) {
			uploadUrl = null;
		}
	}

	/**
	 * Upload the file to the URL given to chooseFile. Once file uploading is completed, the response from server will be returned through JavaScript callback.
	 * 
	 * @param uri
	 *            the file URI for uploading.
	 */
	public final void upload(Uri uri) {
		if (uri != null) {
			File imageFile = getFileFromUri(uri);
			String type = getFileExtension(uri);

			// The upload task dismisses this dialog once the server replies.
			progressDialog = new Dialog(context, R.style.NewDialog);
			View view = LayoutInflater.from(context).inflate(R.layout.progress_circle, null);
			progressDialog.setContentView(view);
			progressDialog.show();

			// Runs in the background, so upload returns while the dialog is still showing.
			uploadFile(imageFile, type);
		}
	}

	/**
	 * Shows a chooser for picking an image.
	 * 
	 * @param uploadUrl
	 *            the URL the picked file is posted to.
	 */
	public final void chooseFile(String uploadUrl) {
		// Kept until the upload finishes, when reset() clears it.
		this.uploadUrl = uploadUrl;

		// The result returns to MainActivity with request code 10002, so the context must be a
		// MainActivity.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");

		((MainActivity) context).startActivityForResult(Intent.createChooser(intent, context.getString(R.string.file_choose)), 10002);

	}

	public String getFileExtension(Uri uri) {
		final ContentResolver contentResolver = context.getContentResolver();
		MimeTypeMap mime = MimeTypeMap.getSingleton();

		String type = mime.getExtensionFromMimeType(contentResolver.getType(uri));
		// Maps jpeg to jpg so the server receives the shorter extension.
		if ("jpeg".equals(type)) {
			type = "jpg";
		}

		return type;
	}
}
