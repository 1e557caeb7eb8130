/*
 * Stand-in for the maker's logging library (not served by any registry):
 * writes to android.util.Log only while debuggable.
 */
package jp.co.obraria.app.android.lib.commons.log;

import android.util.Log;

public class DLog {

	private static boolean sDebuggable = false;

	public static void setDebuggable(boolean debuggable) {
		sDebuggable = debuggable;
	}

	public static void d(String tag, String msg) {
		if (sDebuggable) {
			Log.d(tag, msg);
		}
	}

	public static void v(String tag, String msg) {
		if (sDebuggable) {
			Log.v(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (sDebuggable) {
			Log.w(tag, msg);
		}
	}
}
