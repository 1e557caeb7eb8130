/*
 * Holds one store purchase, built either by parsing the purchase JSON the store returns or from
 * separate fields read back from storage. In the second case the JSON is rebuilt from those
 * fields, so both ways give a purchase whose getOriginalJson parses back to the same values. The
 * getters return the fields as set and never change them.
 */
package jp.co.obraria.app.android.lib.iab.v3.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it: the purchase JSON (INAPP_PURCHASE_DATA) and its signature
 * (INAPP_DATA_SIGNATURE). The signature is not checked here; the game server verifies both.
 */
public class Purchase {
    String mItemType;        // IabHelper.ITEM_TYPE_INAPP or IabHelper.ITEM_TYPE_SUBS
    String mOrderId;
    String mPackageName;
    String mSku;
    long   mPurchaseTime;
    int    mPurchaseState;   // 0 purchased, 1 cancelled, 2 refunded
    String mDeveloperPayload;
    String mToken;
    String mOriginalJson;
    String mSignature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        // A malformed string makes this throw JSONException to the caller; missing keys do not
        // throw, because optString gives "" and optLong and optInt give 0.
        JSONObject o = new JSONObject(mOriginalJson);
        mOrderId = o.optString("orderId");
        mPackageName = o.optString("packageName");
        mSku = o.optString("productId");
        mPurchaseTime = o.optLong("purchaseTime");
        mPurchaseState = o.optInt("purchaseState");
        mDeveloperPayload = o.optString("developerPayload");
        // The token is read from "token" and falls back to "purchaseToken" when that key is
        // absent, or to "" when both are.
        mToken = o.optString("token", o.optString("purchaseToken"));
        mSignature = signature;
    }

    /**
     * A purchase read back from PurchaseDB. The purchase JSON is rebuilt from the stored fields,
     * in the order the store writes them.
     */
    public Purchase(String orderId, String packageName, String sku, long purchaseTime, int purchaseState,
            String developerPayload, String token, String signature) {
        // The item type is not a parameter, so every purchase built this way counts as an in-app
        // item, never a subscription.
        mItemType = IabHelper.ITEM_TYPE_INAPP;
        mOrderId = orderId;
        mPackageName = packageName;
        mSku = sku;
        mPurchaseTime = purchaseTime;
        mPurchaseState = purchaseState;
        mDeveloperPayload = developerPayload;
        mToken = token;
        mSignature = signature;
        try {
            JSONObject o = new JSONObject();
            o.put("orderId", orderId);
            o.put("packageName", packageName);
            o.put("productId", sku);
            o.put("purchaseTime", purchaseTime);
            o.put("purchaseState", purchaseState);
            o.put("developerPayload", developerPayload);
            // The token goes under "purchaseToken", the key the parsing constructor falls back to,
            // so parsing this JSON gives back the same token.
            o.put("purchaseToken", token);
            mOriginalJson = o.toString();
        } catch (JSONException e) {
            // The fields above are already set, so the purchase stays usable; only getOriginalJson
            // and toString then show null.
            mOriginalJson = null;
        }
    }

    public String getItemType() {
        return mItemType;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getSku() {
        return mSku;
    }

    public long getPurchaseTime() {
        return mPurchaseTime;
    }

    public int getPurchaseState() {
        return mPurchaseState;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getToken() {
        return mToken;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + mItemType + "):" + mOriginalJson;
    }
}
