/*
 * Stand-in for the store's in-app billing service (the store app's IInAppBillingService, API 3),
 * which IabHelper binds with action "com.android.vending.billing.InAppBillingService.BIND" in
 * package "com.android.vending". It runs in-process and answers as for an install that has paid
 * for nothing: nothing is owned, and its buy intent opens a store page that never completes a
 * purchase (the only result that comes back is the player's cancel). Prices come from the app's
 * string resources. Only a test's own call to setOwned may make a product owned.
 */
package jp.co.obraria.app.android.stubs.store;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class FakeBillingStore extends IInAppBillingService.Stub {

	/** The store's package and its billing service, as a test names them for bindService. */
	public static final String PACKAGE = "com.android.vending";
	public static final String SERVICE_CLASS = "com.android.vending.billing.InAppBillingService";

	private static final int RESULT_OK = 0;
	private static final int RESULT_BILLING_UNAVAILABLE = 3;
	private static final int RESULT_ITEM_UNAVAILABLE = 4;
	private static final int RESULT_ITEM_ALREADY_OWNED = 7;
	private static final int RESULT_ITEM_NOT_OWNED = 8;

	/** The products the app sells: product id resource and price resource. */
	private static final String[][] PRODUCTS = {
			{ "iab_item_stage", "iab_item_stage_price" },
			{ "iab_item_specialhint", "iab_item_specialhint_price" } };

	/** Owned products of this install: sku -> { purchase JSON, signature, token }. Tests only. */
	private static final Map<String, String[]> sOwned = new LinkedHashMap<String, String[]>();
	private static int sOrderCount = 0;

	private final Context mContext;

	public FakeBillingStore(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * For tests only: makes the store report the product as bought by this install, with a
	 * purchase JSON as the store writes it and an opaque signature string.
	 *
	 * @return the purchase JSON
	 */
	public static synchronized String setOwned(String packageName, String sku, String developerPayload) {
		try {
			sOrderCount++;
			String orderId = String.format("GPA.0000-0000-0000-%05d", sOrderCount);
			String token = "token." + UUID.randomUUID().toString();
			JSONObject o = new JSONObject();
			o.put("orderId", orderId);
			o.put("packageName", packageName);
			o.put("productId", sku);
			o.put("purchaseTime", System.currentTimeMillis());
			o.put("purchaseState", 0);
			o.put("developerPayload", developerPayload);
			o.put("purchaseToken", token);
			String json = o.toString();
			// This is not signed with the store's key as real purchase data is, so a check with
			// the app's public key does not pass it.
			String signature = Base64.encodeToString(("stand-in signature " + orderId).getBytes(StandardCharsets.UTF_8),
					Base64.NO_WRAP);
			sOwned.put(sku, new String[] { json, signature, token });
			return json;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The signature the store gives with the owned product, or null. */
	public static synchronized String getSignature(String sku) {
		String[] owned = sOwned.get(sku);
		return owned == null ? null : owned[1];
	}

	/** Back to an install that owns nothing. */
	public static synchronized void clearOwned() {
		sOwned.clear();
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException {
		if (apiVersion >= 3 && ("inapp".equals(type) || "subs".equals(type))) {
			return RESULT_OK;
		}
		return RESULT_BILLING_UNAVAILABLE;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException {
		Bundle answer = new Bundle();
		ArrayList<String> details = new ArrayList<String>();
		ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
		if (skus != null && "inapp".equals(type)) {
			for (String sku : skus) {
				String digits = priceDigits(sku);
				if (digits == null) {
					continue;
				}
				try {
					JSONObject o = new JSONObject();
					o.put("productId", sku);
					o.put("type", "inapp");
					o.put("price", "¥" + digits);
					o.put("price_amount_micros", Long.parseLong(digits) * 1000000L);
					o.put("price_currency_code", "JPY");
					o.put("title", sku);
					o.put("description", sku);
					details.add(o.toString());
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		answer.putInt("RESPONSE_CODE", RESULT_OK);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
			throws RemoteException {
		Bundle answer = new Bundle();
		synchronized (FakeBillingStore.class) {
			if (priceDigits(sku) == null) {
				answer.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
				return answer;
			}
			if (sOwned.containsKey(sku)) {
				answer.putInt("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
				return answer;
			}
		}
		// The store's purchase page: nothing in this stand-in completes it.
		Intent page = new Intent("com.android.vending.billing.PURCHASE");
		page.setPackage(PACKAGE);
		page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		answer.putInt("RESPONSE_CODE", RESULT_OK);
		answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, page, PendingIntent.FLAG_IMMUTABLE));
		return answer;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
			throws RemoteException {
		// continuationToken is ignored and every owned product comes back in one page, whereas the
		// store pages long lists with INAPP_CONTINUATION_TOKEN.
		ArrayList<String> items = new ArrayList<String>();
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		if ("inapp".equals(type)) {
			synchronized (FakeBillingStore.class) {
				for (Map.Entry<String, String[]> entry : sOwned.entrySet()) {
					items.add(entry.getKey());
					data.add(entry.getValue()[0]);
					signatures.add(entry.getValue()[1]);
				}
			}
		}
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", RESULT_OK);
		answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return answer;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException {
		synchronized (FakeBillingStore.class) {
			for (Map.Entry<String, String[]> entry : sOwned.entrySet()) {
				if (entry.getValue()[2].equals(purchaseToken)) {
					sOwned.remove(entry.getKey());
					return RESULT_OK;
				}
			}
		}
		return RESULT_ITEM_NOT_OWNED;
	}

	/** The digits of the product's price resource, or null when the app does not sell it. */
	private String priceDigits(String sku) {
		for (String[] product : PRODUCTS) {
			int skuId = mContext.getResources().getIdentifier(product[0], "string", mContext.getPackageName());
			int priceId = mContext.getResources().getIdentifier(product[1], "string", mContext.getPackageName());
			if (skuId != 0 && priceId != 0 && mContext.getString(skuId).equals(sku)) {
				return mContext.getString(priceId).replaceAll("\\D+", "");
			}
		}
		return null;
	}
}
