/*
 * Shows a pushed message as a dialog over a dimmed, transparent window that keeps the screen on.
 * onCreate reads the msg, openurl and imgurl extras, keeps openUrl in a field and picks a
 * one-button or two-button dialog. The two click listeners are created with this activity and used
 * by both dialog forms.
 */
package com.cynotec.byapps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ShowMSGActivity extends Activity {

	CustomDialog messageDialog;
	Context context;

	String openUrl;

	/**
	 * Both listeners are built with the instance, before onCreate fills openUrl, so they must read
	 * this activity's fields when clicked rather than when created.
	 */
	private View.OnClickListener checkListener = new MessageCheckListener(this);
	private View.OnClickListener closeListener = new MessageCloseListener(this);


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The window dims what is behind it and has a transparent background, so only the dialog
		// appears over the previous screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND , WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		PaintDrawable shadowDrawable = new PaintDrawable(Color.TRANSPARENT);
		getWindow().setBackgroundDrawable(shadowDrawable);

		context = this;

		Intent intent = getIntent();
		String msg = intent.getStringExtra("msg");
		// openUrl is stored as a field so the listeners can reach it after the dialog is shown.
		openUrl = intent.getStringExtra("openurl");
		String imgurl = intent.getStringExtra("imgurl");

		// A null openurl extra throws NullPointerException here. An empty one shows a
		// single button that opens the news, and a non-empty one offers check now or check later.
		if (openUrl.equals("")) {
			messageDialog = new CustomDialog(context, getString(R.string.app_name), msg, imgurl, Gravity.CENTER,
					getString(android.R.string.yes), checkListener);
			messageDialog.show();

		} else {
			messageDialog = new CustomDialog(context, getString(R.string.app_name), msg, imgurl, Gravity.CENTER,
					getString(R.string.check_now), getString(R.string.check_later),
					checkListener, closeListener);
			messageDialog.show();
		}
	}


}
