/*
 * Wraps android.util.Log so that each level (e, i, w, d, v) writes only while isDebug is true. The
 * tag is the caller class's simple name, a colon and the given tag, or the shared TAG when the
 * given one is null or empty. The message is prefixed with an empty string, so a null message logs
 * as "null".
 */
package com.sylevo.teacher.util;

import android.text.TextUtils;
import android.util.Log;

public class LG {

	public static String TAG = "RentPiano";
	/**
	 * Defaults to false, so every logging call does nothing until it is set to true.
	 */
	public static boolean isDebug = false;

	public static void e(Class<?> cls, String TAG,String msg) {
		if (isDebug) {
			if (TextUtils.isEmpty(TAG)) {
				Log.e(cls.getSimpleName()+":"+LG.TAG, "" + msg);
			} else {
				Log.e(cls.getSimpleName()+":"+TAG, "" + msg);
			}
		}
	}

	public static void i(Class<?> cls, String TAG,String msg) {
		if (isDebug) {
			if (TextUtils.isEmpty(TAG)) {
				Log.i(cls.getSimpleName()+":"+LG.TAG, "" + msg);
			} else {
				Log.i(cls.getSimpleName()+":"+TAG, "" + msg);
			}
		}
	}
	
	public static void w(Class<?> cls, String TAG,String msg) {
		if (isDebug) {
			if (TextUtils.isEmpty(TAG)) {
				Log.w(cls.getSimpleName()+":"+LG.TAG, "" + msg);
			} else {
				Log.w(cls.getSimpleName()+":"+TAG, "" + msg);
			}
		}
	}
	
	public static void d(Class<?> cls, String TAG,String msg) {
		if (isDebug) {
			if (TextUtils.isEmpty(TAG)) {
				Log.d(cls.getSimpleName()+":"+LG.TAG, "" + msg);
			} else {
				Log.d(cls.getSimpleName()+":"+TAG, "" + msg);
			}
		}
	}
	
	/**
	 * 调试打印信息
	 */
	public static void d(String TAG,String msg) {
		if (isDebug) {
			if (TextUtils.isEmpty(TAG)) {
				// Without a class argument the tag is only the chosen tag followed by a colon.
				Log.d(LG.TAG+":", "" + msg);
			} else {
				Log.d(TAG+":", "" + msg);
			}
		}
	}
	
	
	public static void v(Class<?> cls, String TAG,String msg) {
		if (isDebug) {
			if (TextUtils.isEmpty(TAG)) {
				Log.v(cls.getSimpleName()+":"+LG.TAG, "" + msg);
			} else {
				Log.v(cls.getSimpleName()+":"+TAG, "" + msg);
			}
		}
	}
	
	
}
