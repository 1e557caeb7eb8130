/*
 * Plain stand-in for the crash-report library (a service that is not rebuilt):
 * it sends nothing and only logs the registration.
 */
package jp.co.obraria.app.android.lib.remotestacktrace;

import android.content.Context;

import jp.co.obraria.app.android.lib.commons.log.DLog;

public class ExceptionHandler {

	public static void register(Context context) {
		DLog.d("ExceptionHandler", "register: crash reports are not sent in this build");
	}
}
