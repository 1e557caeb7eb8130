/*
 * Item numbers of the two prologue keys, used by Background and PrologueItem.
 */
package jp.co.obraria.app.android.conanroom01.prologue;

public class PrologueConst {
    /**　マンション鍵1のアイテム番号 */
    public static final int ITEM_MANSION_KEY1 = 1;
    /**　マンション鍵2のアイテム番号 */
    public static final int ITEM_MANSION_KEY2 = 2;
}
