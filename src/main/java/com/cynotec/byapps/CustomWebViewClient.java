/*
 * Decides, for each link that a CommonActivity's WebView tries to follow, whether the page loads
 * it or the app handles it. Web links other than the reward list go to MainActivity and close this
 * activity, and also close the settings screen when opened from there. The reward list loads in
 * place. Links under the app's own scheme copy a coupon, store a new point balance, close the
 * activity or open an image viewer. intent, sms, tel, mailto and geo links go to other apps.
 * Branch order matters because the tests overlap.
 */
package com.cynotec.byapps;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.text.ClipboardManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.net.URISyntaxException;

class CustomWebViewClient extends WebViewClient {
	final CommonActivity activity;

	CustomWebViewClient(CommonActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Checked first, so any URL containing .mp4 opens in an external video player even if it
		// is also a web link; with no player installed, the default handling decides.
		if (url.contains(".mp4")) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
	        intent.setDataAndType(Uri.parse(url), "video/mp4");
	        try {
	        	activity.startActivity(intent);
	        } catch (ActivityNotFoundException e) {
	        	return super.shouldOverrideUrlLoading(view, url);
	        }
		} else if (!url.contains("http://service.example/API2.0/reward_list.php") && (url.startsWith("http://") || url.startsWith("https://"))) {
			((MainActivity)MainActivity.appContext).loadUrl(url);
			// Web links are sent to MainActivity through its static appContext. When this activity
			// was opened from settings, the settings activity is finished too.
			if(activity.fromSettings) {
				((SettingsActivity)SettingsActivity.context).finish();
			}
			activity.finish();
	    } else if (url.contains("http://service.example/API2.0/reward_list.php")) {
			// The reward list is the one web page that loads inside this WebView.
			view.loadUrl(url);
		} else if (url.startsWith("byapps://coupon")) {
			String[] couponCode = url.split("\\?");
	        @SuppressWarnings("deprecation")
	      	ClipboardManager clipboard = (ClipboardManager) activity.context.getSystemService(Context.CLIPBOARD_SERVICE);
	        clipboard.setText(couponCode[1]);
	        Toast.makeText(activity.context, activity.getString(R.string.toast_msg_copy_clipboard), Toast.LENGTH_LONG).show();
		} else if (url.startsWith("byapps://appointReset")) {
			String[] newPoint = url.split("\\?");
	        SharedPreferences pointPref = activity.getSharedPreferences("co.kr.byapps.cynotec", Context.MODE_PRIVATE);
	        Editor pointEditor = pointPref.edit();
	        // The text after "?" must parse as an int. It replaces the stored apppoint balance,
	        // and the settings page is refreshed when this activity came from there.
	        pointEditor.putInt("apppoint", Integer.parseInt(newPoint[1]));
	        pointEditor.commit();
	        if (activity.fromSettings) {
	        	((SettingsActivity)SettingsActivity.context).refreshPage();
			}
		} else if (url.startsWith("byapps://finish")) {
			activity.finish();
		} else if (url.startsWith("byapps://viewImage")) {
			String[] imgUrl = url.split("\\?");
			Intent intent = new Intent(activity.context, TouchImageViewActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			// The image URL after "?" goes to the viewer in the imgurl extra.
			intent.putExtra("imgurl", imgUrl[1]);
			activity.context.startActivity(intent);
		} else if(url.startsWith("intent:")) {
			try {
				Context context = view.getContext();
				Intent intent = Intent.parseUri(url, 0);
				// The parsed intent is limited to browsable activities, and its explicit component
				// and selector are cleared, so it resolves the way a browser link would.
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				intent.setSelector(null);
				context.startActivity(intent);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		} else if (url.startsWith("sms:")) {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
			activity.startActivity(intent);
			
		} else if (url.startsWith("tel:")) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			activity.startActivity(intent);

		} else if (url.startsWith("mailto:")) {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
			activity.startActivity(intent);

		} else if (url.startsWith("geo:")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(intent);
			
		} else if (url.startsWith("about:")) {
			// about: URLs are swallowed with no action.
			return true;
		} else {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				activity.startActivity(intent);	
			} catch (ActivityNotFoundException ex) {
				// When no app handles an unknown scheme, returning false lets the WebView try the
				// URL itself.
				return false;
			}
		}
		// true tells the WebView that the app has dealt with the URL.
		return true;
	}
}
