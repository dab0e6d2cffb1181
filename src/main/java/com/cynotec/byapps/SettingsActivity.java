package com.cynotec.byapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class SettingsActivity extends Activity {

	/**
	 * Escapes a value for a single-quoted JavaScript string that sits inside a double-quoted HTML
	 * attribute. The order matters: backslashes are doubled first so the escapes added next are
	 * not doubled again, then the result is HTML-encoded for the attribute. Example: it's becomes
	 * it\'s and then it\&#39;s, which the browser turns back into it\'s.
	 */
	private static String scriptArg(String value) {
		String js = value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
		return TextUtils.htmlEncode(js);
	}


	/**
	 * settings_links is split into items on {|} and each item into fields on {}. Item 0 sets the
	 * news title. In item 1, "N" hides the coupon row, "Y" keeps the default title and any other
	 * text replaces it. Items 2 and later are name{}URL link rows. Example:
	 * "default{|}N{|}Blog{}U" keeps the news title, hides the coupon row and adds a Blog row for
	 * U. With no settings_links at all, the coupon row is hidden.
	 */
	private void loadMenuPage() {
		String pushBtnCss = (pushEnabled) ? "on" : "off";
		String lockBtnCss = (lockEnabled) ? "on" : "off";

		String newsTitle = getString(R.string.settings_menu_news);
		String couponTitle= getString(R.string.settings_menu_coupon);

		String otherMenu = "";
		String menu_icon;
		if (!settingsLinks.equals("")) {
			String[] menuItems = settingsLinks.split(Pattern.quote("{|}"));
			for (int i = 0; i < menuItems.length; i++) {
				if (!menuItems[i].equals("")) {
					String[] menuItemInfo = menuItems[i].split(Pattern.quote("{}"));
					if (i == 0) {
						// Only "default" keeps the built-in title here. An empty first field makes
						// the title empty.
						if (!menuItemInfo[0].equals("default")) newsTitle = menuItemInfo[0];
					} else if (i == 1) {
						if (menuItemInfo[0].equals("N")) {
							couponTitle = "";
						} else if (!menuItemInfo[0].equals("Y")) {
							couponTitle = menuItemInfo[0];
						}
					} else {
						// A link item with no {} field has no URL and is skipped.
						if (!menuItemInfo[0].equals("") && menuItemInfo.length > 1 && !menuItemInfo[1].equals("")) {
							menu_icon = "link";
							// The first match in this order picks the icon. Example: a URL
							// containing both facebook.com and blog gets the facebook icon, and a
							// URL matching none keeps "link".
							if (menuItemInfo[1].contains("facebook.com")) {
								menu_icon = "facebook";
							} else if (menuItemInfo[1].contains("twitter.com")) {
								menu_icon = "twitter";
							} else if (menuItemInfo[1].contains("kakao.com")) {
								menu_icon = "kakaostory";
							} else if (menuItemInfo[1].contains("instagram.com")) {
								menu_icon = "instagram";
							} else if (menuItemInfo[1].contains("blog") || menuItemInfo[1].contains("tistory.com")) {
								menu_icon = "blog";
							}

							// The divider is added only before the link at index 2. If that item
							// is skipped, later links have no divider above them.
							if (i == 2) otherMenu += "<div class='settings_menu_section'></div>";

							// The URL goes into a JavaScript string inside an HTML attribute, so
							// it is escaped with scriptArg, while the visible name only needs HTML
							// encoding.
							otherMenu += "<div class='setting_menu_list' onTouchStart=\"bayapps_touch_start(this,'" + scriptArg(menuItemInfo[1]) + "')\" onTouchEnd=\"bayapps_touch_end(this);\" onTouchMove=\"bayapps_touch_cancel(this);\">";
							otherMenu += "<div class='icon_" + menu_icon + "'></div>";
							otherMenu += "<div class='menu_name'>" + TextUtils.htmlEncode(menuItemInfo[0]) + "</div>";
							otherMenu += "<div class='menu_indicator'></div>";
							otherMenu += "</div>";
						}
					}
				}
			}
		} else {
			couponTitle = "";
		}




		String html = "<!DOCTYPE html>";
		html += "<html>";
		html += "<head><meta name = \"viewport\" content = \"width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\"/>";
		html += "<link href=\"settings_style.css\" rel=\"stylesheet\" type=\"text/css\" />";
		html += "<script type=\"text/javascript\">";
		html += "var touchAction='';";
		html += "function call_bayapps_schema(url){self.location.href=url;}";
		html += "function bayapps_touch_start(o,a){o.style.backgroundColor='#eaeaea';touchAction=a;}";
		// Navigation happens only on a touch end that had no move in between, because
		// bayapps_touch_cancel clears touchAction when the finger moves.
		html += "function bayapps_touch_end(o){o.style.backgroundColor='';if(touchAction!='') call_bayapps_schema(touchAction);}";
		html += "function bayapps_touch_cancel(o){o.style.backgroundColor='';touchAction='';}";
		html += "function byapps_switch(o,n,t){if(t){o.className=(o.className=='menu_switch_on')?'menu_switch_off':'menu_switch_on';}call_bayapps_schema('byapps://'+n+'Switch');}";
		html += "</script>";
		html += "</head>";

		html += "<body>";
		html += "<div class='settingBody'>";





		// news menu
		String newsMenu = (hasNewNews) ? (TextUtils.htmlEncode(newsTitle) + "</div><div id='newsnew' class='icon_new'>") : TextUtils.htmlEncode(newsTitle);
		// When news is flagged new, newsMenu closes the name div early and opens the icon div. The
		// </div> below then closes the icon div, giving <div class='menu_name'>Title</div><div
		// id='newsnew' class='icon_new'></div>.
		html += "<div class='setting_menu_list' onTouchStart=\"bayapps_touch_start(this,'byapps://shopNews')\" onTouchEnd=\"bayapps_touch_end(this);\" onTouchMove=\"bayapps_touch_cancel(this);\">";
		html += "<div class='icon_news'></div>";
		html += "<div class='menu_name'>" + newsMenu + "</div>";
		html += "<div class='menu_indicator'></div>";
		html += "</div>";


		// coupon menu
		if (!couponTitle.equals("")) {
			String couponMenu = (hasNewCoupon) ? (TextUtils.htmlEncode(couponTitle) + "</div><div id='couponnew' class='icon_new'>") : TextUtils.htmlEncode(couponTitle);
			html += "<div class='setting_menu_list' onTouchStart=\"bayapps_touch_start(this,'byapps://shopCoupon')\" onTouchEnd=\"bayapps_touch_end(this);\" onTouchMove=\"bayapps_touch_cancel(this);\">";
			html += "<div class='icon_coupon'></div>";
			html += "<div class='menu_name'>" + couponMenu + "</div>";
			html += "<div class='menu_indicator'></div>";
			html += "</div>";
		}


		// customer center
		if (!csPhone.equals("")) {
			// csPhone sits inside a JavaScript string in an attribute, so it is escaped with
			// scriptArg. The visible copy below only uses htmlEncode.
			html += "<div class='setting_menu_list' onTouchStart=\"bayapps_touch_start(this,'tel:" + scriptArg(csPhone) + "')\" onTouchEnd=\"bayapps_touch_end(this);\" onTouchMove=\"bayapps_touch_cancel(this);\">";
			html += "<div class='icon_cscenter'></div>";
			html += "<div class='menu_name'>" + getString(R.string.settings_menu_cscenter) + " <b>" + TextUtils.htmlEncode(csPhone) + "</b></div>";
			html += "<div class='menu_indicator'></div>";
			html += "</div>";
		}


		// Section
		html += "<div class='settings_menu_section'></div>";


		// push notification
		html += "<div class='setting_menu_list'><div class='icon_push'></div><div class='menu_name'>" + getString(R.string.settings_menu_push) + "</div><div onTouchEnd=\"byapps_switch(this,'push',true)\" class='menu_switch_" + pushBtnCss + "'></div></div>";

		// lock screen
		if (lockScreenEnabled) {
			String loggedIn = isLoggedIn() ? "true" : "false";
			// The login state is written as a JavaScript literal, so when logged out the lock
			// switch keeps its look but still sends the lockSwitch request.
			html += "<div class='setting_menu_list'><div class='icon_lock'></div><div class='menu_name'>" + getString(R.string.settings_menu_lock) + "</div><div onTouchEnd=\"byapps_switch(this,'lock'," + loggedIn + ")\" class='menu_switch_" + lockBtnCss + "'></div></div>";
		}


		// Other Links
		html += otherMenu;


		// Section
		html += "<div class='settings_menu_section'></div>";

		String versionStatus = "<div class='menu_txt'>" + getString(R.string.toast_msg_latest_version) + "</div>";
		// The row says a new version exists only when the two strings differ and isNewerVersion
		// confirms latestVersion is newer. In every other case it says this is the latest version.
		if (!latestVersion.equals(currentVersion)) {
			if (AppVisitStatTask.isNewerVersion(currentVersion, latestVersion)) {
				versionStatus = "<div class='menu_txt_new'>" + getString(R.string.toast_msg_new_version) + "</div>";
			}
		}
		html += "<div class='setting_menu_list' onTouchStart=\"bayapps_touch_start(this,'byapps://checkUpdate')\" onTouchEnd=\"bayapps_touch_end(this);\" onTouchMove=\"bayapps_touch_cancel(this);\">";
		html += "<div class='icon_version'></div>";
		html += "<div class='menu_name'>" + getString(R.string.current_version) + " " + currentVersion + "</div>";
		html += versionStatus;
		html += "</div>";


		html += "</div>";


		// Bottom Line
		html += "<div class='bottom_line'></div>";



		html += "</body></html>";
		// The asset base URL lets the relative settings_style.css link load from assets/css.
		webView.loadDataWithBaseURL("file:///android_asset/css/", html, "text/html", "UTF-8", null);

	}


	/**
	 * Without a stored byappsID the bar shows a centered login prompt. With one, it shows the
	 * point right-aligned with grouping, e.g. 12345 becomes "12,345 PT".
	 */
	private void updatePointView() {
		SharedPreferences sharedPrefs = getSharedPreferences("co.kr.byapps.cynotec", Context.MODE_PRIVATE);
		String byappsID = sharedPrefs.getString("byappsID", "");
		int app_point = sharedPrefs.getInt("apppoint", 0);

		TextView pointView = findViewById(R.id.point);
		if (byappsID.equals("")) {
			pointView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			pointView.setText(getString(R.string.login_need));
		} else {
			DecimalFormat pointFormat = new DecimalFormat("#,###");
			pointView.setGravity(Gravity.RIGHT);
			pointView.setText(pointFormat.format(app_point) + " PT");
		}
	}



	/**
	 * Logged-in users get the reward list in CommonActivity, marked as coming from settings.
	 * Everyone else is sent to login.
	 */
	final void openRewardList() {
		if (isLoggedIn()) {
			Intent intent = new Intent(context, CommonActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			intent.putExtra("url", "http://appservice.example/API2.0/reward_list.php");
			intent.putExtra("fromSettings", true);
			startActivity(intent);
		} else {
			openLogin();
		}
	}

	/**
	 * Being logged in means only that a non-empty byappsID is stored.
	 */
	final boolean isLoggedIn() {
		SharedPreferences sharedPrefs = getSharedPreferences("co.kr.byapps.cynotec", Context.MODE_PRIVATE);
		String byappsID = sharedPrefs.getString("byappsID", "");
		if (byappsID.equals("")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Opens LoginActivity with fromSettings true, so a successful login calls refreshPage on this
	 * activity.
	 */
	final void openLogin() {
		if ("".equals("")) {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			intent.putExtra("fromSettings", true);
			startActivity(intent);
		} else {
			((MainActivity) MainActivity.appContext).loadUrl("");
			finish();
		}
	}



	CustomDialog updateDialog;
	/**
	 * Uses the same version test as the menu's version row. Only a newer latestVersion opens the
	 * yes/no dialog, and otherwise a short "latest version" toast appears.
	 */
	final void checkForUpdate() {
		if (!latestVersion.equals(currentVersion)) {
			if (AppVisitStatTask.isNewerVersion(currentVersion, latestVersion)) {
				SharedPreferences sharedPrefs = getSharedPreferences("co.kr.byapps.cynotec", Context.MODE_PRIVATE);
				// A stored packagename takes precedence, and this app's own package is used when
				// none is stored.
				String packageName = sharedPrefs.getString("packagename", context.getPackageName());

				// The update_version text is formatted with latestVersion.
				String lineMessage = String.format(getString(R.string.update_version), latestVersion);


				updateDialog = new CustomDialog(context, getString(R.string.app_name), lineMessage, Gravity.CENTER,
						getString(android.R.string.yes), getString(android.R.string.no),
						new UpdateConfirmListener(this, packageName),
						new UpdateCancelListener(this));
				updateDialog.show();
			} else {
				Toast.makeText(context, getString(R.string.toast_msg_latest_version), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, getString(R.string.toast_msg_latest_version), Toast.LENGTH_SHORT).show();
		}
	}





	/**
	 * This is public because LoginActivity calls it through the static context after a login that
	 * started here.
	 */
	public void refreshPage() {
		updatePointView();
		loadMenuPage();
	}

	/**
	 * Assigned in onCreate. LoginActivity casts it to SettingsActivity to call refreshPage.
	 */
	public static Context context;

	WebView webView;
	Dialog progressDialog;


	String csPhone;
	String latestVersion;
	String currentVersion;
	String settingsLinks;
	boolean pushEnabled;
	boolean lockScreenEnabled;
	boolean lockEnabled;
	boolean loginPoint;

	private LinearLayout pointLayout;

	boolean hasNewNews;
	boolean hasNewCoupon;



	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.settings);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		context = this;

		TextView title = findViewById(R.id.topBartitle);
		title.setText(getString(R.string.settings_title));

		progressDialog = new Dialog(this, R.style.NewDialog);
		View progressView = LayoutInflater.from(this).inflate(R.layout.progress_circle, null);
		progressDialog.setContentView(progressView);

		webView = findViewById(R.id.webview);

		webView.setVerticalScrollbarOverlay(true);
		webView.setHorizontalScrollbarOverlay(true);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setLoadsImagesAutomatically(true);

		webView.setWebChromeClient(new SettingsChromeClient(this));
		webView.setWebViewClient(new SettingsWebViewClient(this));


		SharedPreferences sharedPrefs = getSharedPreferences("co.kr.byapps.cynotec", Context.MODE_PRIVATE);
		csPhone = sharedPrefs.getString("cscall", "");
		// Both default to "1.0" (currentVersion below), so a missing updatever with version 1.0
		// means no update.
		latestVersion = sharedPrefs.getString("updatever", "1.0");
		settingsLinks = sharedPrefs.getString("settings_links", "");
		pushEnabled = sharedPrefs.getBoolean("pushEnable", false);
		lockScreenEnabled = sharedPrefs.getBoolean("lockScreen", false);
		lockEnabled = sharedPrefs.getBoolean("lockEnable", false);
		loginPoint = sharedPrefs.getBoolean("loginPoint", false);
		int app_point = sharedPrefs.getInt("apppoint", 0);

		// These are the same flags MallTalkActivity clears. They decide whether the news and
		// coupon rows show a new icon.
		hasNewNews = sharedPrefs.getBoolean("isNew", false);
		hasNewCoupon = sharedPrefs.getBoolean("isNewcoupon", false);


		currentVersion = "1.0";
		try {
			currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}

		pointLayout = findViewById(R.id.myPoint);
		// The point bar is hidden only when lock screen and login points are both off and the
		// stored point is at most 0. Otherwise it is filled and becomes clickable.
		if (!lockScreenEnabled && !loginPoint && (app_point <= 0)) {
			pointLayout.setVisibility(View.GONE);
		} else {
			updatePointView();
			pointLayout.setOnClickListener(new MyPointClickListener(this));
		}

		ImageButton closeBtn = findViewById(R.id.closeBtn);
		closeBtn.setOnClickListener(new SettingsCloseListener(this));

		loadMenuPage();

	}


}
