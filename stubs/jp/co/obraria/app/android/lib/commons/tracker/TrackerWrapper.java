/*
 * Plain stand-in for the analytics service wrapper (a service that is not rebuilt):
 * it only logs what it was asked to send.
 */
package jp.co.obraria.app.android.lib.commons.tracker;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import jp.co.obraria.app.android.lib.commons.log.DLog;

public class TrackerWrapper {

	private static final String TAG = "TrackerWrapper";

	public static void init(Context context) {
		DLog.d(TAG, "init");
	}

	public static void setCampaign(Uri uri) {
		DLog.d(TAG, "setCampaign " + uri);
	}

	public static void autoActivityStart(Activity activity) {
		DLog.d(TAG, "autoActivityStart " + activity);
	}

	public static void autoActivityStop(Activity activity) {
		DLog.d(TAG, "autoActivityStop " + activity);
	}

	public static void sendView(String viewName) {
		DLog.d(TAG, "sendView " + viewName);
	}

	public static void sendEvent(String category, String action, String label, long value) {
		DLog.d(TAG, "sendEvent " + category + " / " + action + " / " + label + " / " + value);
	}

	public static void sendTransaction(String orderId, long revenue, String affiliation, long tax,
			long shipping, String sku, String name, long quantity, String category, String currencyCode) {
		DLog.d(TAG, "sendTransaction " + orderId + " " + sku + " " + revenue + " " + currencyCode);
	}
}
