/*
 * error writes to the Android error log under a fixed tag; log does nothing.
 */
package com.nordaria.ge.util;

import android.util.Log;

public class Logger {
	public static void log(String tag, String str) {
	}
	
	public static void error(String str) {
		Log.e("xjj-", str);
	}
}
