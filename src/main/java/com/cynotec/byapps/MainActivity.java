/*
 * Runs the app's main WebView screen, with a bottom tab bar, a timer-driven progress bar and a
 * dispatcher for custom-scheme messages sent by the page. onCreate reads its settings from one
 * private SharedPreferences file, sets up the WebView and tab buttons, and reads intent extras for
 * a shortcut URL, a sub-page URL or a banner link. It ends by either loading a page or posting
 * banner-point parameters. handleCustomScheme routes page messages by prefix to settings, sharing,
 * login storage, push and lock toggles, and JavaScript callbacks that return stored values. Helper
 * listeners, tasks and runnables are built with this activity and work through its package-visible
 * fields, while the static appContext is set to the latest instance in onCreate and onResume.
 */
package com.cynotec.byapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;

@SuppressLint("JavascriptInterface")
public class MainActivity extends Activity
{
	/**
	 * Created when the activity is constructed, so anything posted to it runs on that thread's
	 * looper.
	 */
	final Handler mainHandler = new Handler();
	//스플래시 화면 저장
	
	
	
	void saveSplashImage(Bitmap savebit)
	{
		//Output stream
		String extStorage = getFilesDir().getAbsolutePath();
		// Writes into the app's private files directory; mkdirs only runs when that directory does
		// not exist yet.
		File dest = new File(extStorage);
		File fileWithinMyDir = new File(extStorage + "/splash.png");
		
		if(!dest.exists())
		{
			dest.mkdirs();
		}
		
		OutputStream out = null;
		
		// On any failure the method returns before the preferences are touched, so newsplash and
		// savedsplash only change after the PNG has been fully written.
		try
		{
			fileWithinMyDir.createNewFile();
			out = new FileOutputStream(fileWithinMyDir);
			savebit.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		finally
		{
			try
			{
				if(out != null) out.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
		// Stores the new file path under newsplash and copies the current splash value into
		// savedsplash. checkSplashUpdate compares the two, so the same splash is not downloaded
		// again on the next start.
		SharedPreferences preferences = getSharedPreferences("co.kr.byapps.cynotec", MODE_PRIVATE);
		String splash = preferences.getString("splash", "");
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("newsplash", extStorage + "/splash.png");
		editor.putString("savedsplash", splash);
		editor.commit();
	
	}
	
	//웹뷰 캐쉬 삭제
	void deleteFilesRecursively(File directory)
	{
		// A null argument means the app's cache directory; recursive calls pass subdirectories
		// instead.
		File target;
		
		if(directory == null)
		{
			target = getCacheDir();
		}
		else
		{
			target = directory;
		}
		
		if(target != null)
		{
			// If listing fails and files is null, the exception from files.length is caught below
			// and the directory is left as it is.
			File[] files = target.listFiles();
			
			try
			{
				for(int i = 0; i < files.length; i++)
				{
					// Only plain files are deleted; each directory is emptied but kept.
					if(files[i].isDirectory())
					{
						deleteFilesRecursively(files[i]);
					}
					else
					{
						files[i].delete();
					}
				}
			}
			catch(Exception e)
			{
			
			}
		}
	}
	
	//메시지 출력
	final void showMessageOrDialog(String message, boolean dialog)
	{
		// When dialog is true, shows a single-button CustomDialog whose button uses
		// ResetFlagCloseListener and stores it in currentDialog. Otherwise shows a short toast.
		if(dialog)
		{
			//다이얼로그 사용 로직
			currentDialog = new CustomDialog(
					MainActivity.appContext,
					getString(R.string.app_name),
					message,
					"",
					Gravity.CENTER,
					getString(android.R.string.yes),
					new ResetFlagCloseListener(this)
					);
			
			currentDialog.show();
		}
		else
		{
			//토스트 사용 로직
			Toast.makeText(MainActivity.appContext, message, Toast.LENGTH_SHORT).show();
		}
	}
	
	//푸시동의
	private void showPushAgreeDialog()
	{
		// One editor is handed to both button listeners so either choice can be recorded in the
		// same preferences file. The dialog is kept in pushAgreeDialog rather than currentDialog.
		final SharedPreferences.Editor editor = getSharedPreferences("co.kr.byapps.cynotec", MODE_PRIVATE).edit();
		pushAgreeDialog = new CustomDialog(
				MainActivity.appContext,
				getString(R.string.app_name),
				String.format(getString(R.string.push_agree), getString(R.string.app_name)),
				Gravity.CENTER,
				getString(R.string.agree),
				getString(android.R.string.cancel),
				//Agree Action
				new PushAgreeEnabledListener(this, editor),
				//Cancel Action
				new PushAgreeDisabledListener(this, editor)
				);
		
		pushAgreeDialog.show();
	}
	
	//패키지 설치 여부
	public static boolean isPackageInstalled(String packagename)
	{
		// Needs appContext to be set, which onCreate does. getPackageInfo throws
		// NameNotFoundException for a package that is not installed, and that case returns false.
		try
		{
			MainActivity.appContext.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	//최신버전 다이얼로그
	private void showUpdateDialog()
	{
		// updatever falls back to "1.0" and packagename to this app's own package. The package
		// name is handed to UpdateConfirmListener for the Yes button.
		SharedPreferences preferences = getSharedPreferences("co.kr.byapps.cynotec", MODE_PRIVATE);
		String updateVersion = preferences.getString("updatever", "1.0");
		
		final String packageName = preferences.getString("packagename", MainActivity.appContext.getPackageName());
		
		currentDialog = new CustomDialog(
				MainActivity.appContext,
				getString(R.string.app_name),
				String.format(getString(R.string.update_version), updateVersion),
				Gravity.CENTER,
				getString(android.R.string.yes),
				getString(android.R.string.no),
				new UpdateConfirmListener(this, packageName),
				new CloseDialogListener(this));
		
		currentDialog.show();
	}
	
	/**
	 * hex must be a string Color.parseColor accepts, for example "#f16e92", or an
	 * IllegalArgumentException is thrown. The buttons get the _w_click drawables instead of the
	 * set used by setDefaultTabBackgrounds.
	 */
	private void applyTabColor(String hex)
	{
		//탭 이미지
		bottomMenu.setBackgroundColor(Color.parseColor(hex));
		prevButton.setBackgroundResource(R.drawable.tab_prev_w_click);
		nextButton.setBackgroundResource(R.drawable.tab_next_w_click);
		homeButton.setBackgroundResource(R.drawable.tab_home_w_click);
		reloadButton.setBackgroundResource(R.drawable.tab_reload_w_click);
	}
	
	//프로그래스 타이머 시작
	final void startProgress()
	{
		// Resets the counter and the displayed value, then cancels any earlier task and timer so
		// only one timer drives the bar. RefreshTask is scheduled with no delay and repeats every
		// 10 ms on the Timer's own thread.
		progressBar.setVisibility(View.VISIBLE);
		progressCounter = 0;
		progressValue = 0;
		
		if(progressTask != null)
		{
			progressTask.cancel();
			progressTimer.cancel();
		}
		
		progressTask = new RefreshTask(this);
		progressTimer = new Timer();
		progressTimer.schedule(progressTask, 0, 10);
	}
	
	//웹뷰 메시지 처리
	@SuppressLint("NewApi")
	final void handleCustomScheme(String msg)
	{
		// Messages are matched with startsWith in this order, and the first matching prefix wins.
		// Later branches that read callback[1] take it from the text after the first "?".
		if(msg.startsWith("byapps://showSettings"))
		{
			//[설정]
			openSettings();
		}
		else if(msg.startsWith("byapps://shareUrl"))
		{
			//[링크 공유]
			shareUrl();
		}
		else if(msg.startsWith("byapps://loginCert"))
		{
			//[로그인 인증]
			handleLoginCert(msg);
		}
		else if(msg.startsWith("byapps://pushAgree"))
		{
			//[푸시 수신설정]
			SharedPreferences preferences = getSharedPreferences("co.kr.byapps.cynotec", MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			
			// pushAgree toggles the setting. If push is off, the agree dialog is shown and its
			// listeners decide the outcome. If it is on, push is switched off at once and a toast
			// confirms it.
			boolean pushEnable = preferences.getBoolean("pushEnable", false);
			
			if(!pushEnable)
			{
				//수신 설정
				showPushAgreeDialog();
			}
			else
			{
				//수신 거부
				editor.putBoolean("pushEnable", false);
				editor.commit();
				Toast.makeText(MainActivity.appContext, getString(R.string.toast_msg_push_disable), Toast.LENGTH_SHORT).show();
			}
		}
		else if(msg.startsWith("byapps://lockAgree"))
		{
			//[잠금 설정]
			SharedPreferences preferences = getSharedPreferences("co.kr.byapps.cynotec", MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			
			// lockAgree has three outcomes. An enabled lock is switched off and its service
			// stopped. If lockScreen is allowed and no byappsID is stored, the login guide is
			// shown. Otherwise the lock is enabled, the service started and lock banners fetched.
			// When lockScreen is false and the lock is off, nothing happens.
			String byappsID = preferences.getString("byappsID", "");
			boolean lockScreen = preferences.getBoolean("lockScreen", false);
			boolean lockEnable = preferences.getBoolean("lockEnable", false);
			
			if(lockEnable)
			{
				//설정 해제
				editor.putBoolean("lockEnable", false);
				editor.commit();
				stopService(new Intent(appContext, LockScreenService.class));
				Toast.makeText(MainActivity.appContext, getString(R.string.toast_msg_lock_disable), Toast.LENGTH_SHORT).show();
			}
			else if(lockScreen && !lockEnable)
			{
				//현재 로그인 정보 없는 경우 로그인부터 진행
				if(byappsID.equals(""))
				{
					currentDialog = new CustomDialog(
							MainActivity.appContext,
							getString(R.string.app_name),
							String.format(getString(R.string.login_guide), getString(R.string.app_name)),
							Gravity.CENTER,
							getString(android.R.string.yes),
							getString(android.R.string.no),
							new DialogActionListener(this),
							new LoginGuideCancelListener(this)
							);
					
					currentDialog.show();
				}
				else
				{
					//설정 진행
					editor.putBoolean("lockEnable", true);
					editor.commit();
					
					startService(new Intent(appContext, LockScreenService.class));
					
					BannerManager.fetchLockBanners(MainActivity.appContext);
					
					Toast.makeText(MainActivity.appContext, getString(R.string.toast_msg_lock_enable), Toast.LENGTH_SHORT).show();
				}
			}
		}
		else if(msg.startsWith("byapps://checkAppPoint"))
		{
			//[포인트 조회]
			checkAppPoint();
		}
		else if(msg.startsWith("byapps://appPointList"))
		{
			//[리워드 리스트]
			showRewardList();
		}
		else if(msg.startsWith("byapps://getAppPoint"))
		{
			//[앱 포인트]
			String[] callback = msg.split("\\?");
			SharedPreferences preferences = getSharedPreferences("co.kr.byapps.cynotec", MODE_PRIVATE);
			int appPoint = preferences.getInt("apppoint", 0);
			
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
			{
				// Before KitKat the callback is run by loading a javascript: URL. For example,
				// "…getAppPoint?onPoint" with apppoint 120 loads "javascript:onPoint(120);".
				mainWebView.loadUrl("javascript:" + callback[1] + "(" + appPoint + ");");
			}
			else
			{
				runOnUiThread(new JsCallbackRunnable(this, callback, appPoint));
			}
		}
		else if(msg.startsWith("byapps://window"))
		{
			//[서브 페이지]
			String[] callback = msg.split("\\?", 2);
			
			if(callback.length > 1 && !callback[1].equals(""))
			{
				Intent intent = new Intent(appContext, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				intent.putExtra("openurl", callback[1]);
				startActivity(intent);
			}
		}
		else if(msg.startsWith("byapps://shopCoupon"))
		{
			//[앱 쿠폰]
			Intent intent = new Intent(appContext, CommonActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			// CommonActivity receives the page to show through its "url" extra.
			intent.putExtra("url", "http://appserver.example/API2.0/app_coupon.php");
			startActivity(intent);
		}
		else if(msg.startsWith("byapps://shopNews"))
		{
			//[새소식]
			Intent intent = new Intent(appContext, MallTalkActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(intent);
		}
		else if(msg.startsWith("byapps://shopStat"))
		{
			//[페이지 뷰]
			requestShopStat(msg);
		}
		else if(msg.startsWith("byapps://fileChooser"))
		{
			//파일 선택창 호출
			if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
			{
				String[] extraParam = msg.split("\\?");
				String typeName = "";
				
				if(extraParam.length > 1 && !extraParam[1].equals(""))
				{
					typeName = extraParam[1];
				}
				
				// typeName and uploadType always end up holding the same value. An empty type,
				// meaning nothing after "?", opens no chooser.
				String uploadType = "";
				
				if(!typeName.equals(""))
				{
					uploadType = typeName;
				}
				
				if(!uploadType.equals(""))
				{
					FileChooser.getInstance(appContext, mainWebView).chooseFile(uploadType);
				}
			}
		}
		else if(msg.startsWith("byapps://getUId"))
		{
			//[사용자 설정정보]
			String[] callback = msg.split("\\?");
			
			// The JavaScript function name after "?" must be present and non-empty.
			if(callback.length > 1 && !callback[1].equals(""))
			{
				sendUserInfoToPage(callback[1]);
			}
		}
		else if(msg.startsWith("byapps://checkNewMessage"))
		{
			//뱃지 카운트
			String[] callback = msg.split("\\?");
			SharedPreferences preferences = getSharedPreferences("co.kr.byapps.cynotec", MODE_PRIVATE);
			// Returns the badge_count value that updateTabsAndBadge last stored, or 0 if none.
			int badge = preferences.getInt("badge_count", 0);
			
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
			{
				mainWebView.loadUrl("javascript:" + callback[1] + "(" + badge + ");");
			}
			else
			{
				runOnUiThread(new JsEvalRunnable(this, callback, badge));
			}
		}
		else if(msg.startsWith("byapps://hideBottomMenu"))
		{
			//하단 메뉴 숨김
			if(bottomMenuShown)
			{
				// When the menu is configured as shown, it slides out of view through
				// animateBottomMenu, which reads bottomMenuDirection ("up" or "down"). When it is
				// not, visibility is just switched.
				bottomMenuDirection = "down";
				animateBottomMenu();
			}
			else
			{
				bottomMenu.setVisibility(RelativeLayout.GONE);
			}
		}
		else if(msg.startsWith("byapps://showBottomMenu"))
		{
			//하단 메뉴 보임
			if(bottomMenuShown)
			{
				bottomMenuDirection = "up";
				animateBottomMenu();
			}
			else
			{
				bottomMenu.setVisibility(RelativeLayout.VISIBLE);
			}
		}
	}
	
	//프로그래스 타이머 종료
	final void stopProgress()
	{
		// startProgress must have run first, because this dereferences the task and timer it
		// creates.
		progressTask.cancel();
		progressTimer.cancel();
		progressBar.setVisibility(View.GONE);
	}
	
	//회원 인증 처리
	private void handleLoginCert(String msg)
	{
		String[] callback = msg.split("\\?");
		Pattern p = Pattern.compile("^[a-zA-Z0-9_@.]*$");
		
		if(callback.length > 1 && !callback[1].equals("") && p.matcher(callback[1]).matches())
		{
			String enc = callback[1];
			
			try
			{
				enc = AesEncryptor.encrypt(enc, "YOUR_SECRET_KEY");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
						
			SharedPreferences preferences = getSharedPreferences("co.kr.byapps.cynotec", MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("byappsID", enc);
			editor.commit();
			Toast.makeText(MainActivity.appContext, getString(R.string.toast_msg_issue), Toast.LENGTH_LONG).show();
		}
		else
		{
			SharedPreferences preferences = getSharedPreferences("co.kr.byapps.cynotec", MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.remove("byappsID");
			editor.commit();
			Toast.makeText(MainActivity.appContext, getString(R.string.toast_msg_issue_fail), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * progressValue climbs by 1.0 while it is below progressCounter and creeps by 0.02 once it has
	 * caught up, and it is capped at 97. For example, counter 50 and value 10 gives 11, while
	 * counter 50 and value 50.5 gives 50.52. setProgress receives the truncated int.
	 */
	final void incrementProgress()
	{
		double increment;
		
		increment = (progressCounter > progressValue) ? 1.0 : 0.02;
		progressValue = (float)(increment + progressValue);
		
		if(progressValue >= 97)
		{
			progressValue = 97;
		}
		
		progressBar.setProgress((int)progressValue);
	}
	
	//사용자 정보 페이지
	@SuppressLint("NewApi")
	private void sendUserInfoToPage(String fn)
	{
		SharedPreferences preferences = getSharedPreferences("co.kr.byapps.cynotec", MODE_PRIVATE);
		String uid = preferences.getString("app_uid", "");
		boolean pEnable = preferences.getBoolean("pushEnable", false);
		boolean lEnable = preferences.getBoolean("lockEnable", false);
		
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
		{
			// Builds a call such as "fn('abc',true,false);". The uid is quoted as a string, and
			// the two flags are JavaScript boolean literals.
			mainWebView.loadUrl("javascript:" + fn + "('" + uid + "'," + pEnable + "," + lEnable + ");");
		}
		else
		{
			runOnUiThread(new JsCallRunnable(this, fn, uid, pEnable, lEnable));
		}
	}
	
	//탭 백그라운드
	final void updateTabsAndBadge()
	{
		// A missing tabstyle here means the default drawables, and any other value is treated as a
		// color string.
		SharedPreferences preferences = getSharedPreferences("co.kr.byapps.cynotec", MODE_PRIVATE);
		boolean isNew = preferences.getBoolean("isNew", false);
		boolean isNewcoupon = preferences.getBoolean("isNewcoupon", false);
		
		//탭 배경
		String tabstyle = preferences.getString("tabstyle", "default");
		
		//탭 이미지
		if(tabstyle.equals("default"))
		{
			setDefaultTabBackgrounds();
		}
		else
		{
			applyTabColor(tabstyle);
		}
		
		//[새소식]
		int count=0;
		if(isNew)
		{
			count++;
			if(tabstyle.equals("default"))
			{
				newsButton.setBackgroundResource(R.drawable.tab_news_new_click);
			}
			else
			{
				newsButton.setBackgroundResource(R.drawable.tab_news_new_w_click);
			}
		}
		else
		{
			if(tabstyle.equals("default"))
			{
				newsButton.setBackgroundResource(R.drawable.tab_news_click);
			}
			else
			{
				newsButton.setBackgroundResource(R.drawable.tab_news_w_click);
			}
		}
		//[설정]
		if(isNewcoupon)
		{
			count++;
			if(tabstyle.equals("default"))
			{
				settingsButton.setBackgroundResource(R.drawable.tab_settings_new_click);
			}
			else
			{
				settingsButton.setBackgroundResource(R.drawable.tab_settings_new_w_click);
			}
		}
		else
		{
			if(tabstyle.equals("default"))
			{
				settingsButton.setBackgroundResource(R.drawable.tab_settings_click);
			}
			else
			{
				settingsButton.setBackgroundResource(R.drawable.tab_settings_w_click);
			}
		}
		
		//Notification Badge
		if(count > 0)
		{
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("badge_count", count);
			editor.commit();
			
			String packageName = MainActivity.appContext.getPackageName();
			
			//뱃지 카운트 브로드캐스트
			Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
			intent.putExtra("badge_count", count);
			intent.putExtra("badge_count_package_name", packageName);
			intent.putExtra("badge_count_class_name", packageName + ".SplashActivity");
			sendBroadcast(intent);
		}
		
		//공통 메시지 처리
		if(!pendingMessage.equals(""))
		{
			// Set pendingMessage to show one message on the next refresh. showDialogFlag picks a
			// dialog or a toast, and clearing the message keeps it from showing again.
			showMessageOrDialog(pendingMessage, showDialogFlag);
			pendingMessage = "";
		}
	}
	
	//페이지 뷰
	private void requestShopStat(String msg)
	{
		String[] callback = msg.split("\\?");
		// Passes the text after the first "?" to AppCommonStatTask.
		new AppCommonStatTask(this).execute(callback[1]);
	}
	
	//기본 탭 설정
	private void setDefaultTabBackgrounds()
	{
		bottomMenu.setBackgroundResource(R.drawable.tab_bg);
		prevButton.setBackgroundResource(R.drawable.tab_prev_click);
		nextButton.setBackgroundResource(R.drawable.tab_next_click);
		homeButton.setBackgroundResource(R.drawable.tab_home_click);
		reloadButton.setBackgroundResource(R.drawable.tab_reload_click);
	}
	
	//스플래시 화면 업데이트
	private void checkSplashUpdate()
	{
		SharedPreferences preferences = getSharedPreferences("co.kr.byapps.cynotec", MODE_PRIVATE);
		String splash = preferences.getString("splash", "");
		String savedSplash = preferences.getString("savedsplash", "");
		
		//스플래시 화면이 변경되었는지 검사
		if(!splash.equals("") && !splash.equals(savedSplash))
		{
			// Downloads only when a splash is configured and it differs from the one recorded in
			// savedsplash by saveSplashImage.
			new ImageDownloadTask(this).execute(splash);
		}
	}
	
	//바로가기 추가
	private void createShortcut()
	{
		String packageName = MainActivity.appContext.getPackageName();
		
		// The shortcut launches SplashActivity in a new task. onCreate calls this only once, after
		// storing isShortcut as true.
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcutIntent.setClassName(MainActivity.appContext, packageName + ".SplashActivity");
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		
		Intent intent = new Intent();
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(MainActivity.appContext, R.drawable.ic_launcher));
		// The extra named "duplicate" is set to false, and the request goes out as a broadcast
		// with the launcher's INSTALL_SHORTCUT action.
		intent.putExtra("duplicate", false);
		intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		sendBroadcast(intent);
	}
	
	//뒤로가기시 종료팝업
	private void showExitDialog()
	{
		// With the popup turned off, only a toast is shown. onKeyDown has already set backPressed,
		// so the next back press reaches the default handler.
		if(finishPopupEnabled)
		{
			currentDialog = new CustomDialog(
					MainActivity.appContext,
					getString(R.string.app_name),
					String.format(getString(R.string.back_finish_popup), getString(R.string.app_name)),
					Gravity.CENTER,
					getString(android.R.string.yes),
					getString(android.R.string.no),
					new ExitAppListener(this),
					new ClearFlagCloseListener(this));
			
			currentDialog.show();
		}
		else
		{
			Toast.makeText(MainActivity.appContext, getString(R.string.back_finish), Toast.LENGTH_LONG).show();
		}
	}
	
	//링크 공유
	private void shareUrl()
	{
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		// Shares the current page URL as plain text, and the chooser title includes the page
		// title.
		shareIntent.putExtra(Intent.EXTRA_TEXT, mainWebView.getUrl());
		startActivity(Intent.createChooser(shareIntent, mainWebView.getTitle() + " " + getString(R.string.share_page)));
	}
	
	//회원여부 리턴
	private void checkAppPoint()
	{
		SharedPreferences preferences = getSharedPreferences("co.kr.byapps.cynotec", MODE_PRIVATE);
		// With no stored byappsID, a login guide dialog replaces the point lookup. Otherwise
		// CheckAppPointTask runs.
		String byappsID = preferences.getString("byappsID", "");
		
		//로그인 정보 확인
		if(byappsID.equals(""))
		{
			//로그인 가이드
			currentDialog = new CustomDialog(
					MainActivity.appContext,
					getString(R.string.app_name),
					String.format(getString(R.string.login_guide), getString(R.string.app_name)),
					Gravity.CENTER,
					getString(android.R.string.yes),
					getString(android.R.string.no),
					//로그인 페이지 이동
					new RunAndCloseListener(this),
					//취소
					new DismissDialogListener(this)
					);
			
			currentDialog.show();
		}
		else
		{
			//포인트 조회 처리
			new CheckAppPointTask(this).execute();
		}
	}
	
	//리워드 리스트
	private void showRewardList()
	{
		SharedPreferences preferences = getSharedPreferences("co.kr.byapps.cynotec", MODE_PRIVATE);
		// Same login check as checkAppPoint. A logged-in user gets the reward list in
		// CommonActivity.
		String byappsID = preferences.getString("byappsID", "");
		
		//로그인 정보 확인
		if(byappsID.equals(""))
		{
			//로그인 가이드
			currentDialog = new CustomDialog(
					MainActivity.appContext,
					getString(R.string.app_name),
					String.format(getString(R.string.login_guide), getString(R.string.app_name)),
					Gravity.CENTER,
					getString(android.R.string.yes),
					getString(android.R.string.no),
					//로그인 페이지 이동
					new ConfirmAndCloseListener(this),
					//취소
					new DialogDismissListener(this)
					);
			
			currentDialog.show();
		}
		else
		{
			//리워드 리스트 화면 진입
			Intent intent = new Intent(appContext, CommonActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			intent.putExtra("url", "http://appserver.example/API2.0/reward_list.php");
			startActivity(intent);
		}
	}
	
	final void openLogin()
	{
		if("".equals(""))
		{
			Intent intent = new Intent(appContext, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(intent);
		}
		else
		{
			loadUrl("");
		}
	}
	
	//키보드 처리
	final void adjustForKeyboard()
	{
		// Reads the part of the window not covered by system bars or the soft keyboard.
		Rect r = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		
		if(r.top > 0)
		{
			// Only runs when r.top is above 0. For example, bottom 1920, top 72 and a 120 px menu
			// give 1728. That value becomes both the WebView height and menuShownY, and the menu
			// is placed at that y so it sits right under the WebView.
			menuShownY = webViewHeight = r.bottom - (r.top + bottomMenuHeight);
			
			mainWebView.getLayoutParams().height = (int)webViewHeight;
			mainWebView.requestLayout();
			
			bottomMenu.setY(webViewHeight);
			bottomMenu.requestLayout();
		}
	}
	
	//하단 메뉴 업다운
	final void animateBottomMenu()
	{
		float fromY;
		float toY;
		float tempHeight;
		
		//스크롤 방향
		tempHeight = webViewHeight;
		// Target WebView height: menuShownY when showing the menu, or menuShownY plus the menu
		// height when hiding it, so the page covers the menu area.
		webViewHeight = bottomMenuDirection.equals("up") ? menuShownY : menuShownY + bottomMenuHeight;
		
		if(bottomMenuDirection.equals("up"))
		{
			// 하단 메뉴 보이는 경우
			fromY = tempHeight - menuShownY;
			// When showing, the slide starts from the old height minus menuShownY. For example,
			// 1848 − 1728 starts 120 px down and moves to 0. setTranslationY(0) clears any
			// leftover offset first.
			toY = 0;
			bottomMenu.setTranslationY(toY);
		}
		else
		{
			// 하단 메뉴 감추는 경우
			fromY = 0;
			// When hiding, the menu slides from its place down by its own height.
			toY = bottomMenuHeight;
		}
		
		Animation anim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, fromY, Animation.ABSOLUTE, toY);
		anim.setDuration(300);
		// setFillAfter keeps the menu at its end position after the 300 ms slide.
		anim.setFillAfter(true);
		
		// When showing, the WebView is shrunk only after the animation ends, through the listener.
		// When hiding, it grows at once so the page fills the space while the menu slides away.
		if(bottomMenuDirection.equals("up"))
		{
			//애니메이션 완료시 웹뷰 높이 변경
			anim.setAnimationListener(new HeightAnimationListener(this));
		}
		else
		{
			mainWebView.getLayoutParams().height = (int)webViewHeight;
			mainWebView.requestLayout();
		}
		
		bottomMenu.startAnimation(anim);
	}
	
	/**
	 * Runs the steps in order: refresh the tabs and badge, show the update dialog if enabled, then
	 * check for a new splash.
	 */
	final void runStartupChecks()
	{
		//탭 업데이트
		updateTabsAndBadge();
		
		//업데이트 체크
		if(updateCheckEnabled)
		{
			showUpdateDialog();
		}
		
		//스플래시 업데이트
		checkSplashUpdate();
	}
	 
	//하위 창 삭제
	public void removePopupWebView()
	{
		// Clearing popupVisible stops onKeyDown from sending back presses to the removed view.
		mainBody.removeView(popupWebView);
		popupVisible = false;
	}
	
	//loadUrl
	public void loadUrl(String url)
	{
		mainWebView.loadUrl(url);
	}
	
	//설정
	public void openSettings()
	{
		// Clears backPressed so an earlier back press is not counted as the first of an exit pair.
		backPressed = false;
		Intent intent = new Intent(appContext, SettingsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		startActivity(intent);
	}
	
	//배너 포인트
	public void postBannerPoint(String bid)
	{
		String rid = bid;
		String version = "1.0";
		
		try
		{
			// The version name falls back to "1.0" if the package lookup fails.
			version = MainActivity.appContext.getPackageManager().getPackageInfo(MainActivity.appContext.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e) { }
		
		String lang = Locale.getDefault().getLanguage();
		SharedPreferences preferences = getSharedPreferences("co.kr.byapps.cynotec", MODE_PRIVATE);
		
		String uid = preferences.getString("app_uid", "");
		String reward_id = preferences.getString("byappsID", "");
		
		// The parameters are sent through the main WebView's postUrl, so the server's response is
		// shown as the page.
		String params;
		
		try
		{
			// Only the banner id is encrypted; if encryption throws, rid keeps the plain id.
			rid = AesEncryptor.encrypt(rid, "YOUR_SECRET_KEY");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		//파라미터 작성
		params  = "app_id=YOUR_APP_ID";
		params += "&app_os=android";
		params += "&app_ver=" + version;
		params += "&app_uid=" + uid;
		params += "&app_lang=" + lang;
		params += "&reward_id=" + reward_id;
		params += "&rid=" + rid;
		
		//포스트 전송
		mainWebView.postUrl("http://appserver.example/API2.0/check_banner_point.php", EncodingUtils.getBytes(params, "BASE64"));
	}
	
	//Override Functions
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);

		// Request 1 answers the WebView file-upload callback. The callback is cleared afterwards
		// so it is answered only once.
		if(requestCode == 1)
		{
			if(mUploadMessage != null)
			{
				// A cancelled pick or a missing intent sends null, which tells the WebView that no
				// file was chosen.
				Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
				mUploadMessage.onReceiveValue(result);
				mUploadMessage = null;
			}
		}
		else if(requestCode == 10002)
		{	
			Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
			// Request 10002 passes the picked Uri, or null, to FileChooser's upload.
			FileChooser.getInstance(MainActivity.this, mainWebView).upload(result);
		}
	}
	
	@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Resizing the window for the keyboard is what lets adjustForKeyboard measure a smaller
		// visible frame.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		CookieSyncManager.createInstance(this);
		
		// Set before any dialog or toast below, since they are all built on appContext.
		MainActivity.appContext = this;

		try
		{
			// Loads the AsyncTask class from the thread running onCreate; a missing class is
			// ignored.
			Class.forName("android.os.AsyncTask");
		}
		catch(ClassNotFoundException e)
		{
			
		}
		
		SharedPreferences preferences = getSharedPreferences("co.kr.byapps.cynotec", MODE_PRIVATE);
		
		String txtencode = preferences.getString("txtencode", "utf-8");
		boolean isShortcut = preferences.getBoolean("isShortcut", false);
		boolean isAddShortcut = preferences.getBoolean("isAddShortcut", ServerConfig.DEBUG_MODE);
		String expire = preferences.getString("expire", "");
		
		//푸시 동의 체크
		boolean pushAgreeCheck = preferences.getBoolean("pushAgreeCheck", false);
		
		//하단 메뉴 설정 정보
		String tabstyle = preferences.getString("tabstyle", "#f16e92");
		// The two bottom-menu flags default to ServerConfig constants when not stored.
		bottomMenuShown = preferences.getBoolean("bottom_menu_show", ServerConfig.USE_PRODUCTION);
		bottomMenuAnimated = preferences.getBoolean("bottom_menu_ani", ServerConfig.SHOW_LOG);
		finishPopupEnabled = preferences.getBoolean("finish_popup", false);
		
		String homeUrl = preferences.getString("homeurl", "");
		
		//하단 메뉴 숨김시 애니메이션 해제
		if(!bottomMenuShown && bottomMenuAnimated)
		{
			// The scroll animation needs a visible menu, so it is switched off when the menu is
			// hidden.
			bottomMenuAnimated = false;
		}
		
		progressBar = findViewById(R.id.progress_horizontal);
		progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar));
		
		//최초 로딩 프로그래스
		loadingDialog = new Dialog(this, R.style.NewDialog);
		
		// The loading dialog is built from the progress_circle layout but not shown here.
		View progressView = LayoutInflater.from(this).inflate(R.layout.progress_circle, null);
		loadingDialog.setContentView(progressView);
		
		//웹뷰 설정
		mainWebView = findViewById(R.id.webview);
		mainWebView.setVerticalScrollbarOverlay(true);
		mainWebView.setHorizontalScrollbarOverlay(true);
		mainWebView.setHorizontalScrollBarEnabled(false);
		// Pages are never served from the HTTP cache, and the text encoding comes from the stored
		// txtencode setting.
		mainWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mainWebView.getSettings().setJavaScriptEnabled(true);
		mainWebView.getSettings().setDomStorageEnabled(true);
		mainWebView.getSettings().setAppCacheEnabled(true);
		mainWebView.getSettings().setBuiltInZoomControls(true);
		mainWebView.getSettings().setDisplayZoomControls(false);
		mainWebView.getSettings().setSupportZoom(true);
		mainWebView.getSettings().setUseWideViewPort(true);
		mainWebView.getSettings().setLoadWithOverviewMode(true);
		mainWebView.getSettings().setSupportMultipleWindows(true);
		mainWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mainWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mainWebView.getSettings().setDefaultTextEncodingName(txtencode);
		// Adds an app marker with version 3.1 to the default user agent, which pages can read.
		mainWebView.getSettings().setUserAgentString(mainWebView.getSettings().getUserAgentString() + " Byapps/" + "3.1");
		
		//메인 레이아웃
		mainBody = findViewById(R.id.mainBody);
		
		//웹뷰 초기화
		mainWebView.setWebChromeClient(new WebDialogOwner(this, this));
		// Both clients receive this activity, passed as two arguments.
		mainWebView.setWebViewClient(new NavigationWebViewClient(this, this));
		
		//WebView Listener
		if(bottomMenuAnimated)
		{
			// The touch listener is only attached when the menu animates.
			mainWebView.setOnTouchListener(new ScrollTouchListener(this));
		}
		
		//로드될 페이지
		String loadUrl = (!homeUrl.equals("")) ? homeUrl : ServerConfig.getBaseUrl();
		
		//인텐트 처리
		Intent intent = getIntent();
		// openurl marks this instance as a sub page; an empty openUrlExtra means the main page in
		// onResume, onKeyDown and the stat logic.
		openUrlExtra = intent.getStringExtra("openurl");
		boolean openTalk = intent.getBooleanExtra("openTalk", false);
		boolean pushCheck = intent.getBooleanExtra("pushCheck", false);
		
		//바로가기 URL 처리
		if(!openUrlExtra.equals("") && openUrlExtra.contains("byapps://shortCut"))
		{
			String[] shortcut = openUrlExtra.split(Pattern.quote("byapps://shortCut?"));
			loadUrl = shortcut[1];
			openUrlExtra = "";
		}
		
		//바로가기
		if(isAddShortcut && !isShortcut)
		{
			// isShortcut is stored as true first, so the shortcut is requested only once.
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("isShortcut", true);
			editor.commit();
			createShortcut();
		}
		
		//앱 서비스 종료 처리
		if(expire.equals("Y"))
		{
			// The service-end dialog does not stop the rest of onCreate; the page still loads
			// behind it.
			new AlertDialog.Builder(MainActivity.appContext)
					.setIcon(R.drawable.ic_launcher)
					.setTitle(getString(R.string.app_name))
					.setMessage(getString(R.string.service_end))
					.setPositiveButton(getString(android.R.string.ok), new FinishAppClickListener(this))
					.show();
		}
		
			//하단 메뉴 설정
			bottomMenu = findViewById(R.id.bottomMenu);
			
			//높이 설정
			bottomMenuHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, MainActivity.appContext.getResources().getDisplayMetrics());
			
			// bottomMenuHeight is 40 dp in pixels, for example 120 px at density 3.0. When the
			// menu is shown, its setup is queued on the view and runs after onCreate returns.
			if(bottomMenuShown)
			{
				bottomMenu.post(new MainActivityTaskRunnable(this));
			}
			else
			{
				//하단 메뉴 숨김
				bottomMenu.setVisibility(RelativeLayout.GONE);
			}
			
			//하단 메뉴 탭 버튼 설정
			prevButton = findViewById(R.id.prevBtn);
			prevButton.setOnClickListener(new BackClickListener(this));
			//클릭 불가 처리
			prevButton.getBackground().setAlpha(90);
			// Back and forward start dimmed (alpha 90 of 255) and cannot be clicked.
			prevButton.setClickable(false);
			
			nextButton = findViewById(R.id.nextBtn);
			nextButton.setOnClickListener(new ForwardClickListener(this));
			//클릭 불가 처리
			nextButton.getBackground().setAlpha(90);
			nextButton.setClickable(false);
		
			homeButton = findViewById(R.id.homeBtn);
			// The home button captures homeUrl as read above, which may be empty.
			homeButton.setOnClickListener(new LoadUrlClickListener(this, homeUrl));
			
			reloadButton = findViewById(R.id.reloadBtn);
			reloadButton.setOnClickListener(new ClearCacheReloadListener(this));
			
			newsButton = findViewById(R.id.newsBtn);
			newsButton.setOnClickListener(new MallTalkButtonListener(this));
			
			settingsButton = findViewById(R.id.settingBtn);
			settingsButton.setOnClickListener(new BackButtonListener(this));
			
			//Tab 컬러설정
			if(!tabstyle.equals("default"))
			{
				// A tab color is applied at once unless tabstyle is "default". This read defaults
				// to "#f16e92", so a missing value gets the color.
				applyTabColor(tabstyle);
			}
			
		//새 소식, Home 호출
		if(openTalk)
		{
			// openTalk takes priority over any sub-page URL.
			Intent newsIntent = new Intent(appContext, MallTalkActivity.class);
			newsIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(newsIntent);
		}
		//서브 웹페이지 오픈을 위한 오픈 URL 처리
		else if(!openUrlExtra.equals("") && !openUrlExtra.contains("byapps://bannerLink"))
		{
			// A sub page loads the given URL, hides the news button and gives the settings button
			// a close drawable.
			loadUrl = openUrlExtra;
			
			newsButton.setVisibility(View.INVISIBLE);
			
			if(tabstyle.equals("default"))
			{
				settingsButton.setBackgroundResource(R.drawable.tab_close_click);
			}
			else
			{
				settingsButton.setBackgroundResource(R.drawable.tab_close_w_click);
			}
		}
		
		//푸시동의 다이얼로그
		if(!pushAgreeCheck)
		{
			// The push dialog shows on every start until pushAgreeCheck is stored as true.
			showPushAgreeDialog();
		}
		
		//푸시 확인
		if(pushCheck)
		{
			new CheckPushTask(this).execute();
		}
		
		//방문 통계 (오픈 URL이 없는 경우에만)
		if(openUrlExtra.equals(""))
		{
			// Visits are counted only for the main page.
			new AppVisitStatTask(this).execute();
		}
		
		//배너 링크 포인트 처리
		if(!openUrlExtra.equals("") && openUrlExtra.contains("byapps://bannerLink"))
		{
			// The text after the banner marker is the banner id. This branch posts it instead of
			// loading a page, so loadUrl is only called in the else branch.
			String[] banner = openUrlExtra.split(Pattern.quote("byapps://bannerLink?"));
			openUrlExtra = "";
			postBannerPoint(banner[1]);
		}
		else
		{
			loadUrl(loadUrl);
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Empties the app's cache directory through the null-argument case of
		// deleteFilesRecursively.
		deleteFilesRecursively(null);
	}
	
	//On Back Button
	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean isSuccess = false;
		
		// Branch order matters. A back press first goes back in the popup's history, then closes
		// the popup, then goes back in the main page's history. After that, the first back press
		// on the main page shows the exit prompt, the menu key opens settings, and anything else
		// goes to the default handler.
		if(popupVisible && (keyCode == KeyEvent.KEYCODE_BACK) && popupWebView.canGoBack())
		{
			//서브페이지 이전 페이지
			popupWebView.goBack();
			isSuccess = true;
		}
		else if(popupVisible && (keyCode == KeyEvent.KEYCODE_BACK))
		{
			//서브페이지 닫음
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
			{
				// Before KitKat, the popup is asked to close itself through a javascript: URL.
				popupWebView.loadUrl("javascript:self.close();");
			}
			else
			{
				runOnUiThread(new WebViewCloseRunnable(this));
			}
			isSuccess = true;
		}
		else if((keyCode == KeyEvent.KEYCODE_BACK) && mainWebView.canGoBack())
		{
			//메인페이지 이전 페이지
			backPressed = false;
			// Going back in history also clears backPressed, so leaving the history restarts the
			// two-press exit.
			mainWebView.goBack();
			isSuccess = true;
		}
		else if(!backPressed && openUrlExtra.equals("") && (keyCode == KeyEvent.KEYCODE_BACK))
		{
			//종료 체크
			showExitDialog();
			// On the main page, the next back press reaches the default handler, which finishes
			// the activity. Sub pages skip the prompt and finish on their first back press at the
			// root.
			backPressed = true;
			isSuccess = true;
		}
		else if(keyCode == KeyEvent.KEYCODE_MENU)
		{
			//설정
			openSettings();
			isSuccess = true;
		}
		else
		{
			isSuccess = super.onKeyDown(keyCode, event);
		}
		
		return isSuccess;
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Cookie syncing pauses while the activity is in the background and restarts in onResume.
		CookieSyncManager.getInstance().stopSync();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		CookieSyncManager.getInstance().startSync();
		// Several MainActivity instances can exist, one per sub page, so appContext is reset to
		// the one now in front.
		MainActivity.appContext = this;
		
		//서브 페이지가 아닌 경우 탭 갱신
		if(openUrlExtra.equals(""))
		{
			// Only the main page refreshes its tabs and badge on resume.
			updateTabsAndBadge();
		}
	}
	
	//앱 컨텍스트
	public static Context appContext;
	
	//파일선택창 전용 콜백 변수
	ValueCallback<Uri> mUploadMessage;
	
	//최상위 다이얼로그
	CustomDialog currentDialog;
	/**
	 * Kept apart from currentDialog so opening another dialog does not replace the push dialog's
	 * reference.
	 */
	CustomDialog pushAgreeDialog;

	//하단 메뉴 / 웹뷰 높이
	float touchDownScrollY;
	/**
	 * WebView height with the menu visible, in pixels, set by adjustForKeyboard.
	 */
	float menuShownY;
	/**
	 * Current WebView height in pixels; animateBottomMenu reads the old value before changing it.
	 */
	float webViewHeight;
	float lastScrollY;
	/**
	 * 40 dp in pixels, set in onCreate.
	 */
	float bottomMenuHeight;
	float webViewScale;
	
	////////////////// Objects ///////////////////////
	
	//최초 로딩 프로그래스 다이얼로그
	Dialog loadingDialog;
	
	//메인 레이아웃
	public RelativeLayout mainBody;
	
	//웹뷰 (메인/서브)
	WebView mainWebView;
	/**
	 * The popup WebView; it only receives back presses while popupVisible is true.
	 */
	WebView popupWebView;

	//프로그래스 바
	ProgressBar progressBar;
	
	//하단 메뉴
	public LinearLayout bottomMenu;
	
	//이전, 다음, 홈 버튼
	ImageButton prevButton;
	ImageButton nextButton;
	ImageButton homeButton;
	ImageButton reloadButton;
	ImageButton newsButton;
	ImageButton settingsButton;
	
	//서브 웹페이지 인입 처리자
	String openUrlExtra = "";
	
	//공통 메시지
	String pendingMessage = "";
	/**
	 * Chooses a dialog (true) or a toast (false) for pendingMessage.
	 */
	boolean showDialogFlag = false;
	
	//프로그래스 타이머
	private Timer progressTimer;
	private TimerTask progressTask;
	
	/**
	 * Target that incrementProgress moves progressValue toward quickly.
	 */
	int progressCounter = 0;
	/**
	 * Displayed progress, from 0 up to at most 97.
	 */
	float progressValue = 0;
	
	//팝업 웹뷰 여부
	boolean popupVisible = false;
	
	//뒤로가기 버튼 체크
	boolean backPressed = false;
	
	boolean clearHistoryOnLoad = false;

	//로그인 안내 다이얼로그 여부
	boolean dialogActive = false;

	//버전 체크
	boolean updateCheckEnabled = false;

	//하단 메뉴 보임 여부
	boolean bottomMenuShown = false;

	//하단 메뉴 애니메이션 여부
	boolean bottomMenuAnimated = false;

	//뒤로가기 종료 팝업
	boolean finishPopupEnabled = false;
	
	boolean touchActive = false;
	
	//하단 메뉴 스크롤 방향 (up/down)
	String bottomMenuDirection = "";
}
