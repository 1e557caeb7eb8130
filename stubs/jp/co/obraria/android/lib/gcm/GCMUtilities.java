/*
 * Plain stand-in for the push-notification library (a service that is not rebuilt):
 * registers nothing and has no registration id.
 */
package jp.co.obraria.android.lib.gcm;

import android.content.Context;

import jp.co.obraria.app.android.lib.commons.log.DLog;

public class GCMUtilities {

	public static void runGCM(Context context) {
		DLog.d("GCMUtilities", "runGCM: push is not available in this build");
	}

	public static String getRegistrationID(Context context) {
		return "";
	}
}
