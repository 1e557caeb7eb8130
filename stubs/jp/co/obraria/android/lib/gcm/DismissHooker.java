/*
 * Stand-in for the push-notification library's callback (a service that is not rebuilt):
 * called when its agreement dialog is dismissed.
 */
package jp.co.obraria.android.lib.gcm;

public interface DismissHooker {

	void handleDismiss();
}
