/*
 * Resolves string resource ids through the Context taken once from ShanxueApp.getInstance() at
 * class load, so callers need no Context of their own.
 */
package com.ixtenia.kangxidict.util;

import android.content.Context;

import com.ixtenia.kangxidict.ShanxueApp;

public class ResourceHelper {
	private static Context appContext= ShanxueApp.getInstance();
	public static String getString(int stringRid){
		return appContext.getResources().getString(stringRid);
	}

}
