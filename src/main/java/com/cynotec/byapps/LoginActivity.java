/*
 * Runs the login screen: it checks that the ID and password fields are filled, hides the keyboard,
 * shows a progress dialog and starts a LoginTask with this activity. onLoginFinished then closes
 * the dialog and branches on the static loginResult. On "success", onLoginSuccess copies the
 * shared client's cookies into CookieSession.cachedList, refreshes the settings page when that
 * page opened this one, and closes. Any other result is shown as a toast, with "fail" or empty
 * replaced by a generic message. The static loginContext is set in onCreate and used for every
 * toast here.
 */
package com.cynotec.byapps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

public class LoginActivity extends Activity {

	final void attemptLogin() {
		// The keyboard is hidden for both fields before the dialog shows and the task starts.
		if (validateInput()) {

			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(idInput.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);

			progressDialog.show();
			new LoginTask(this).execute();
		}
	}

	private boolean validateInput() {
		boolean loginReady = false;
		// The ID is checked first, so when both fields are empty only the ID toast appears. Text
		// of only spaces counts as filled.
		if (idInput.getText().toString().equals("")) {
			Toast.makeText(loginContext, getString(R.string.toast_msg_id), Toast.LENGTH_LONG).show();
		} else if (passwordInput.getText().toString().equals("")) {
			Toast.makeText(loginContext, getString(R.string.toast_msg_pw), Toast.LENGTH_LONG).show();
		} else {
			loginReady = true;
		}
		return loginReady;
	}

	final void onLoginFinished() {
		// loginResult must be non-null by now, since equals is called on it.
		if (progressDialog.isShowing()) progressDialog.dismiss();

		// Example: "fail" is swapped for the generic error and shown. "success" goes to
		// onLoginSuccess, and any other text is shown unchanged.
		if ((loginResult.equals("fail")) || (loginResult.equals(""))) {
			loginResult = getString(R.string.toast_msg_login_error);
		}

		if (loginResult.equals("success")) {
			this.onLoginSuccess();
		} else {
			this.showLoginError();
		}

	}

	private void onLoginSuccess() {
		// The cookies are cached before finish, so later requests can reuse this session.
		CookieSession.cachedList = CookieSession.client.getCookieStore().getCookies();

		// SettingsActivity.context is set to a SettingsActivity in its onCreate, which makes this
		// cast hold when fromSettings is true.
		if (fromSettings) ((SettingsActivity)SettingsActivity.context).refreshPage();

		finish();
	}

	private void showLoginError() {
		Toast.makeText(loginContext, loginResult, Toast.LENGTH_LONG).show();
	}

	Dialog progressDialog;
	EditText idInput;
	EditText passwordInput;

	boolean fromSettings = false;


	public static Context loginContext;
	public static String lastLoginError = null;
	public static String loginResult = null;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.loginpage);
		loginContext = this;

		progressDialog = new Dialog(this, R.style.NewDialog);
		View progressView = LayoutInflater.from(this).inflate(R.layout.progress_circle, null);
		progressDialog.setContentView(progressView);

		idInput = findViewById(R.id.user_id);
		passwordInput = findViewById(R.id.user_pwd);

		ImageButton closeBtn = findViewById(R.id.closeBtn);
		closeBtn.setOnClickListener(new CloseClickListener(this));

		ImageButton loginBtn = findViewById(R.id.send);
		loginBtn.setOnClickListener(new SendClickListener(this));

		passwordInput.setOnKeyListener(new PasswordKeyListener(this));

		// The extra defaults to false, so a plain launch skips the settings refresh.
		fromSettings = getIntent().getBooleanExtra("fromSettings", false);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The dialog is dismissed on pause, so it is not left attached while the activity is in
		// the background.
		if (progressDialog.isShowing()) progressDialog.dismiss();
	}

}
