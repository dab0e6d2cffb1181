/*
 * Image viewer that reads an image URL from the imgurl extra, shows a spinner dialog, and loads
 * the image with Picasso into a zoomable TouchImageView capped at 4x. Nothing in this class
 * dismisses the spinner; ImageLoadCallback receives this activity, whose progressDialog field
 * holds the dialog.
 */
package com.cynotec.byapps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.squareup.picasso.Picasso;

public class TouchImageViewActivity extends Activity {
	Context context;

	//dialog
	Dialog progressDialog;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.img_view);
        
        context = this;
        
        //intent
        Intent intent = getIntent(); 
        String imgurl = intent.getStringExtra("imgurl");

		// The spinner is shown before the load starts, so it covers the download time.
		progressDialog = new Dialog(this, R.style.NewDialog);
		View progressView = LayoutInflater.from(this).inflate(R.layout.progress_circle, null);
		progressDialog.setContentView(progressView);
		progressDialog.show();
        
        //image view
        TouchImageView img = findViewById(R.id.img);
		// Picasso loads asynchronously and reports success or failure to the callback.
		Picasso.with(context).load(imgurl).into(img, new ImageLoadCallback(this));

        img.setMaxZoom(4f);
    }
}
