/*
 * Purchase states whose ordinals serve as stored integer codes; valueOf(int) maps out-of-range
 * codes such as -1 or 4 to CANCELLED.
 */
package jp.co.obraria.app.android.lib.iab.v3.util;

public enum PurchaseState {
    PURCHASED,
    CANCELLED,
    REFUNDED,
    EXPIRED;

    public static PurchaseState valueOf(int index) {
        PurchaseState[] values = values();
        return (index < 0 || index >= values.length) ? CANCELLED : values[index];
    }
}
