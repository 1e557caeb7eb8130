package jp.co.obraria.app.android.conanroom01.entrancestage;

/**
 * 定数まとめ
 */

public class EntranceConst {
	
	/******その他の定数 */
	public static final int  BUTTON_TIME = 500;

	/******アイテム関連 */
	public static final int  ITEM_MEMO = 1;//メモ
	/**
	 * These IDs are used as indexes into itemLayout.itemView, so changing a number also changes
	 * which slot Door and the hint checker read.
	 */
	public static final int  ITEM_PENCIL = 2;//鉛筆
	public static final int  ITEM_HANDLE = 3;//取っ手
	public static final int  ITEM_SHARPENER = 4;//鉛筆削り
	public static final int  ITEM_DRIVER = 5; //ドライバー
	public static final int  ITEM_MOONPAPER = 6;//三日月の紙
	public static final int  ITEM_MIRROR = 7;//ミラー
	public static final int  ITEM_CARD1 = 8;//カード

}
