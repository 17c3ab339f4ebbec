package com.telrania.goodjob.utils;

import android.util.Log;

public class LogUtils {

	public static void i(String tag, String msg) {
		// Log refuses a null message, and server replies may be null.
		Log.i(tag, msg == null ? "null" : msg);
	}
}
