/*
 * Startup screen. It sets the app language, initializes the ad SDK, clears the app's notification,
 * and starts a background task that unpacks the bundled data archive into HexCodec.kangxiDir.
 * ensureDataDir decides whether unpacking is needed. extractData copies the asset zip, unzips it
 * and deletes the temporary zip. showErrorDialog wipes the data directory and either restarts the
 * app once or shows a retry dialog. The work runs through LoadingTaskRunnable and the handler,
 * both built with this activity.
 */
package com.ixtenia.kangxidict;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.waps.AppConnect;

import com.ixtenia.kangxidict.base.HomeActivity;
import com.ixtenia.kangxidict.base.MessageDialog;
import com.ixtenia.kangxidict.util.AppUtil;
import com.ixtenia.kangxidict.util.FileUtil;
import com.ixtenia.kangxidict.util.HexCodec;
import com.ixtenia.kangxidict.util.ResourceHelper;
import com.ixtenia.kangxidict.widget.DialogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.zip.ZipException;

/**
 * 启动加载属性
 */
@SuppressLint("HandlerLeak")
public class ShanxueLoading extends Activity {

	/**
	 * Private, and never changed in this class.
	 */
	private boolean firstRun = true;

	private TextView loadingText = null;
	
	private ImageView logoImage = null;
	

	Handler handler = new LoadingHandler(this);
	Runnable task = new LoadingGoHomeRunnable(this);
	
	MessageDialog dialog;
	
	/**
	 * Static, so it lasts across activity instances in the same process. This limits the automatic
	 * restart to once per process.
	 */
	private static boolean retried = false;
	
	/**
	 * 判断是否存在该文件
	 */
	final boolean ensureDataDir() {
		// Data counts as ready only when kangxiDir is a directory holding exactly one entry. A
		// missing directory is created, and a directory with any other count is cleared (for
		// example, two entries leads to clear and false). Both cases return false.
		try {
			File dataDir = new File(HexCodec.kangxiDir);
			
			if (dataDir == null || dataDir.exists() == false || !dataDir.isDirectory()) {
				dataDir.mkdirs();		
				return false;
			}
			if (dataDir.list().length != 1) {
				FileUtil.clearPath(HexCodec.kangxiDir);
				return false;
			}
			
		} catch (Exception e) {
			System.out.println("数据库不存在");
			return false;
		}

		return true;
	}

	/*
	 * 拷贝zip文件到SD卡
	 */
	private void copyAssetsZip() throws IOException {

		// kangxiDir is joined without a separator, so the zip lands inside that directory only if
		// kangxiDir ends with one.
		String zipPath = new StringBuilder(String.valueOf(HexCodec.kangxiDir)).append("beauty.zip").toString();
		File toLoc = new File(HexCodec.kangxiDir);
		
		toLoc.mkdirs();

		File file = new File(zipPath);
		if (!file.exists()) {
			file.createNewFile();
		}
		InputStream in = this.getAssets().open("");
		OutputStream out = null;
		try {
			out = new FileOutputStream(zipPath);

			int length = 0;
			byte[] buffer = new byte[1024];
			// Copies in 1 KB chunks until read returns no more bytes. The FileOutputStream
			// overwrites any existing content.
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
			out.flush();
		} finally {
			if (out != null)
				out.close();
			in.close();
		}
	}

	/**
	 * Unpacking runs off the UI thread on a new thread each call.
	 */
	public void unzipInBackground() {
		Thread thread = new Thread(new LoadingTaskRunnable(this));
		thread.start();
	}

	/**
	 * The data directory is wiped first so the next attempt starts from an empty state.
	 */
	public void showErrorDialog(int type) {
		
		//如果内存卡可以读取，如果已经该文件存在则删除它
		if (FileUtil.isStorageAvailable()) {
			String dir = HexCodec.kangxiDir;
			File dataFile = new File(dir);
			if(dataFile.exists()){
				FileUtil.clearPath(dir);
			}
		}

		// Type 1 goes straight to a retry/exit dialog. Any other type restarts the app the first
		// time and shows a retry/help dialog after that.
		if (type == 1) {
			dialog = new MessageDialog(this,ResourceHelper.getString(R.string.err), ResourceHelper.getString(R.string.unzip_fail_msg1),
					ResourceHelper.getString(R.string.retry), ResourceHelper.getString(R.string.exit));
		} else {
			if (!retried){
				retried = true;
				restartApp();
				return;
			}
			dialog = new MessageDialog(this,ResourceHelper.getString(R.string.err), ResourceHelper.getString(R.string.unzip_fail_msg1),
					ResourceHelper.getString(R.string.retry), ResourceHelper.getString(R.string.view_help));
		}
		// The dialog cannot be dismissed, so the user has to choose one of its two buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();

		dialog.getNegativeButton().setOnClickListener(new LoadingCloseListener(this));
		dialog.getPositiveButton().setOnClickListener(new LoadingRetryListener(this));

	}

	public void extractData() {

		// Errors from copying and unzipping are only printed, so the caller cannot tell success
		// from failure. The temporary zip is deleted even when unzipping fails.
		boolean dataReady = ensureDataDir();
		try {
			if (!dataReady) {
				// copy file from assets
				String dataFileDir = new StringBuilder(String.valueOf(HexCodec.kangxiDir))
						.append("beauty.zip").toString();

				File dataFile = new File(dataFileDir);
				try {
					if (!dataFile.exists()) {
						copyAssetsZip();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				try {
					FileUtil.unzip(dataFile, HexCodec.kangxiDir);
				} catch (ZipException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// delete temp file
				deleteFile(new StringBuilder(String.valueOf(HexCodec.kangxiDir))
						.append("beauty.zip").toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void restartApp() {

		Intent mStartActivity = getBaseContext().getPackageManager()
				.getLaunchIntentForPackage(getBaseContext().getPackageName());
		// CLEAR_TOP clears activities above the launch activity. This activity is not finished
		// here.
		mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mStartActivity);

	}

	public void goHome() {
		Intent intent = new Intent();
		intent.setClass(this, HomePage.class);
		startActivity(intent);
		// finish removes the loading screen, so Back from HomePage does not return to it.
		finish();
	}


	@Override
	public boolean deleteFile(String fileName) {
		boolean result = false;
		File f = new File(fileName);
		if (f.isFile() && f.exists()) {
			f.delete();
			result = true;
		}
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏
		 	

		setContentView(R.layout.loading);
		// When automatic language is on, a language is picked from the default locale's country
		// code.
		if(AppUtil.isAutoLanguage(this)){
			String language=Locale.getDefault().getCountry();
			if(language==null) language = "";
			if(language.contains("")){
				AppUtil.setLanguage(this, "");
			}else if(language.contains("")){
				AppUtil.setLanguage(this, "");
			}else if(language.contains("")){
				AppUtil.setLanguage(this, "");
			}else{
				AppUtil.setLanguage(this, "");
			}
		}
		
		//初始化万普的广告
		AppConnect.getInstance("", "WAPS", this);
		AppConnect.getInstance(this).setCrashReport(true);
		AppConnect.getInstance(this).initPopAd(this);
		AppConnect.getInstance(this).initUninstallAd(this);
		
		NotificationManager nm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels the notification posted under HomeActivity.notificationId.
		nm.cancel(HomeActivity.notificationId);
		
		
		 logoImage = (ImageView) findViewById(R.id.logo);
		 loadingText = (TextView) findViewById(R.id.loading_text);
		if(firstRun){
			loadingText.setText(R.string.cache_webs);
			
		}else{
			loadingText.setText(R.string.open_loading);
		}
		
		// Without external storage, the plain message and the type-1 error dialog are both shown.
		if (FileUtil.isStorageAvailable()) {
			unzipInBackground();
		} else {
			DialogUtil.createDialog(this,
					AppUtil.convertForLanguage(this,"您好，您的手机内存卡不在（SD卡）请检查后重试"), true)
					.show();
			showErrorDialog(1);
		}
		
		//Logo动画
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake); 
		logoImage.startAnimation(anim); 
		
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		Dialog dialog = AppConnect.getInstance(this).getPopAdDialog();
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog.setOnCancelListener(new LoadingCancelListener(this));
		}
	}
}
