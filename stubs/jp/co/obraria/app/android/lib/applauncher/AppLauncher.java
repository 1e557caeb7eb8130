/*
 * Plain stand-in for the app-promotion library (a service that is not rebuilt):
 * it fetches and shows nothing, and only logs what it was asked.
 */
package jp.co.obraria.app.android.lib.applauncher;

import android.app.Activity;
import android.content.Context;

import jp.co.obraria.app.android.lib.commons.log.DLog;

public class AppLauncher {

	private static final String TAG = "AppLauncher";

	public AppLauncher(Activity activity, AppLauncherConsts.LAUNCHER_TYPE type, Object listener) {
		DLog.d(TAG, "new AppLauncher " + type);
	}

	public static void setUserAgent(Context context) {
		DLog.d(TAG, "setUserAgent");
	}

	public static void prepareSchemeData(Context context, AppLauncherConsts.LAUNCHER_TYPE type, Object listener) {
		DLog.d(TAG, "prepareSchemeData " + type);
	}
}
