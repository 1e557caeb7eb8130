/*
 * Stores purchase records in a local SQLite table and reads them back as Purchase objects. The
 * constructor opens a writable database through an inner SQLiteOpenHelper, which creates the table
 * when the database is first created. insert writes one Purchase per row keyed by its order id.
 * The queryTransactions overloads return cursors over all rows or over rows filtered by product
 * and by product and state. getAllTransaction turns every row into a Purchase with
 * createTransaction, which takes the package name from a static context set by the most recent
 * constructor call. close releases the helper's database.
 */
package jp.co.obraria.app.android.lib.iab.v3.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class PurchaseDB {
    public static final String COLUMN_DEVELOPER_PAYLOAD = "bxh8RxP4bZlRCgZeTbIhFU";
    public static final String COLUMN_PRODUCT_ID = "mmE0nOF83tH2w3oG";
    public static final String COLUMN_PURCHASE_SIGNATURE = "rdV9XA42i2WYiTq";
    public static final String COLUMN_PURCHASE_STATE = "mIqQuyMhU721qijTitve";
    public static final String COLUMN_PURCHASE_TIME = "OBZdRn17TE3If2OMYz";
    public static final String COLUMN_PURCHASE_TOKEN = "waYESDFnnNJ7D7800AYalXDI";
    public static final String COLUMN__ID = "ai1FREtPwXlGAB";
    static final String DATABASE_NAME = "93wss7IWJvTZgQ.db";
    static final int DATABASE_VERSION = 1;
    /**
     * Static and overwritten by each constructor call, because the static createTransaction needs
     * a context to supply the package name.
     */
    static Context mContext;
    private DatabaseHelper mDatabaseHelper;
    /**
     * Opened once in the constructor and shared by insert and every query.
     */
    SQLiteDatabase mDb;
    static final String TABLE_TRANSACTIONS = "Pwcea4fYkYlGe9i3";
    /**
     * Column list used by every query; createTransaction looks columns up by name, so their order
     * here does not affect it.
     */
    private static final String[] TABLE_TRANSACTIONS_COLUMNS = {COLUMN__ID, COLUMN_PRODUCT_ID, COLUMN_PURCHASE_STATE, COLUMN_PURCHASE_TIME, COLUMN_DEVELOPER_PAYLOAD, COLUMN_PURCHASE_TOKEN, COLUMN_PURCHASE_SIGNATURE};

    private class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            // Opened at version 1, the same value as DATABASE_VERSION.
            super(context, PurchaseDB.DATABASE_NAME, null, 1);
        }

        @Override // android.database.sqlite.SQLiteOpenHelper
        public void onCreate(SQLiteDatabase db) {
            // Called by SQLiteOpenHelper only when the database has just been created.
            createTransactionsTable(db);
        }

        private void createTransactionsTable(SQLiteDatabase db) {
            // The SQL spells out the table and column names that the constants hold, so renaming a
            // constant without editing this string leaves queries naming a column the table lacks.
            db.execSQL("CREATE TABLE Pwcea4fYkYlGe9i3(ai1FREtPwXlGAB TEXT PRIMARY KEY, mmE0nOF83tH2w3oG INTEGER, mIqQuyMhU721qijTitve TEXT, OBZdRn17TE3If2OMYz INTERGER, bxh8RxP4bZlRCgZeTbIhFU TEXT, waYESDFnnNJ7D7800AYalXDI TEXT, rdV9XA42i2WYiTq TEXT)");
        }

        @Override // android.database.sqlite.SQLiteOpenHelper
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public PurchaseDB(Context context) {
        mContext = context;
        this.mDatabaseHelper = new DatabaseHelper(context);
        // The file is opened or created here, so construction does disk I/O and onCreate may run
        // inside this call.
        this.mDb = this.mDatabaseHelper.getWritableDatabase();
    }

    public void close() {
        this.mDatabaseHelper.close();
    }

    public void insert(Purchase entry) {
        ContentValues values = new ContentValues();
        values.put(COLUMN__ID, entry.getOrderId());
        values.put(COLUMN_PRODUCT_ID, entry.getSku());
        // The state is stored as an int; the state filter in queryTransactions compares this
        // column with the enum ordinal.
        values.put(COLUMN_PURCHASE_STATE, Integer.valueOf(entry.getPurchaseState()));
        values.put(COLUMN_PURCHASE_TIME, Long.valueOf(entry.getPurchaseTime()));
        values.put(COLUMN_DEVELOPER_PAYLOAD, entry.getDeveloperPayload());
        values.put(COLUMN_PURCHASE_TOKEN, entry.getToken());
        values.put(COLUMN_PURCHASE_SIGNATURE, entry.getSignature());
        // replace deletes any row with the same order id (the primary key) before inserting, so
        // writing the same purchase again updates it rather than failing.
        this.mDb.replace(TABLE_TRANSACTIONS, null, values);
    }

    public Cursor queryTransactions() {
        return this.mDb.query(TABLE_TRANSACTIONS, TABLE_TRANSACTIONS_COLUMNS, null, null, null, null, null);
    }

    public Cursor queryTransactions(String productId) {
        return this.mDb.query(TABLE_TRANSACTIONS, TABLE_TRANSACTIONS_COLUMNS, "mmE0nOF83tH2w3oG = ?", new String[]{productId}, null, null, null);
    }

    public Cursor queryTransactions(String productId, PurchaseState state) {
        // The state column has TEXT affinity, so a stored 2 is kept as "2"; REFUNDED has ordinal 2
        // and matches it.
        return this.mDb.query(TABLE_TRANSACTIONS, TABLE_TRANSACTIONS_COLUMNS, "mmE0nOF83tH2w3oG = ? AND mIqQuyMhU721qijTitve = ?", new String[]{productId, String.valueOf(state.ordinal())}, null, null, null);
    }

    protected static final Purchase createTransaction(Cursor purchaseEntryCursor) {
        // Reads each field by column name from the cursor's current row, so the caller must first
        // position the cursor on a row.
        Purchase purchaseEntry = new Purchase(purchaseEntryCursor.getString(purchaseEntryCursor.getColumnIndex(COLUMN__ID)), mContext.getPackageName(), purchaseEntryCursor.getString(purchaseEntryCursor.getColumnIndex(COLUMN_PRODUCT_ID)), purchaseEntryCursor.getLong(purchaseEntryCursor.getColumnIndex(COLUMN_PURCHASE_TIME)), purchaseEntryCursor.getInt(purchaseEntryCursor.getColumnIndex(COLUMN_PURCHASE_STATE)), purchaseEntryCursor.getString(purchaseEntryCursor.getColumnIndex(COLUMN_DEVELOPER_PAYLOAD)), purchaseEntryCursor.getString(purchaseEntryCursor.getColumnIndex(COLUMN_PURCHASE_TOKEN)), purchaseEntryCursor.getString(purchaseEntryCursor.getColumnIndex(COLUMN_PURCHASE_SIGNATURE)));
        return purchaseEntry;
    }

    public List<Purchase> getAllTransaction() {
        List<Purchase> resultArray = new ArrayList<>();
        Cursor mCursor = queryTransactions();
        // moveToFirst returns false on an empty table, so the loop is skipped and an empty list is
        // returned.
        if (mCursor.moveToFirst()) {
            do {
                Purchase purchaseEntry = createTransaction(mCursor);
                resultArray.add(purchaseEntry);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return resultArray;
    }
}
