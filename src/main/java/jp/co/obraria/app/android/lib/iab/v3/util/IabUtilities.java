/*
 * Wraps the in-app billing helper in one shared object that loads its settings from app resources,
 * starts billing setup, launches purchase flows and routes results to a single client listener. A
 * purchase flows from buyItem through mPurchaseFinishedListener: subscriptions and non-consumables
 * go straight to the client, while consumables are stored through PurchaseManager, reported, then
 * consumed, and the consume callback hands them to sendToBillingApi. After an activity result,
 * repeated inventory queries and a final database scan pick up any consumable that the first path
 * missed. Progress is tracked as a step marker and a start timestamp in SharedPreferences, which
 * sendToBillingApi reads and then clears. initiation must run before the other calls, because it
 * sets the context, preferences, key, request code and SKU lists.
 */
package jp.co.obraria.app.android.lib.iab.v3.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jp.co.obraria.app.android.lib.commons.tracker.TrackerWrapper;

import org.json.JSONException;

public class IabUtilities {

    /**
     * Category and action labels for the tracker events sent from this class; error() always uses
     * the category and the error-situation action.
     */
    public static String                              GA_CATOGORY                           = "CYIabLibrary";
    public static String                              GA_UNEXPECTED_SITUATION               = "例外";
    public static String                              GA_ERROR_SITUATION                    = "エラー";
    public static String                              GA_VERIFICATION_SITUATION             = "検証用";
    public static String                              GA_BILLING_API                        = "Billing API";
    public static String                              GA_RESULT_ERROR                       = "Unexpected IabResult";

    /**
     * The single shared instance; destory() sets it back to null, so the next getUtilitiesObj()
     * call builds a new object that needs initiation again.
     */
    private static IabUtilities                       u                                     = null;

    /**
     * Step label for the first consumable report, sent before the item is consumed; the report
     * after consumption carries a different step.
     */
    public static String                              PURCHASE_FINISHED                     = "onIabPurchaseFinished()";
    /**
     * Step label for purchases resent by recoverFromDB; it is not the shared-preferences marker,
     * so sendToBillingApi passes it on unchanged.
     */
    public static String                              PURCHASEDB                            = "purchaseDB";

    // request code for the purchase flow, read from resources
    private static int                                RC_REQUEST;

    // Debug tag, for logging
    private static String                             TAG;

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the singleton, so
     * every delayed runnable posted here runs on that thread.
     */
    private Handler                                   mHandler                              = new Handler();
    // The helper object
    private IabHelper                                 mHelper                               = null;

    // Provides purchase notification, which is handled by
    // {@link #mPurchaseFinishedListener}
    private OnResultReturnedListener                  mResultReturnedListener               = null;

    // A boolean flag representing whether the in-app purchase setup finished
    private boolean                                   isSetupFinished                       = false;

    // delays for the inventory queries after a purchase, read from resources
    private long                                      firstQueryInterval;
    /**
     * Each interval is a delay measured from the same moment in handleInAppResult, not from the
     * previous query, so they act as absolute offsets.
     */
    private long                                      secondQueryInterval;
    private long                                      thirdQueryInterval;
    private long                                      fourthQueryInterval;

    // public key for in-app billing
    private String                                    mPublicKey;

    // used to save info of context
    private Context                                   mContext                              = null;

    // declare store preferences to store transaction info
    private SharedPreferences                         mPrefs                                = null;

    // will be used to modify SharedPreferences
    private SharedPreferences.Editor                  mEditor                               = null;

    /**
     * Holds the payload of the latest buyItem call; it is only read to label the tracker event
     * when the user cancels.
     */
    private String                                    mCurrentDeveloperPayload;

    // complete in-app SKU list
    private static String[]                           mConsumableSkus                       = null;
    /**
     * These lists are static, so they stay across destory() and a new instance; membership in them
     * decides which purchase flow and which result path a SKU takes.
     */
    private static String[]                           mNonConsumableSkus                    = null;
    private static String[]                           mSubscriptionSkus                     = null;

    /**
     * customized interface that used to pass data to client
     */
    public interface OnResultReturnedListener {
        /**
         * step is PURCHASE_FINISHED, PURCHASEDB, a step marker read from preferences, or the
         * number of seconds since the purchase result arrived.
         */
        public void OnItemsReturned(Purchase purchase, String step);

        /**
         * purchase is null when an inventory query finds no purchased item at all; method names
         * the code path that made the call.
         */
        public void OnNonConsumableItemsReturned(Purchase purchase, String method);

        /**
         * The four lists are index-aligned: position i of each list describes the same
         * subscription SKU, and purchase states are decimal strings.
         */
        public void OnSubscriptionReturned(ArrayList<String> subIds, ArrayList<String> purchaseTokens,
                ArrayList<String> developerPayloads, ArrayList<String> purchaseStates);
    }

    // set up a listener to receive subscription items when they are purchased.
    public void setResultReturnedListener(OnResultReturnedListener listener) {
        // Only one listener is held; a later call replaces the earlier one, and with none set,
        // results are logged as errors and dropped.
        this.mResultReturnedListener = listener;
    }

    private IabUtilities() {
    }

    /**
     * make sure that all clients get the same in-app purchase object
     * 
     * @return the shared instance
     */
    public static synchronized IabUtilities getUtilitiesObj() {
        // Synchronized so that concurrent first calls cannot create two instances.
        if (u == null) {
            u = new IabUtilities();
        }
        return u;
    }

    /**
     * Returns whether subscriptions are supported.
     */
    public boolean isSubscriptionSupported() {
        // Reports false until a helper exists, such as before initiation or after destory().
        return mHelper != null ? mHelper.mSubscriptionsSupported : false;
    }

    /**
     * get configurations from xml
     */
    public synchronized void initiation(Context c) {
        // The application context is kept instead of the caller's context, so the singleton does
        // not hold on to an Activity.
        this.mContext = c.getApplicationContext();
        mPrefs = c.getSharedPreferences(Consts.SP_FILE_NAME, Context.MODE_PRIVATE);
        mEditor = mPrefs.edit();
        try {
            Resources res = c.getResources();
            // Every setting is looked up by resource name at run time; all lookups share one try,
            // so the first missing or unparsable value skips the rest and leaves them at 0 or
            // null.
            this.mPublicKey = c.getString(res.getIdentifier("iab_base64EncodedPublicKey", "string", c.getPackageName()));
            TAG = c.getString(res.getIdentifier("iab_TAG", "string", c.getPackageName()));
            // The request code and the four intervals are stored as strings and parsed here, so a
            // non-numeric value lands in the catch below.
            RC_REQUEST = Integer.parseInt(c.getString(res.getIdentifier("iab_RC_REQUEST", "string", c.getPackageName())));
            firstQueryInterval = Long.parseLong(c.getString(res.getIdentifier("iab_first_query", "string", c.getPackageName())));
            secondQueryInterval = Long.parseLong(c.getString(res.getIdentifier("iab_second_query", "string", c.getPackageName())));
            thirdQueryInterval = Long.parseLong(c.getString(res.getIdentifier("iab_third_query", "string", c.getPackageName())));
            fourthQueryInterval = Long.parseLong(c.getString(res.getIdentifier("iab_fourth_query", "string", c.getPackageName())));
            mConsumableSkus = res.getStringArray(res.getIdentifier("iab_consumable_items", "array", c.getPackageName()));
            mNonConsumableSkus = res.getStringArray(res.getIdentifier("iab_non_consumable_items", "array", c
                    .getPackageName()));
            mSubscriptionSkus = res.getStringArray(res.getIdentifier("iab_subscription_items", "array", c
                    .getPackageName()));
        } catch (Exception e) {
            error("failed to get configurations from xml. Message: " + e.getMessage());
        }
        // Setup runs even when reading the configuration failed, using whatever values were loaded
        // before the failure.
        setupIabHelper();
    }

    /**
     * setup in-app purchase information with inited specifications
     */
    public synchronized void initIfNecessary(Context context) {
        // Only acts when no helper exists; unlike setupIabHelper, a successful setup here marks
        // the flag but starts no inventory query and writes no step.
        if (mHelper == null) {
            TrackerWrapper.sendEvent(GA_CATOGORY, GA_UNEXPECTED_SITUATION, "#initIfNecessary() mHelper == null", 1l);
            isSetupFinished = false;
            if (mContext == null) {
                // The given context is used only if initiation never stored one; an existing
                // application context is kept.
                mContext = context;
            }
            mHelper = new IabHelper(mContext, mPublicKey);

            if (Consts.isDebugable()) {
                mHelper.enableDebugLogging(true);
            }

            // Listenser that's called whith starting setup finished.
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    if (!result.isSuccess()) {
                        // On failure isSetupFinished stays false, so buyItem keeps refusing until
                        // a later setup succeeds.
                        error("#initIfNecessary() Problem setting up in-app billing, result = " + result);
                        return;
                    } else {
                        // The check skips marking setup as done if destory() cleared the helper
                        // before this callback arrived.
                        if (mHelper != null) {
                            isSetupFinished = true;
                        }
                    }
                }
            });
        }
    }

    /**
     * set up in-app purchase management and start query inventory if setup
     * finished.
     */
    private synchronized void setupIabHelper() {
        log("＃setupIabHelper mHelper = " + mHelper);
        // A new helper is built when there is none or when the last setup never finished;
        // otherwise the existing one is reused for a fresh query.
        if (mHelper == null || !isSetupFinished) {
            // Attempt to recover any transactions in the database
            new Thread(new Runnable() {

                @Override
                public void run() {
                    log("#setupIabHelper call recoverFromDB()");
                    // The database scan runs on its own thread because recoverFromDB pauses three
                    // seconds per unsent purchase; it runs at the same time as the setup below.
                    recoverFromDB(Consts.INAPP_STEP7);
                }
            }).start();

            mHelper = new IabHelper(mContext, mPublicKey);

            if (Consts.isDebugable()) {
                mHelper.enableDebugLogging(true);
            }

            // Listenser that's called whith setup finished.
            log("＃setupIabHelper mHelper.startSetup()");
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    log("Setup finished.");

                    if (!result.isSuccess()) {
                        error("#setupIabHelper() Problem setting up in-app billing, result = " + result);
                        return;
                    } else {
                        if (mHelper != null) {
                            log("Setup successful. Querying inventory.");
                            isSetupFinished = true;
                            // STEP1 marks that setup finished; if a consume result later reaches
                            // sendToBillingApi before another step is written, this is the step
                            // reported.
                            mEditor.putString(Consts.INAPP_STEP_INDEX, Consts.INAPP_STEP1).commit();
                            startQueryInventory();
                        }
                    }
                }
            });
        } else {
            // Setup already succeeded, so only the inventory is refreshed.
            startQueryInventory();
        }
    }

    /**
     * Resolves the step label to report for a purchase, clears the saved step and start time, and
     * hands both to the client listener; it runs for consumed items and for purchases recovered
     * from the database.
     */
    private synchronized void sendToBillingApi(Purchase purchase, String step) {
        // Keep the database up-to-date
        PurchaseManager.addTransaction(mContext, purchase);

        // The parameter string is only logged; the listener receives the Purchase object itself.
        String baseParams = String.format("bid=%s&receipt=%s", purchase.getDeveloperPayload(), purchase.getOrderId());
        log("#sendToBillingApi(). baseParams = " + baseParams);
        log("#sendToBillingApi() step = " + step);
        // The marker value asks for the real step to be read from preferences, where each stage of
        // the purchase flow writes its step.
        if (step.equals(Consts.INAPP_SET_STEP_BY_SHPRE)) {
            step = mPrefs.getString(Consts.INAPP_STEP_INDEX, "get_step_index_error");
            log("#sendToBillingApi() step is read_from_prefs, step = " + step);
            // STEP4 means an inventory query after the activity result reached this purchase, so
            // the step becomes the elapsed time instead, for example stored 1000 and now 1045 give
            // "45".
            if (step.equals(Consts.INAPP_STEP4)) {
                Long ts = mPrefs.getLong(Consts.INAPP_START_TIMESTAMP, 0);
                // A missing start timestamp reads as 0, and the step becomes an error label
                // instead of a huge elapsed time.
                if (ts == 0) {
                    step = "get_start_ts_error";
                    log("#sendBillingLog()　s3: " + step);
                } else {
                    // Divided by 1000 so it matches the start timestamp, which handleInAppResult
                    // stores in seconds.
                    Long tsNow = System.currentTimeMillis() / 1000;

                    Long tempL = tsNow - ts;
                    step = tempL.toString();
                    log("#sendToBillingApi()　time past = " + step + "s");
                }
            }
        }

        log("#sendToBillingApi() step to send : " + step);

        // clean data
        mPrefs.edit().remove(Consts.INAPP_STEP_INDEX).commit();
        // Both keys are removed so the next purchase begins without a stale step or start time.
        mPrefs.edit().remove(Consts.INAPP_START_TIMESTAMP).commit();

        if (mResultReturnedListener == null) {
            error("#mResultReturnedListener mResultReturnedListener == null");
        } else {
            mResultReturnedListener.OnItemsReturned(purchase, step);
        }
    }

    // Update SharedPreferences. Means the purchased item has sent back.
    public void updateSharedPref(String bid) {
        // recoverFromDB reads these flags by order ID, so a stored purchase only counts as handled
        // once this has been called with its order ID.
        mEditor.putBoolean(bid, true).commit();
    }

    /**
     * launch payment for a given item.
     * 
     * @param sku
     *            product ID
     * @param bid
     *            developer payload passed to the purchase flow
     */
    public void buyItem(final Activity a, final String sku, final String bid) {
        log("try to buy item with sku: " + sku + " payload: " + bid);

        // Stored before any checks, so a cancel event is labeled with this payload even if this
        // request is rejected.
        mCurrentDeveloperPayload = bid;

        if (!isSetupFinished) {
            error("#buyItem() isSetupFinished == false. Try to re setup later");
        } else {
            // This timestamp is in milliseconds, unlike the start timestamp in seconds.
            Long tsNow = System.currentTimeMillis();
            Long tsLastBought = mPrefs.getLong(Consts.INAPP_LAST_TAPPED_TIMESTAMP, 0);

            // handle re-buyItem within 1s
            if ((tsNow - tsLastBought) < 1000) {
                error("#buyItem() try to buy items within 1s. Ignore the latter request");
            } else {
                // Written before launching, so a launch that throws still counts as a tap for the
                // next check.
                mEditor.putLong(Consts.INAPP_LAST_TAPPED_TIMESTAMP, tsNow).commit();
                try {
                    // verify sku seriously
                    if (mSubscriptionSkus != null && Arrays.asList(mSubscriptionSkus).contains(sku)) {
                        log("try to buy subscription item: " + sku);
                        mHelper.launchSubscriptionPurchaseFlow(a, sku, RC_REQUEST, mPurchaseFinishedListener, bid);
                    } else if ((mConsumableSkus != null && Arrays.asList(mConsumableSkus).contains(sku))
                            || (mNonConsumableSkus != null && Arrays.asList(mNonConsumableSkus).contains(sku))) {
                        mHelper.launchPurchaseFlow(a, sku, RC_REQUEST, mPurchaseFinishedListener, bid);
                    } else {
                        // SKUs in none of the three lists start no flow at all.
                        error("#buyItem() invalid sku");
                    }
                } catch (Exception e) {
                    error("launchPurchaseFlow failed with exception: " + e.getMessage());

                    // dispose old one since setup can only be called once per
                    // instance
                    if (mHelper != null) {
                        mHelper.dispose();
                    }
                    // A fresh helper is built and set up, then the purchase is retried once from
                    // the setup callback with the same activity, SKU and payload.
                    mHelper = new IabHelper(mContext, mPublicKey);
                    if (Consts.isDebugable()) {
                        mHelper.enableDebugLogging(true);
                    }

                    mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                        public void onIabSetupFinished(IabResult result) {
                            log("Resetup finished.");

                            if (!result.isSuccess()) {
                                error("#buyItem() Problem resetting up in-app billing: " + result);
                            } else {
                                if (mHelper != null) {
                                    log("Resetup successful. Try to buy again");
                                    // Marking setup done here lets later buyItem calls through,
                                    // since this new helper replaced the old one.
                                    isSetupFinished = true;
                                    if (mSubscriptionSkus != null && Arrays.asList(mSubscriptionSkus).contains(sku)) {
                                        log("try to buy subscription item: " + sku);
                                        mHelper.launchSubscriptionPurchaseFlow(a, sku, RC_REQUEST, mPurchaseFinishedListener, bid);
                                    } else {
                                        mHelper.launchPurchaseFlow(a, sku, RC_REQUEST, mPurchaseFinishedListener, bid);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }

    }

    /**
     * handle in-app purchasing call backs
     * 
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public boolean handleInAppResult(int requestCode, int resultCode, Intent data) {
        // Returns whether the helper consumed the result, except for a cancelled purchase, which
        // always returns false.
        boolean isHandled = false;
        log("onActivityResult(" + requestCode + "," + resultCode + "," + data + ")");

        // STEP2 is written for every activity result, before it is known to be a purchase result,
        // so it overwrites earlier step markers.
        mEditor.putString(Consts.INAPP_STEP_INDEX, Consts.INAPP_STEP2).commit();

        if (mHelper == null) {
            // Without a helper nothing is handled and no queries are scheduled.
            return isHandled;
        }

        // Pass on the activity result to the helper for handling
        if (mHelper.handleActivityResult(requestCode, resultCode, data)) {
            log("onActivityResult handled by IABUtil.");
            isHandled = true;
        }

        // do querying/getting items by network
        if (resultCode == 0 && requestCode == RC_REQUEST) {
            log("#handleInAppResult user cancel the order. No need to query inventory");
            TrackerWrapper.sendEvent(GA_CATOGORY, GA_VERIFICATION_SITUATION, "#handleInAppResult()  cancelled developer payload = "
                    + mCurrentDeveloperPayload, 1l);
            return false;
        } else {
            Long tsLong = System.currentTimeMillis() / 1000;
            // Saved in seconds; sendToBillingApi subtracts it from the current time when the step
            // is STEP4.
            mEditor.putLong(Consts.INAPP_START_TIMESTAMP, tsLong).commit();

            // query inventory three times, then recover from the database
            Runnable r = new Runnable() {
                public void run() {
                    log("#onActivityResult call startQueryInventory()");
                    // Each run rewrites STEP4 before querying, so consumables found by any of
                    // these queries report elapsed seconds as their step.
                    mEditor.putString(Consts.INAPP_STEP_INDEX, Consts.INAPP_STEP4).commit();
                    startQueryInventory();
                }
            };

            // The same runnable is posted three times, each at its own delay from now.
            mHandler.postDelayed(r, firstQueryInterval);
            mHandler.postDelayed(r, secondQueryInterval);
            mHandler.postDelayed(r, thirdQueryInterval);

            Runnable r1 = new Runnable() {
                public void run() {
                    log("#onActivityResult call recoverFromDB()");
                    recoverFromDB(Consts.INAPP_STEP8);
                }
            };
            // After the last interval, any stored purchase still lacking its handled flag is
            // resent from the database.
            mHandler.postDelayed(r1, fourthQueryInterval);
        }

        return isHandled;
    }

    /**
     * Attempts to recover any unverified purchases from the database. Since
     * purchases go directly to the database, this guarantees that nothing is
     * lost as long as the purchase processed.
     * 
     * @param step
     */
    public void recoverFromDB(String step) {
        // Needs the context from initiation; after destory() it is null and nothing is scanned.
        if (mContext == null) {
            error("#recoverFromDB() mContext is null");
        } else {
            List<Purchase> transactionList = PurchaseManager.getAllTransaction(mContext);
            if (transactionList != null) {
                int size = transactionList.size();

                for (int i = 0; i < size; i++) {
                    Purchase tmpPurchase = transactionList.get(i);
                    // Entries that are null or lack an order ID or payload are skipped, and are
                    // neither sent nor logged.
                    if (tmpPurchase != null) {
                        String orderId = tmpPurchase.getOrderId();
                        String bid = tmpPurchase.getDeveloperPayload();

                        if (orderId != null && bid != null) {
                            // A purchase is unsent until a true flag is stored under its order ID,
                            // as updateSharedPref writes.
                            if (!mPrefs.getBoolean(orderId, false)) {
                                // purchase failed to send, send it now
                                TrackerWrapper.sendEvent(GA_CATOGORY, "purchaseDB unhandled purchase", "#handleInAppResult() orderId ="
                                        + orderId, 1l);
                                // Sent with the PURCHASEDB label, so the client sees this came
                                // from the database scan and not from a live purchase.
                                sendToBillingApi(tmpPurchase, IabUtilities.PURCHASEDB);
                                try {
                                    Thread.sleep(3000); // No rush while recover
                                                        // from DB
                                } catch (InterruptedException e) {
                                }
                            } else {
                                log("recoverFromDB() status: handled orderId: " + orderId);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Query inventory to refresh inventory
     */
    private void startQueryInventory() {
        // The inventory result arrives asynchronously at mGotInventoryListener.
        if (mHelper == null) {
            error("#startQueryInventory mHelper is null");
        } else {
            // start querying inventory
            if (mGotInventoryListener == null) {
                error("#startQueryInventory mGotInventoryListener is null");
                return;
            } else {
                try {
                    // An IllegalStateException from the helper is logged and reported instead of
                    // reaching the caller.
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                } catch (IllegalStateException e) {
                    error("#startQueryInventory failed IllegalStateException: " + e.getMessage());
                }
            }
        }
    }

    /**
     * release some heavy killer objects. should be called in
     * Activity.onDestory()
     */
    public void destory() {
        log("#destroy()");

        // very important
        if (mHelper != null) {
            // dispose() is only called when a helper exists; the field is then cleared in every
            // case.
            mHelper.dispose();
        }
        mHelper = null;

        // dispose referenced objects as well.
        mGotInventoryListener = null;
        // With the listeners cleared, later callbacks or queries on this instance log errors
        // instead of acting.
        mPurchaseFinishedListener = null;
        mConsumeFinishedListener = null;
        mContext = null;
        // only take care of properties during each Activity lifecycle, to
        // release memory ~_~
        u = null;
    }

    /**
     * get price of targeted item
     * 
     * @param sku
     *            product ID
     * @return the price of the item
     * @throws RemoteException
     * @throws JSONException
     */
    public Map<String, String> getSkuPrice(String sku) throws RemoteException, JSONException {
        // Needs a helper; when mHelper is null, such as before setup or after destory(), this
        // throws NullPointerException.
        return mHelper.getItemPrice(sku);
    }

    /**
     * A callback method once a query has finished.
     */
    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Handles an inventory snapshot in three passes, subscriptions, then consumables, then
        // non-consumables, and passes on each purchase that is found.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            log("Query inventory finished.");

            if (result.isFailure()) {
                error("#onQueryInventoryFinished() Failed to query inventory, result = " + result);
            } else {
                // Success! We have a full list of purhcased items.
                log("Query inventory was successful.");

                boolean hasPurchased = false;

                // check parameters are initiated
                if (mHelper == null) {
                    error("#onQueryInventoryFinished(IabResult result, Inventory inventory) mHelper is null");
                    return;
                }
                if (mResultReturnedListener == null) {
                    error("#onIabPurchaseFinished mResultReturnedListener is null");
                    return;
                }
                if (mConsumeFinishedListener == null) {
                    error("#onQueryInventoryFinished(IabResult result, Inventory inventory) mConsumeFinishedListener is null");
                    return;
                }

                // 如果有subscription
                if (mSubscriptionSkus == null || mSubscriptionSkus.length == 0) {

                } else {
                    log("there are subscription items in this app.");

                    ArrayList<String> subIds = new ArrayList<String>();
                    ArrayList<String> purchaseTokens = new ArrayList<String>();
                    ArrayList<String> developerPayloads = new ArrayList<String>();
                    ArrayList<String> purchaseStates = new ArrayList<String>();

                    // The same SKU's Purchase is fetched once for each field; the four lists grow
                    // together, keeping their indexes aligned.
                    for (String sku : mSubscriptionSkus) {
                        if (inventory.hasPurchase(sku)) {
                            hasPurchased = true;
                            subIds.add(sku);
                            purchaseTokens.add(inventory.getPurchase(sku).getToken());
                            developerPayloads.add(inventory.getPurchase(sku).getDeveloperPayload());
                            purchaseStates.add(inventory.getPurchase(sku).getPurchaseState() + "");

                            log("found purchased subscription item: " + sku + " with token: " + inventory.getPurchase(sku).getToken()
                                    + " developerPlaylod: " + inventory.getPurchase(sku).getDeveloperPayload() + " purchaseStates: "
                                    + inventory.getPurchase(sku).getPurchaseState());
                        }
                    }

                    // The client is called once with all found subscriptions, or not at all when
                    // none were found.
                    if (!hasPurchased) {
                        log("no purchased subscription item found");
                    } else {
                        mResultReturnedListener.OnSubscriptionReturned(subIds, purchaseTokens, developerPayloads, purchaseStates);
                    }
                }

                // 如果有consumable
                if (mConsumableSkus == null || mConsumableSkus.length == 0) {

                } else {
                    log("there are consumable items in this app.");
                    for (String sku : mConsumableSkus) {
                        if (inventory.hasPurchase(sku)) {
                            hasPurchased = true;

                            log("found purchased consumable item, sku = " + sku);

                            try {
                                // Consumption runs asynchronously; each result goes to
                                // mConsumeFinishedListener, which reports it through
                                // sendToBillingApi.
                                mHelper.consumeAsync(inventory.getPurchase(sku), mConsumeFinishedListener);
                            } catch (IllegalStateException e) {
                                error("#onQueryInventoryFinished(IabResult result, Inventory inventory) IllegalStateException, e = "
                                        + e.getMessage());
                            }
                        }
                    }

                    // hasPurchased carries over from the subscription pass, so this message only
                    // appears when no subscription was found either.
                    if (!hasPurchased) {
                        log("no purchased consumable item found");
                    }
                }

                // 如果有non consumable
                if (mNonConsumableSkus == null || mNonConsumableSkus.length == 0) {

                } else {
                    log("there are non-consumable items in this app.");
                    for (String sku : mNonConsumableSkus) {
                        if (inventory.hasPurchase(sku)) {
                            hasPurchased = true;

                            log("found purchased non-consumable item, sku = " + sku);

                            // Each found non-consumable gets its own callback.
                            mResultReturnedListener.OnNonConsumableItemsReturned(inventory.getPurchase(sku), "#onQueryInventoryFinished()");
                        }
                    }

                    // Since the flag is shared by all three passes, the null callback only fires
                    // when no subscription, consumable or non-consumable was found.
                    if (!hasPurchased) {
                        log("no purchased non-consumable item found");

                        mResultReturnedListener.OnNonConsumableItemsReturned(null,
                                "#onQueryInventoryFinished() no purchased non-consumable item found");
                    }
                }
            }
        }
    };

    // Listener that's called when a consumption finishes
    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Reports the consumed item through sendToBillingApi with the preferences marker, so the
        // step comes from whatever stage was last saved.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            log("onConsumeFinished(). Purchase = " + purchase + ", result = " + result);

            if (result != null && result.isSuccess()) {
                log("Consumption successful. Provisioning.");

                // Reached for both paths that consume an item: the delayed consume after a
                // purchase and consumables found by an inventory query.
                sendToBillingApi(purchase, Consts.INAPP_SET_STEP_BY_SHPRE);
            } else {
                if (purchase != null) {
                    error("#onConsumeFinished(Purchase purchase, IabResult result) result is not success but purchase info is not null. still try to sendApi");
                    TrackerWrapper.sendEvent(GA_CATOGORY, GA_UNEXPECTED_SITUATION, "#onConsumeFinished()  result.isSuccess() != true "
                            + purchase, 1l);
                    // A failed consume that still has its purchase is reported to the tracker and
                    // then sent anyway, so the client still gets the item.
                    if (result != null) {
                        TrackerWrapper.sendEvent(GA_CATOGORY, GA_RESULT_ERROR, "result.getResponse() = " + result.getResponse()
                                + " result.getMessage() = " + result.getMessage(), 1l);
                    } else {
                        TrackerWrapper.sendEvent(GA_CATOGORY, GA_RESULT_ERROR, "result = null", 1l);
                    }
                    sendToBillingApi(purchase, Consts.INAPP_SET_STEP_BY_SHPRE);
                } else {
                    // With no purchase there is nothing to report to the client; only the error is
                    // recorded.
                    if (result == null) {
                        error("#onConsumeFinished(Purchase purchase, IabResult result) both result and purchase are null");
                    } else {
                        error("#onConsumeFinished(Purchase purchase, IabResult result) purchase is null and " + "result.getMessage(): "
                                + result.getMessage() + " result.getResponse(): " + result.getResponse());
                    }
                }
            }
        }
    };

    // Callback for when a purchase is finished
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Sorts a finished purchase into subscription, non-consumable or consumable handling,
        // checking the lists in that order.
        public void onIabPurchaseFinished(IabResult result, final Purchase purchase) {
            log("#onIabPurchaseFinished. " + result + ", purchase: " + purchase);

            if (result.isFailure()) {
                // Oh noes!
                log("Error purchasing. result is failure. result: " + result);
                return;
            } else if (purchase.getPurchaseState() != 0) {
                // Oh noes!
                TrackerWrapper.sendEvent(GA_CATOGORY, "PurchaseState", "#onIabPurchaseFinished() Error purchasing. purchase state = "
                        + purchase.getPurchaseState(), 1l);
                return;
            }

            // First，determine which kind of sku is this.
            if (mSubscriptionSkus != null && Arrays.asList(mSubscriptionSkus).contains(purchase.getSku())) {
                // 如果是subscription
                log("found subscription: " + purchase.getSku());
                // A new purchase is sent in the same four-list form as inventory results, with one
                // entry in each list.
                if (mResultReturnedListener == null) {
                    error("#onIabPurchaseFinished mResultReturnedListener is null");
                    return;
                } else {
                    ArrayList<String> subIds = new ArrayList<String>();
                    ArrayList<String> purchaseTokens = new ArrayList<String>();
                    ArrayList<String> developerPayloads = new ArrayList<String>();
                    ArrayList<String> purchaseStates = new ArrayList<String>();

                    subIds.add(purchase.getSku());
                    purchaseTokens.add(purchase.getToken());
                    developerPayloads.add(purchase.getDeveloperPayload());
                    purchaseStates.add(purchase.getPurchaseState() + "");

                    mResultReturnedListener.OnSubscriptionReturned(subIds, purchaseTokens, developerPayloads, purchaseStates);
                }
            } else if (mNonConsumableSkus != null && Arrays.asList(mNonConsumableSkus).contains(purchase.getSku())) {
                // 如果是non-consumable
                log("founc non-consumable item: " + purchase.getSku());
                if (mResultReturnedListener == null) {
                    error("#onIabPurchaseFinished mResultReturnedListener is null");
                    return;
                } else {
                    // Non-consumables are neither stored nor consumed; the client receives them
                    // right away.
                    mResultReturnedListener.OnNonConsumableItemsReturned(purchase, "#onIabPurchaseFinished()");
                }
            } else {
                // 如果是consumable
                PurchaseManager.addTransaction(mContext, purchase);
                // STEP3 is what sendToBillingApi reports after consumption, unless an inventory
                // query has since written STEP4.
                mEditor.putString(Consts.INAPP_STEP_INDEX, Consts.INAPP_STEP3).commit();
                if (mResultReturnedListener == null) {
                    error("#onIabPurchaseFinished mResultReturnedListener is null");
                    return;
                }
                // This first report comes before consumption; a second OnItemsReturned for the
                // same purchase follows once consumption ends.
                mResultReturnedListener.OnItemsReturned(purchase, PURCHASE_FINISHED);

                // 调用consumeAsync
                if (mHelper == null) {
                    error("#onIabPurchaseFinished(IabResult result, Purchase purchase) mHelper is null");
                    return;
                }
                // This check only logs; the consume call below is still scheduled.
                if (mConsumeFinishedListener == null) {
                    error("#onIabPurchaseFinished(IabResult result, Purchase purchase) mConsumeFinishedListener is null");
                }

                // try to finish this item transaction about 3s later
                Runnable r = new Runnable() {
                    public void run() {
                        try {
                            log("#onIabPurchaseFinished.consumeAsync()");
                            // The runnable reads mHelper when it runs, so it uses whatever helper
                            // exists after the delay.
                            mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                        } catch (IllegalStateException e) {
                            error("#onIabPurchaseFinished.consumeAsync() IllegalStateException: " + e.getMessage());
                        }
                    }
                };

                mHandler.postDelayed(r, 3000); // No rush, try to get item 3s
                                               // later
            }
        }
    };

    /**
     * Logs an error in debug builds and reports it to the tracker.
     */
    public static void error(String msg) {
        // Logcat output is limited to debug builds, while the tracker event is sent in every
        // build.
        if (Consts.isDebugable()) {
            Log.e(TAG, msg);
        }
        TrackerWrapper.sendEvent(GA_CATOGORY, GA_ERROR_SITUATION, msg, 1l);
    }

    /**
     * Writes only in debug builds, using the tag loaded by initiation.
     */
    public void log(String msg) {
        if (Consts.isDebugable()) {
            Log.i(TAG, msg);
        }
    }
}
