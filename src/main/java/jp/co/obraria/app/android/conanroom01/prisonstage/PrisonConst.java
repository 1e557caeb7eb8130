/*
 * Item IDs for the prison stage, from 1 to 11, used by PrisonItem's table, Pillow and the hint
 * checker, together with two static progress flags. Because the flags are static, they hold their
 * values for the whole process rather than per instance.
 */
package jp.co.obraria.app.android.conanroom01.prisonstage;

public class PrisonConst {
    
    //アイテム識別用
    public static final int ITEM_CUTTER         = 1;
    public static final int ITEM_BOOTS          = 2;
    public static final int ITEM_BULB           = 3;
    public static final int ITEM_BALLOON        = 4;
    public static final int ITEM_LID            = 5;
    public static final int ITEM_MAGNET_RED     = 6;
    public static final int ITEM_MAGNET_BLUE    = 7;
    public static final int ITEM_BIN            = 8;
    public static final int ITEM_DENCHI         = 9;
    public static final int ITEM_HOSE           = 10;
    public static final int ITEM_TRAIN          = 11;

    
    //ステージ内フラグクラス変数系
    public static int onlight = 0;
    /**
     * The hint checker reads onlight as 0, 1 or 2 and reads this flag as a yes/no check for
     * whether water has been filled at least once.
     */
    public static boolean filledWaterOnce = false;

}
