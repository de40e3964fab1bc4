/*
 * Writes info and error messages to logcat while the shared enable flag is on, and also passes
 * them to native_log_2_file once logFilePath is non-empty.
 */
package com.evrovan.speech.tts.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {

	public static boolean enable = true;
	public static String logFilePath;

	static public boolean isEnable() {
		return enable;
	}

	static public void isEnable(boolean is_enable) {
		enable = is_enable;
	}

	public static native void native_log_2_file(String tag, String text);

	public static void sendLog(int level, String tag, String text) {
	}

	public static void info(String tag, String text) {
		if (enable) {
			Log.i(tag, text);
			// A null or empty path skips only the native call; the logcat line has already been
			// written.
			if (TextUtils.isEmpty(logFilePath)) {
				return;
			}
			native_log_2_file(tag, text);
		}
	}

	public static void error(String tag, String text) {
		if (enable) {
			Log.e(tag, text);
			if (TextUtils.isEmpty(logFilePath)) {
				return;
			}
			native_log_2_file(tag, text);
		}
	}
}
