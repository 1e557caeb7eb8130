package jp.co.obraria.app.android.lib.iab.v3.util;

import android.content.Context;

import java.util.List;

/**
 * Keeps purchases in PurchaseDB, so one that was not yet sent on can be found again later
 * (IabUtilities#recoverFromDB). Each call opens and closes the database.
 */
public class PurchaseManager {

    /** Stores the purchase; a second one with the same order id replaces the first. */
    public static synchronized void addTransaction(Context context, Purchase purchase) {
        // Static synchronized: one caller at a time, across all threads, opens, uses and closes
        // the database.
        PurchaseDB db = new PurchaseDB(context);
        db.insert(purchase);
        db.close();
    }

    public static synchronized List<Purchase> getAllTransaction(Context context) {
        PurchaseDB db = new PurchaseDB(context);
        List<Purchase> transactions = db.getAllTransaction();
        db.close();
        return transactions;
    }
}
