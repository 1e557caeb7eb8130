/*
 * Plain stand-in for the app-promotion library's constants (a service that is not rebuilt).
 */
package jp.co.obraria.app.android.lib.applauncher;

public class AppLauncherConsts {

	public enum LAUNCHER_TYPE {
		list
	}
}
