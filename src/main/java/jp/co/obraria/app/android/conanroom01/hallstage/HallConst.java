/*
 * Holds the hall stage's fixed item numbers and its shared puzzle state as static fields. HallItem
 * uses the item numbers as indices into itemLayout.itemView. FirePlace sets burning, and
 * HallHintChecker reads beingBallCount. Being static, the state fields keep their values across
 * every object that reads them.
 */
package jp.co.obraria.app.android.conanroom01.hallstage;

/**
 * ホールステージの定数と状態を保持するクラスです<br>
 *
 */
public class HallConst {
	/**
	 * アイテムに番号を割り当てています<br>
	 */
	//------------決して変更しないアイテムの番号
	public final static int ITEM_BALL 		=  1;
	/**
	 * Numbers run from 1 to 21 with no gaps, matching the ItemInfo table in HallItem.
	 */
	public final static int ITEM_DICE 		=  2;
	public final static int ITEM_CARDKEY1 	=  3;
	public final static int ITEM_WISKEY		=  4;
	public final static int ITEM_BLOCK_P	=  5;
	public final static int ITEM_BLOCK_Q	=  6;
	public final static int ITEM_BLOCK_Y	=  7;
	public final static int ITEM_BLOCK_B	=  8;
	public final static int ITEM_BLOCK_O	=  9;
	public final static int ITEM_BLOCK_X	= 10;
	public final static int ITEM_BLOCK_I	= 11;
	public final static int ITEM_MATCH 		= 12;
	public final static int ITEM_ICE	 	= 13;
	public final static int ITEM_CARDKEY2	= 14;
	public final static int ITEM_PISTOL		= 15;
	public final static int ITEM_BULLET 	= 16;
	public final static int ITEM_CARD2	 	= 17;
	public final static int ITEM_COCK		= 18;
	public final static int ITEM_POS_BLOCK_1= 19;
	public final static int ITEM_POS_BLOCK_2= 20;
	public final static int ITEM_POS_BLOCK_3= 21;
	
	//Event
	public static int ballCount = 0;		//今まで拾ったボールの数
	public static int correctBallCount = 0;	//時計ボタン用。入れるのが正解はのボール数
	public static boolean burning = false;	//炎燃えてるフラグ
	public static int beingBallCount = 0;	//時計に入れたボールの数をカウント
	/**
	 * Not read or written anywhere in this stage's code.
	 */
	public static boolean slidedCard = false;
}
