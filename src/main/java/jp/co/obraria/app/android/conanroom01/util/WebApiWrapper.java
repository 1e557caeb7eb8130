/*
 * Sends usage and purchase logs to server endpoints set in ConstBase. Each method gathers the app
 * version, device user id, OS version and device model into a JSON object. It then encodes the
 * whole object with Codec into a single "param" field and posts it asynchronously, handing the
 * response to the caller's handler. If reading package info or building the JSON fails, the
 * exception is printed and no request is made, so the handler is never called.
 */
package jp.co.obraria.app.android.conanroom01.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.lib.commons.http.AsyncHttpClient;
import jp.co.obraria.app.android.lib.commons.http.JsonHttpResponseHandler;
import jp.co.obraria.app.android.lib.commons.http.RequestParams;
import jp.co.obraria.app.android.lib.commons.log.DLog;
import jp.co.obraria.app.android.lib.commons.security.popgate.Codec;
import jp.co.obraria.app.android.lib.cybirdid.ObrariaCommonUserId;
import jp.co.obraria.app.android.lib.iab.v3.util.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

public class WebApiWrapper {
	private static final String TAG = WebApiWrapper.class.getSimpleName();
	/**
	 * アクセスログ送信
	 */
	public static void sendAccessLog(Context context, JsonHttpResponseHandler listener) {
		PackageManager pm = context.getPackageManager();
		try {
			// Only versionName is read from the package info.
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			String app_ver = pi.versionName;

			JSONObject jobject = new JSONObject();

			String uuid = ObrariaCommonUserId.get(context);

			jobject.put("uuid", uuid);
			jobject.put("app_type", 2);
			jobject.put("app_version", app_ver);

			String os_ver = android.os.Build.VERSION.RELEASE;
			jobject.put("os_version", os_ver);
			jobject.put("device_name", android.os.Build.MODEL);

			RequestParams params = new RequestParams();
			// The server receives one encoded field rather than separate keys, so any field added
			// to jobject must be added before this encode.
			params.put("param", Codec.encode(jobject.toString()));

			AsyncHttpClient client = new AsyncHttpClient();

			DLog.d(TAG, "#sendAccessLog() : accesslog api url = " + ConstBase.ACCESSLOG_API);
			// Returns at once; the listener's callbacks come later from the HTTP client.
			client.post(ConstBase.ACCESSLOG_API, params, listener);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 購入ログ送信
	 */
	public static void sendPurchaseLog(Context context, Purchase mPurchase, JsonHttpResponseHandler listener) {
		// Builds the same base fields as sendAccessLog, then adds product details.
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			String app_ver = pi.versionName;

			JSONObject jobject = new JSONObject();

			String uuid = ObrariaCommonUserId.get(context);

			jobject.put("uuid", uuid);
			jobject.put("app_type", 2);
			jobject.put("app_version", app_ver);

			String os_ver = android.os.Build.VERSION.RELEASE;
			jobject.put("os_version", os_ver);
			jobject.put("device_name", android.os.Build.MODEL);

			// product_id is always sent. product_name and payment_amount are added only for the
			// stage and special-hint SKUs; any other SKU is sent without them.
			jobject.put("product_id", mPurchase.getSku());

			if(mPurchase.getSku().equals(context.getString(R.string.iab_item_stage))){

				jobject.put("product_name", "Conan Room01: Buy Stage");
				// payment_amount is the resource price string, not the store-reported price used
				// for tracking.
				jobject.put("payment_amount", context.getString(R.string.iab_item_stage_price));

			}else if(mPurchase.getSku().equals(context.getString(R.string.iab_item_specialhint))){

				jobject.put("product_name", "Conan Room01: Buy Special Hint");
				jobject.put("payment_amount", context.getString(R.string.iab_item_specialhint_price));
			}

			RequestParams params = new RequestParams();
			params.put("param", Codec.encode(jobject.toString()));

			AsyncHttpClient client = new AsyncHttpClient();

			DLog.d(TAG, "#sendPurchaseLog() : purchaselog api url = " + ConstBase.PURCHASELOG_API);
			client.post(ConstBase.PURCHASELOG_API, params, listener);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
