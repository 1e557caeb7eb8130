/*
 * Runs the in-app purchase flow for two non-consumable items, a stage and a special hint, on top
 * of IabUtilities, and reports outcomes to a CompleteCheckPurchaseListener. getInstance stores the
 * context and listener in static fields, so it must be called before initIab, buyItem or
 * restoreItem. initIab installs a result callback. For a returned purchase of either item, that
 * callback posts the purchase to a verification server through checkPurchaseData. A purchase
 * started by buyItem also sends a purchase log, a tracking transaction and a handler message,
 * while a restored one reports success directly. The ConstBase flag isBuyItem tells these two
 * paths apart.
 */
package jp.co.obraria.app.android.conanroom01.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.Map;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.lib.commons.http.AsyncHttpClient;
import jp.co.obraria.app.android.lib.commons.http.JsonHttpResponseHandler;
import jp.co.obraria.app.android.lib.commons.http.RequestParams;
import jp.co.obraria.app.android.lib.commons.log.DLog;
import jp.co.obraria.app.android.lib.commons.security.popgate.Codec;
import jp.co.obraria.app.android.lib.commons.tracker.TrackerWrapper;
import jp.co.obraria.app.android.lib.cybirdid.ObrariaCommonUserId;
import jp.co.obraria.app.android.lib.iab.v3.util.Consts;
import jp.co.obraria.app.android.lib.iab.v3.util.IabUtilities;
import jp.co.obraria.app.android.lib.iab.v3.util.Purchase;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingWrapper {

	private static final String TAG = "InAppBillingWrapper";

	/**
	 * Static, and replaced on each getInstance call, so the latest caller's context and listener
	 * receive all later callbacks.
	 */
	private static Context mContext;
	private static CompleteCheckPurchaseListener mCompleteCheckPurchaseListener;
	private static InAppBillingWrapper mInAppBillingWrapper = new InAppBillingWrapper();

	/**
	 * Local result codes passed to onFailure. They are negative, so they stand apart from HTTP
	 * status codes, which the same parameter also carries.
	 */
	public static final int PURCHASE_SUCCESS = 0;
	public static final int PURCHASE_NO_ITEM = -2000000;
	public static final int PURCHASE_FAIL_RESPONSE = -2000001;
	public static final int PURCHASE_FAIL_DEVPAYLOAD = -2000002;

	private InAppBillingWrapper() {
	}

	/**
	 * Returns null and changes nothing if the context or the listener is null; otherwise it
	 * rebinds both statics and returns the shared instance.
	 */
	public static InAppBillingWrapper getInstance(Context context, CompleteCheckPurchaseListener listener) {
		if ((listener == null) || (context == null)) {
			return null;
		}
		if (mInAppBillingWrapper == null) {
			mInAppBillingWrapper = new InAppBillingWrapper();
		}

		DLog.setDebuggable(ConstBase.isDebugable());
		mContext = context;
		mCompleteCheckPurchaseListener = listener;
		return mInAppBillingWrapper;
	}

	public void initIab() {

		// Cleared so a returned purchase is handled as a restore unless buyItem sets the flag
		// again before the result arrives.
		ConstBase.isBuyItem = false;

		if (ConstBase.isDebugable()) {
			Consts.setDebugMode(true);
		}
		IabUtilities.getUtilitiesObj().setResultReturnedListener(new IabUtilities.OnResultReturnedListener() {

			// Handles one returned non-consumable purchase. A null purchase is reported as
			// PURCHASE_NO_ITEM, and an unknown SKU is ignored apart from clearing isBuyItem.
			public void OnNonConsumableItemsReturned(final Purchase mPurchase, String errorString) {
				ConstBase.isPutchaseItemCheck = true;

				if (mPurchase != null) {

					String sku = mPurchase.getSku();
					if (sku.equals(mContext.getString(R.string.iab_item_stage))
							|| sku.equals(mContext.getString(R.string.iab_item_specialhint))) {
						// Verification is asynchronous: the call returns at once and its own
						// callbacks report the server result later, so the steps below run before
						// that result is known.
						checkPurchaseData(mPurchase);

						// True only on the buyItem path. Clearing it here keeps a later returned
						// purchase, such as a restore, from being logged and tracked as a new buy.
						if (ConstBase.isBuyItem) {
							ConstBase.isBuyItem = false;

							// The purchase-log response is only written to the debug log; its
							// failures never reach the listener.
							WebApiWrapper.sendPurchaseLog(mContext, mPurchase, new JsonHttpResponseHandler() {
								@Override
								public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
									DLog.v(TAG, "statusCode = " + statusCode);
									DLog.v(TAG, "response = " + response.toString());

								}

								@Override
								public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
									DLog.v(TAG, "statusCode = " + statusCode);
									DLog.v(TAG, "responseString = " + responseString);
								}
							});

							// Starts from the price stored in resources; the store lookup below
							// replaces it when that lookup succeeds.
							String priceString = "0";

							if (sku.equals(mContext.getString(R.string.iab_item_stage))) {
								priceString = mContext.getString(R.string.iab_item_stage_price);
							} else if (sku.equals(mContext.getString(R.string.iab_item_specialhint))) {
								priceString = mContext.getString(R.string.iab_item_specialhint_price);
							}

							// trackingのために取得
							String currencyCode = "JPY"; // default
							try {
								Map<String, String> priceMap = IabUtilities.getUtilitiesObj().getSkuPrice(sku);
								priceString = priceMap.get("price");
								// The currency stays JPY when the store reports an empty code.
								if (!priceMap.get("currency_code").equals(""))
									currencyCode = priceMap.get("currency_code");
							} catch (Exception e) {
								Writer mWriter = new StringWriter();
								PrintWriter mPrintWriter = new PrintWriter(mWriter);
								e.printStackTrace(mPrintWriter);
								IabUtilities.error("#setResultPage() unable to get itemPrice e = " + mWriter.toString());
							}

							// itemPrice keeps the store's formatted text for the transaction,
							// while priceString is cut down to its digits for the numeric amount,
							// e.g. "¥1,200" becomes "1200" and then 1200.
							String itemPrice = priceString;
							// 数字以外の文字を除去
							priceString = priceString.replaceAll("\\D+", "");

							// 課金成功 ... google analytics に送信
							TrackerWrapper.sendTransaction(mPurchase.getOrderId(), Integer.valueOf(priceString).intValue(),
									ConstBase.GA_TRANSACTION_AFFILIATION, 0, 0, sku, itemPrice, 1, "アプリ内課金", currencyCode);

							// 項目ごとにハンドラへ通知
							try {
								// The price map is fetched again and tagged with the SKU, so
								// handlers get price, currency code and item id in one map; the
								// message id tells stage from hint.
								Map<String, String> responseMap = IabUtilities.getUtilitiesObj().getSkuPrice(sku);
								responseMap.put("sku", sku);
								if (sku.equals(mContext.getString(R.string.iab_item_stage))) {
									ConstBase.mMessageSender.notifyHandlers(mContext, MessageSender.SEND_STAGE_TRANSACTION, responseMap);
								} else if (sku.equals(mContext.getString(R.string.iab_item_specialhint))) {
									ConstBase.mMessageSender.notifyHandlers(mContext, MessageSender.SEND_HINT_TRANSACTION, responseMap);
								}
							} catch (RemoteException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							// Restore path: success is reported right away, without waiting for
							// the verification started above.
							mCompleteCheckPurchaseListener.onSuccess();
						}

					} else {
						// 対応外の商品コードは復元不可
						ConstBase.isBuyItem = false;
					}

				} else {
					mCompleteCheckPurchaseListener.onFailure(PURCHASE_NO_ITEM, "#OnResultReturnedListener() OnNonConsumableItemsReturned :no purchase", mPurchase);
				}
			}

			// 不使用
			public void OnSubscriptionReturned(ArrayList<String> skuList, ArrayList<String> purchaseDataList, ArrayList<String> purchaseTypeList,
					ArrayList<String> purchaseSignatures) {
			}

			public void OnItemsReturned(Purchase purchase, String extra) {
			}
		});

		IabUtilities.getUtilitiesObj().initiation(mContext);
	}

	// 購入
	public void buyItem(String sku, String developerPayload) {
		// Set before the purchase starts so its returned result takes the logging and tracking
		// path. The stored context must be an Activity, or the cast throws ClassCastException.
		ConstBase.isBuyItem = true;
		IabUtilities.getUtilitiesObj().buyItem((Activity) mContext, sku, developerPayload);
	}

	// 復元
	public void restoreItem() {
		// Clearing the flag and running initIab again routes the purchases returned by the fresh
		// initiation through the restore path.
		ConstBase.isBuyItem = false;
		initIab();
	}

	/**
	 * Hands the activity result to IabUtilities and returns its answer unchanged.
	 */
	public boolean handleInAppResult(int requestCode, int resultCode, Intent data) {
		return IabUtilities.getUtilitiesObj().handleInAppResult(requestCode, resultCode, data);
	}

	/**
	 * Posts the purchase JSON, its signature and the device user id, each encoded with Codec, to
	 * VERIFY_API, and reports the verdict through the listener.
	 */
	private void checkPurchaseData(final Purchase purchase) {
		DLog.d(TAG, "#checkPurchaseData() purchase = " + purchase.getOriginalJson());
		DLog.d(TAG, "#checkPurchaseData() signature = " + purchase.getSignature());

		RequestParams params = new RequestParams();
		params.put("purchase", Codec.encode(purchase.getOriginalJson()));
		params.put("signature", Codec.encode(purchase.getSignature()));

		String uuid = ObrariaCommonUserId.get(mContext);
		params.put("uuid", Codec.encode(uuid));

		AsyncHttpClient client = new AsyncHttpClient();

		DLog.d(TAG, "#checkPurchaseData() : velify api url = " + ConstBase.VERIFY_API);
		client.post(ConstBase.VERIFY_API, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				DLog.d(TAG, "#checkPurchaseData() onSuccess");
				DLog.d(TAG, "#checkPurchaseData() statusCode = " + statusCode);
				DLog.d(TAG, "#checkPurchaseData() headers = " + headers.toString());
				DLog.d(TAG, "#checkPurchaseData() response = " + response.toString());

				// A missing RESULT or CODE gives PURCHASE_FAIL_RESPONSE. A RESULT other than OK
				// passes on the server's CODE and RESULT text. OK with a decoded developer payload
				// that differs from the resource string gives PURCHASE_FAIL_DEVPAYLOAD. OK with a
				// matching payload sets the item's purchased flag and calls onSuccess.
				if (response.has("RESULT") && response.has("CODE")) {
					try {
						if (response.getString("RESULT").equals("OK")) {

							String developerPayload = Codec.decode(purchase.getDeveloperPayload());
							if (!developerPayload.equals(mContext.getResources().getString(R.string.developerpayload))) {
								if (mCompleteCheckPurchaseListener != null) {
									// statusCode is reused to carry the local result code in place
									// of the HTTP status.
									statusCode = PURCHASE_FAIL_DEVPAYLOAD;
									DLog.d(TAG, "#checkPurchaseData() CompleteCheckPurchaseListener#onFailure() statusCode = " + statusCode);
									mCompleteCheckPurchaseListener.onFailure(statusCode, "#checkPurchaseData() onSuccess :developer payload is mismatch", purchase);
								}
							} else {
								// A matching payload for any other SKU sets no flag and calls
								// neither listener method.
								if (purchase.getSku().equals(mContext.getString(R.string.iab_item_stage))) {
									ConstBase.isPurchaseStage = true;

									if (mCompleteCheckPurchaseListener != null) {
										DLog.d(TAG, "#checkPurchaseData() CompleteCheckPurchaseListener#onSuccess() iab_item_stage");
										mCompleteCheckPurchaseListener.onSuccess();
									}
								} else if (purchase.getSku().equals(mContext.getString(R.string.iab_item_specialhint))) {
									ConstBase.isPurchaseHint = true;

									if (mCompleteCheckPurchaseListener != null) {
										DLog.d(TAG, "#checkPurchaseData() CompleteCheckPurchaseListener#onSuccess() iab_item_specialhint");
										mCompleteCheckPurchaseListener.onSuccess();
									}
								}
							}
						} else {
							if (mCompleteCheckPurchaseListener != null) {
								DLog.d(TAG, "#checkPurchaseData() CompleteCheckPurchaseListener#onFailure() statusCode = " + response.getInt("CODE"));
								mCompleteCheckPurchaseListener.onFailure(response.getInt("CODE"), response.getString("RESULT"), purchase);
							}
						}
					} catch (JSONException e) {
						// A JSON error while reading the response is passed on with the HTTP
						// status and the exception.
						if (mCompleteCheckPurchaseListener != null) {
							DLog.d(TAG, "#checkPurchaseData() CompleteCheckPurchaseListener#onFailure() statusCode = " + statusCode);
							mCompleteCheckPurchaseListener.onFailure(statusCode, "#checkPurchaseData() onSuccess :response is failure", e,
									purchase);
						}
					}
				} else {
					if (mCompleteCheckPurchaseListener != null) {
						statusCode = PURCHASE_FAIL_RESPONSE;
						DLog.d(TAG, "#checkPurchaseData() CompleteCheckPurchaseListener#onFailure() statusCode = " + statusCode);
						mCompleteCheckPurchaseListener.onFailure(statusCode, "#checkPurchaseData() onSuccess :response is failure", purchase);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Network or HTTP failure: the library's status, body text and throwable are
				// passed on unchanged.
				if (mCompleteCheckPurchaseListener != null) {
					DLog.d(TAG, "#checkPurchaseData() CompleteCheckPurchaseListener#onFailure()(2) statusCode = " + statusCode);
					mCompleteCheckPurchaseListener.onFailure(statusCode, responseString, throwable, purchase);
				}
			}
		});
	}

	/**
	 * Outcome callbacks. The two onFailure overloads differ only in whether a throwable comes with
	 * the failure.
	 */
	public interface CompleteCheckPurchaseListener extends EventListener {
		public void onSuccess();

		public void onFailure(int statusCode, String responseString, Throwable throwable, Purchase purchase);

		public void onFailure(int statusCode, String responseString, Purchase purchase);
	}
}
