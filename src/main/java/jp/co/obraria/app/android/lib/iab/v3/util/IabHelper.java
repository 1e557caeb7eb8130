/*
 * Wraps the billing service's remote interface. startSetup binds the service, and its connection
 * callback sets mService, mSetupDone and mSubscriptionsSupported; later calls go through mService.
 * launchPurchaseFlow, queryInventoryAsync and consumeAsync share one busy flag, set by
 * flagStartAsync and cleared by flagEndAsync when the operation finishes; for a purchase,
 * handleActivityResult clears it. Store answers are Bundles read by getResponseCodeFromBundle.
 * Codes 0 to 8 come from the store and -1001 to -1010 from this class, and getResponseDesc turns
 * both into text. dispose unbinds and sets mDisposed, which makes later calls throw and drops
 * listener calls still waiting to be posted.
 */
package jp.co.obraria.app.android.lib.iab.v3.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the store's in-app billing service (API version 3): setup, inventory query, purchase
 * flow, consumption and item prices.
 *
 * Call startSetup once and wait for its listener before anything else. Only one asynchronous
 * operation (inventory query, purchase flow, consumption) runs at a time; starting another throws
 * IllegalStateException. Asynchronous work runs on a background thread and every listener is
 * called on the main thread.
 *
 * No signature check is made on the device: the purchase JSON and its signature go to the game
 * server, which verifies them.
 */
public class IabHelper {
    // Billing response codes of the store
    public static final int BILLING_RESPONSE_RESULT_OK                  = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED       = 1;
    public static final int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = 2;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE    = 4;
    public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR     = 5;
    public static final int BILLING_RESPONSE_RESULT_ERROR               = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED  = 7;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED      = 8;

    // IabHelper's own error codes
    public static final int IABHELPER_ERROR_BASE                        = -1000;
    public static final int IABHELPER_REMOTE_EXCEPTION                  = -1001;
    public static final int IABHELPER_BAD_RESPONSE                      = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED               = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED                = -1004;
    public static final int IABHELPER_USER_CANCELLED                    = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE         = -1006;
    public static final int IABHELPER_MISSING_TOKEN                     = -1007;
    public static final int IABHELPER_UNKNOWN_ERROR                     = -1008;
    public static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE       = -1009;
    public static final int IABHELPER_INVALID_CONSUMPTION               = -1010;

    // Keys of the store's answers
    public static final String RESPONSE_CODE                            = "RESPONSE_CODE";
    public static final String RESPONSE_GET_SKU_DETAILS_LIST            = "DETAILS_LIST";
    public static final String RESPONSE_BUY_INTENT                      = "BUY_INTENT";
    public static final String RESPONSE_INAPP_PURCHASE_DATA             = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE                 = "INAPP_DATA_SIGNATURE";
    public static final String RESPONSE_INAPP_ITEM_LIST                 = "INAPP_PURCHASE_ITEM_LIST";
    public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST        = "INAPP_PURCHASE_DATA_LIST";
    public static final String RESPONSE_INAPP_SIGNATURE_LIST            = "INAPP_DATA_SIGNATURE_LIST";
    public static final String INAPP_CONTINUATION_TOKEN                 = "INAPP_CONTINUATION_TOKEN";

    // Item types
    public static final String ITEM_TYPE_INAPP                          = "inapp";
    public static final String ITEM_TYPE_SUBS                           = "subs";

    // Key of the product id list in a sku details query
    public static final String GET_SKU_DETAILS_ITEM_LIST                = "ITEM_ID_LIST";

    public static final String BILLING_SERVICE_ACTION                   = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String BILLING_SERVICE_PACKAGE                  = "com.android.vending";

    /**
     * Passed as the API version in every service call.
     */
    static final int           API_VERSION                              = 3;

    boolean                    mDebugLog                                = false;
    String                     mDebugTag                                = "IabHelper";

    /**
     * Set only after both support checks return without an exception; dispose clears it.
     */
    boolean                    mSetupDone                               = false;
    /**
     * Once true it stays true. checkNotDisposed then throws for setup, purchase flows, queries and
     * consumption, and posted listener calls are dropped.
     */
    boolean                    mDisposed                                = false;

    // Read by IabUtilities#isSubscriptionSupported
    public boolean             mSubscriptionsSupported                  = false;

    /**
     * Read and written only inside the synchronized flag methods, because worker threads clear it.
     * mAsyncOperation names the running operation for the error message.
     */
    boolean                    mAsyncInProgress                         = false;
    String                     mAsyncOperation                          = "";

    Context                    mContext;
    /**
     * Set in onServiceConnected and cleared on disconnect or dispose. Operations call it directly,
     * so they need setup to have finished and the service to be connected.
     */
    IInAppBillingService       mService;
    ServiceConnection          mServiceConn;

    // The purchase flow in progress: its request code, item type and listener
    int                        mRequestCode;
    /**
     * Saved when the buy intent starts and read back in handleActivityResult, which has no other
     * way to know the item type or which listener to tell.
     */
    String                     mPurchasingItemType;
    OnIabPurchaseFinishedListener mPurchaseListener;

    // Kept for the store protocol; not used for a check on the device
    String                     mSignatureBase64                         = null;

    // Listeners are called on the main thread
    Handler                    mHandler                                 = new Handler(Looper.getMainLooper());

    public IabHelper(Context ctx, String base64PublicKey) {
        // Holds the application context rather than ctx, so an Activity passed in is not kept by
        // the helper.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
        logDebug("IAB helper created.");
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public interface OnIabSetupFinishedListener {
        public void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        public void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        public void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /**
     * The argument order differs from the other listeners: the purchase comes first, then the
     * result.
     */
    public interface OnConsumeFinishedListener {
        public void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * Binds the store's billing service and checks that in-app billing (and subscriptions) is
     * supported. The listener is told the result once the service answers, or at once when the
     * service cannot be bound.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        checkNotDisposed();
        if (mSetupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }

        logDebug("Starting in-app billing setup.");
        // This connection is stored in mServiceConn only if binding succeeds, and dispose unbinds
        // with that same object.
        final ServiceConnection serviceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                logDebug("Billing service disconnected.");
                // Only mService is cleared here; the setup flags keep their values, and the checks
                // in onServiceConnected run again if the system reconnects the service.
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // A connection that arrives after dispose is ignored, so no listener is told
                // anything for a disposed helper.
                if (mDisposed) {
                    return;
                }
                logDebug("Billing service connected.");
                mService = IInAppBillingService.Stub.asInterface(service);
                if (mService == null) {
                    if (listener != null) {
                        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                                "Billing service unavailable on device."));
                    }
                    return;
                }
                String packageName = mContext.getPackageName();
                try {
                    logDebug("Checking for in-app billing 3 support.");
                    // In-app support is required. If the check fails, the listener gets the
                    // store's code and mSetupDone stays false, so operations that check setup will
                    // throw.
                    int response = mService.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        if (listener != null) {
                            listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
                        }
                        mSubscriptionsSupported = false;
                        return;
                    }
                    logDebug("In-app billing version 3 supported for " + packageName);

                    response = mService.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_SUBS);
                    // Subscription support is optional: a non-OK answer only leaves
                    // mSubscriptionsSupported false, and setup still succeeds.
                    mSubscriptionsSupported = (response == BILLING_RESPONSE_RESULT_OK);
                    logDebug("Subscriptions " + (mSubscriptionsSupported ? "" : "NOT ") + "available.");

                    mSetupDone = true;
                } catch (RemoteException e) {
                    if (listener != null) {
                        listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                                "RemoteException while setting up in-app billing."));
                    }
                    return;
                }

                if (listener != null) {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
                }
            }
        };

        Intent serviceIntent = new Intent(BILLING_SERVICE_ACTION);
        serviceIntent.setPackage(BILLING_SERVICE_PACKAGE);
        // Relies on bindService's answer only; the store's service is not looked up beforehand.
        if (mContext.bindService(serviceIntent, serviceConn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = serviceConn;
        } else if (listener != null) {
            // When binding fails, the listener is called before startSetup returns.
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    /**
     * Unbinds the billing service. The helper cannot be used afterwards, and results of work still
     * running are not delivered.
     */
    public void dispose() {
        logDebug("Disposing.");
        mSetupDone = false;
        if (mServiceConn != null) {
            logDebug("Unbinding from service.");
            if (mContext != null) {
                mContext.unbindService(mServiceConn);
            }
        }
        // The purchase listener is dropped as well, so a purchase result arriving later is still
        // accepted by handleActivityResult but is passed to no listener.
        mDisposed = true;
        mContext = null;
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }

    private void checkNotDisposed() {
        if (mDisposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
            String extraData) {
        launchPurchaseFlow(act, sku, ITEM_TYPE_INAPP, requestCode, listener, extraData);
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        launchPurchaseFlow(act, sku, ITEM_TYPE_SUBS, requestCode, listener, extraData);
    }

    /**
     * Asks the store for the buy intent of the item and starts it for a result. The result comes
     * back through the Activity's onActivityResult, which must hand it to handleActivityResult.
     *
     * @param extraData
     *            the developer payload, returned unchanged in the purchase JSON
     */
    public void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        checkNotDisposed();
        checkSetupDone("launchPurchaseFlow");
        // The busy flag is set before the subscription check, so each handled failure below clears
        // it before telling the listener. Only a successful launch leaves it set, for
        // handleActivityResult to clear.
        flagStartAsync("launchPurchaseFlow");
        IabResult result;

        if (itemType.equals(ITEM_TYPE_SUBS) && !mSubscriptionsSupported) {
            IabResult r = new IabResult(IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE, "Subscriptions are not available.");
            flagEndAsync();
            if (listener != null) {
                listener.onIabPurchaseFinished(r, null);
            }
            return;
        }

        try {
            logDebug("Constructing buy intent for " + sku + ", item type: " + itemType);
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, itemType, extraData);
            int response = getResponseCodeFromBundle(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                logError("Unable to buy item, Error response: " + getResponseDesc(response));
                flagEndAsync();
                result = new IabResult(response, "Unable to buy item");
                if (listener != null) {
                    listener.onIabPurchaseFinished(result, null);
                }
                return;
            }

            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            logDebug("Launching buy intent for " + sku + ". Request code: " + requestCode);
            // Saved just before the intent starts because the result arrives later in a separate
            // call. A second flow cannot overwrite them while this one runs, since flagStartAsync
            // would throw.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            mPurchasingItemType = itemType;
            // The fill-in Intent is empty and all flags are 0, so the store's pending intent is
            // launched as given.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (SendIntentException e) {
            logError("SendIntentException while launching purchase flow for sku " + sku);
            flagEndAsync();
            result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
            if (listener != null) {
                listener.onIabPurchaseFinished(result, null);
            }
        } catch (RemoteException e) {
            logError("RemoteException while launching purchase flow for sku " + sku);
            flagEndAsync();
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
            if (listener != null) {
                listener.onIabPurchaseFinished(result, null);
            }
        }
    }

    /**
     * Takes the result of the purchase flow from the Activity's onActivityResult.
     *
     * @return true when the result belongs to the purchase flow (same request code) and was
     *         handled, false otherwise
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        IabResult result;
        // A result with another request code is left to the caller and does not end the busy
        // state.
        if (requestCode != mRequestCode) {
            return false;
        }

        // end of async purchase operation
        flagEndAsync();

        if (data == null) {
            logError("Null data in IAB activity result.");
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result");
            if (mPurchaseListener != null) {
                mPurchaseListener.onIabPurchaseFinished(result, null);
            }
            return true;
        }

        // A result Intent without a response code counts as OK, like a store Bundle.
        int responseCode = getResponseCodeFromIntent(data);
        String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);

        // Cases: RESULT_OK with code OK parses the purchase; RESULT_OK with another code passes
        // that code on (for example, 7 reaches the listener as code 7); RESULT_CANCELED always
        // gives IABHELPER_USER_CANCELLED; any other result code gives
        // IABHELPER_UNKNOWN_PURCHASE_RESPONSE.
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            logDebug("Successful resultcode from purchase activity.");
            logDebug("Purchase data: " + purchaseData);
            logDebug("Data signature: " + dataSignature);

            if (purchaseData == null || dataSignature == null) {
                logError("BUG: either purchaseData or dataSignature is null.");
                result = new IabResult(IABHELPER_UNKNOWN_ERROR, "IAB returned null purchaseData or dataSignature");
                if (mPurchaseListener != null) {
                    mPurchaseListener.onIabPurchaseFinished(result, null);
                }
                return true;
            }

            Purchase purchase;
            try {
                // Uses the item type saved at launch. JSON that does not parse ends as
                // IABHELPER_BAD_RESPONSE with no purchase.
                purchase = new Purchase(mPurchasingItemType, purchaseData, dataSignature);
            } catch (JSONException e) {
                logError("Failed to parse purchase data.");
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                if (mPurchaseListener != null) {
                    mPurchaseListener.onIabPurchaseFinished(result, null);
                }
                return true;
            }

            if (mPurchaseListener != null) {
                mPurchaseListener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // result code was OK, but in-app billing response was not OK.
            logDebug("Result code was OK but in-app billing response was not OK: " + getResponseDesc(responseCode));
            if (mPurchaseListener != null) {
                result = new IabResult(responseCode, "Problem purchashing item.");
                mPurchaseListener.onIabPurchaseFinished(result, null);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            logDebug("Purchase canceled - Response: " + getResponseDesc(responseCode));
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
            if (mPurchaseListener != null) {
                mPurchaseListener.onIabPurchaseFinished(result, null);
            }
        } else {
            logError("Purchase failed. Result code: " + Integer.toString(resultCode) + ". Response: "
                    + getResponseDesc(responseCode));
            result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
            if (mPurchaseListener != null) {
                mPurchaseListener.onIabPurchaseFinished(result, null);
            }
        }
        return true;
    }

    /**
     * Queries the owned items (in-app items, and subscriptions when supported) on a background
     * thread; the listener gets the inventory on the main thread.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        // The query runs on a new thread, and posting through this main-looper handler is what
        // puts the listener call back on the main thread.
        final Handler handler = mHandler;
        checkNotDisposed();
        checkSetupDone("queryInventory");
        // Throws if a purchase flow, another query or a consumption is still running.
        flagStartAsync("refresh inventory");
        new Thread(new Runnable() {
            public void run() {
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                Inventory inv = new Inventory();
                try {
                    int r = queryPurchases(inv, ITEM_TYPE_INAPP);
                    if (r != BILLING_RESPONSE_RESULT_OK) {
                        result = new IabResult(r, "Error refreshing inventory (querying owned items).");
                    } else if (mSubscriptionsSupported) {
                        r = queryPurchases(inv, ITEM_TYPE_SUBS);
                        if (r != BILLING_RESPONSE_RESULT_OK) {
                            result = new IabResult(r, "Error refreshing inventory (querying owned subscriptions).");
                        }
                    }
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }

                // Cleared on the worker thread before the listener is posted, so the listener may
                // start another async operation.
                flagEndAsync();

                final IabResult result_f = result;
                // On failure the listener gets null instead of a partly filled inventory.
                final Inventory inv_f = result.isSuccess() ? inv : null;
                handler.post(new Runnable() {
                    public void run() {
                        // mDisposed is checked when the posted task runs, so a dispose in between
                        // drops the result.
                        if (!mDisposed && listener != null) {
                            listener.onQueryInventoryFinished(result_f, inv_f);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Reads every owned item of the type into the inventory, following the continuation token.
     *
     * @return the store's response code
     */
    int queryPurchases(Inventory inv, String itemType) throws JSONException, RemoteException {
        logDebug("Querying owned items, item type: " + itemType);
        String continueToken = null;

        // Each getPurchases page may end with a continuation token, and the loop asks again with
        // it until the token is null or empty. For example, a first page with a token and a second
        // without one means two calls, with both pages' items in inv.
        do {
            Bundle ownedItems = mService.getPurchases(API_VERSION, mContext.getPackageName(), itemType, continueToken);

            int response = getResponseCodeFromBundle(ownedItems);
            logDebug("Owned items response: " + String.valueOf(response));
            if (response != BILLING_RESPONSE_RESULT_OK) {
                logDebug("getPurchases() failed: " + getResponseDesc(response));
                return response;
            }
            // A page missing any of the three lists fails the whole query with
            // IABHELPER_BAD_RESPONSE.
            if (!ownedItems.containsKey(RESPONSE_INAPP_ITEM_LIST) || !ownedItems.containsKey(RESPONSE_INAPP_PURCHASE_DATA_LIST)
                    || !ownedItems.containsKey(RESPONSE_INAPP_SIGNATURE_LIST)) {
                logError("Bundle returned from getPurchases() doesn't contain required fields.");
                return IABHELPER_BAD_RESPONSE;
            }

            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatureList = ownedItems.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);

            // Purchase data and signatures are paired by index; a JSONException from Purchase ends
            // the whole query.
            for (int i = 0; i < purchaseDataList.size(); ++i) {
                Purchase purchase = new Purchase(itemType, purchaseDataList.get(i), signatureList.get(i));
                // A purchase without a token is still added; it is only logged.
                if (TextUtils.isEmpty(purchase.getToken())) {
                    logWarn("BUG: empty/null token!");
                    logDebug("Purchase data: " + purchaseDataList.get(i));
                }
                inv.addPurchase(purchase);
            }

            continueToken = ownedItems.getString(INAPP_CONTINUATION_TOKEN);
            logDebug("Continuation token: " + continueToken);
        } while (!TextUtils.isEmpty(continueToken));

        return BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * Consumes an in-app item on a background thread; the listener gets the result on the main
     * thread.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        final Handler handler = mHandler;
        checkNotDisposed();
        checkSetupDone("consume");
        flagStartAsync("consume");
        new Thread(new Runnable() {
            public void run() {
                // consume turns a RemoteException into a result itself, so the busy flag is
                // cleared after it returns.
                IabResult result = consume(purchase);
                flagEndAsync();
                final IabResult result_f = result;
                handler.post(new Runnable() {
                    public void run() {
                        if (!mDisposed && listener != null) {
                            listener.onConsumeFinished(purchase, result_f);
                        }
                    }
                });
            }
        }).start();
    }

    IabResult consume(Purchase itemInfo) {
        // Only in-app items can be consumed; a subscription returns IABHELPER_INVALID_CONSUMPTION
        // without calling the service.
        if (!ITEM_TYPE_INAPP.equals(itemInfo.getItemType())) {
            return new IabResult(IABHELPER_INVALID_CONSUMPTION, "Items of type '" + itemInfo.getItemType() + "' can't be consumed.");
        }
        try {
            String token = itemInfo.getToken();
            String sku = itemInfo.getSku();
            // A null or empty token is rejected before any service call.
            if (token == null || token.equals("")) {
                logError("Can't consume " + sku + ". No token.");
                return new IabResult(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + sku + " " + itemInfo);
            }

            logDebug("Consuming sku: " + sku + ", token: " + token);
            // The service identifies the purchase to consume by its token alone.
            int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), token);
            if (response == BILLING_RESPONSE_RESULT_OK) {
                logDebug("Successfully consumed sku: " + sku);
                return new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + sku);
            } else {
                logDebug("Error consuming consuming sku " + sku + ". " + getResponseDesc(response));
                return new IabResult(response, "Error consuming sku " + sku);
            }
        } catch (RemoteException e) {
            return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming. PurchaseInfo: " + itemInfo);
        }
    }

    /**
     * Asks the store for the price of an in-app item, on the calling thread.
     *
     * @return a map with "price" (the store's formatted price, e.g. "¥300") and "currency_code"
     *         (ISO 4217, e.g. "JPY")
     * @throws RemoteException
     *             when the store fails or does not know the item
     */
    public Map<String, String> getItemPrice(String sku) throws RemoteException, JSONException {
        // Not guarded by the setup, disposed or busy checks, so callers must use it only while
        // setup is done and the service is connected.
        ArrayList<String> skuList = new ArrayList<String>();
        skuList.add(sku);
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, skuList);

        Bundle skuDetails = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, querySkus);
        int response = getResponseCodeFromBundle(skuDetails);
        // A non-OK code and a missing details list both become a RemoteException, so callers see
        // one exception type for store failures.
        if (response != BILLING_RESPONSE_RESULT_OK || !skuDetails.containsKey(RESPONSE_GET_SKU_DETAILS_LIST)) {
            throw new RemoteException("getSkuDetails() failed: " + getResponseDesc(response));
        }

        for (String thisResponse : skuDetails.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST)) {
            JSONObject o = new JSONObject(thisResponse);
            // Only the entry whose productId equals sku is used; missing fields become empty
            // strings through optString.
            if (sku.equals(o.optString("productId"))) {
                Map<String, String> priceMap = new HashMap<String, String>();
                priceMap.put("price", o.optString("price"));
                priceMap.put("currency_code", o.optString("price_currency_code"));
                return priceMap;
            }
        }
        throw new RemoteException("no sku details for " + sku);
    }

    /**
     * Returns a human-readable description for the given response code.
     */
    public static String getResponseDesc(int code) {
        // Both arrays are indexed by position: store codes 0 to 8 index iab_msgs directly, and
        // helper codes index iabhelper_msgs at -1000 minus the code.
        String[] iab_msgs = ("0:OK/1:User Canceled/2:Service Unavailable/3:Billing Unavailable/4:Item unavailable/"
                + "5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
        String[] iabhelper_msgs = ("0:OK/-1001:Remote exception during initialization/-1002:Bad response received/"
                + "-1003:Purchase signature verification failed/-1004:Send intent failed/-1005:User cancelled/"
                + "-1006:Unknown purchase response/-1007:Missing token/-1008:Unknown error/"
                + "-1009:Subscriptions not available/-1010:Invalid consumption attempt").split("/");

        if (code <= IABHELPER_ERROR_BASE) {
            // For example, -1004 gives index 4, the send-intent text, and -1020 gives index 20,
            // past the end, so the unknown helper text is returned.
            int index = IABHELPER_ERROR_BASE - code;
            if (index >= 0 && index < iabhelper_msgs.length) {
                return iabhelper_msgs[index];
            } else {
                return String.valueOf(code) + ":Unknown IAB Helper Error";
            }
        } else if (code < 0 || code >= iab_msgs.length) {
            return String.valueOf(code) + ":Unknown";
        } else {
            return iab_msgs[code];
        }
    }

    void checkSetupDone(String operation) {
        if (!mSetupDone) {
            logError("Illegal state for operation (" + operation + "): IAB helper is not set up.");
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    // The response code of a store answer; a missing code means OK.
    int getResponseCodeFromBundle(Bundle b) {
        Object o = b.get(RESPONSE_CODE);
        if (o == null) {
            logDebug("Bundle with null response code, assuming OK (known issue)");
            return BILLING_RESPONSE_RESULT_OK;
        } else if (o instanceof Integer) {
            return ((Integer) o).intValue();
        } else if (o instanceof Long) {
            // A Long code is narrowed to int.
            return (int) ((Long) o).longValue();
        } else {
            logError("Unexpected type for bundle response code: " + o.getClass().getName());
            // Any other type is treated as a broken answer and throws RuntimeException, which
            // callers do not turn into an IabResult.
            throw new RuntimeException("Unexpected type for bundle response code: " + o.getClass().getName());
        }
    }

    // The response code of a purchase result; a missing code means OK.
    int getResponseCodeFromIntent(Intent i) {
        return getResponseCodeFromBundle(i.getExtras() == null ? new Bundle() : i.getExtras());
    }

    /**
     * Synchronized because worker threads clear the flag while the main thread may be starting a
     * new operation. A busy flag makes the call throw instead of waiting.
     */
    synchronized void flagStartAsync(String operation) {
        if (mAsyncInProgress) {
            throw new IllegalStateException("Can't start async operation (" + operation
                    + ") because another async operation(" + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
        mAsyncInProgress = true;
        logDebug("Starting async operation: " + operation);
    }

    synchronized void flagEndAsync() {
        logDebug("Ending async operation: " + mAsyncOperation);
        mAsyncOperation = "";
        mAsyncInProgress = false;
    }

    void logDebug(String msg) {
        // Debug messages print only after enableDebugLogging(true); errors and warnings always
        // print.
        if (mDebugLog) {
            Log.d(mDebugTag, msg);
        }
    }

    void logError(String msg) {
        Log.e(mDebugTag, "In-app billing error: " + msg);
    }

    void logWarn(String msg) {
        Log.w(mDebugTag, "In-app billing warning: " + msg);
    }
}
