package jp.co.obraria.app.android.lib.iab.v3.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The items this install owns, as the store reported them to IabHelper#queryInventoryAsync.
 */
public class Inventory {
    Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    Inventory() {
    }

    /** Returns the purchase of the given product, or null when it is not owned. */
    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return mPurchaseMap.containsKey(sku);
    }

    void addPurchase(Purchase p) {
        // Keyed by product id, so a second purchase of the same sku replaces the first and
        // hasPurchase stays true.
        mPurchaseMap.put(p.getSku(), p);
    }
}
