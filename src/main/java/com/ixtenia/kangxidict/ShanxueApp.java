/*
 * Application entry point. It keeps a static reference to itself, caches the package name in two
 * static fields, and loads an API key from the bundled asset key.txt at startup.
 */
package com.ixtenia.kangxidict;

import android.app.Application;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

/**
 * 主程序入口
 */
public class ShanxueApp extends Application {
	private static ShanxueApp instance;
	public static String packageName = "";
	public static String apiKey = "";
	public static String pkgName = "";
	/**
	 * Returns null until onCreate has run.
	 */
	public static synchronized ShanxueApp getInstance() {
	    return instance;
	}
	
	/**
	 * Reads a whole asset into a UTF-8 string. It returns "" if opening or reading fails, and it
	 * needs instance to have been set already.
	 */
	public static String readAssetText(String name){
		String textContent = "";
		try {
			InputStream in;
			in = instance.getResources().getAssets().open(name);
			int length = in.available();
			byte[] buffer = new byte[length];						
			in.read(buffer);
			in.close();
			textContent = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return textContent;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Must be assigned before readAssetText, which reaches the assets through instance.
		instance = this;
		pkgName = this.getPackageName();
		packageName = getPackageName();
		apiKey = readAssetText("key.txt");
	}
}
