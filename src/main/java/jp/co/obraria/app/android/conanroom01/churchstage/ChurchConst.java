/*
 * Holds the church stage's shared state as static fields: wolf statue directions, item image
 * numbers 1 to 12, and puzzle flags such as laser, spring holes and crystal. Being static, these
 * values are shared by every user and last until the code resets them. ChurchHintChecker reads
 * several of them to pick a hint.
 */
package jp.co.obraria.app.android.conanroom01.churchstage;

public class ChurchConst {
	public ChurchConst() {
	}
	
	//狼の像の向き
    public static int westWolfDirection = 0;
    public static int southWolfDirection = 0;
    public static int eastWolfDirection = 0;
	
	//アイテムの画像に使う値
		public static final int ITEM_SWITCH = 1;
		/**
		 * Numbers run from 1 to 12 with no gaps, following ITEM_SWITCH.
		 */
		public static final int ITEM_PIECE1 = 2;
		public static final int ITEM_PIECE2 = 3;
		public static final int ITEM_PIECE3 = 4;
		public static final int ITEM_PIECE4 = 5;
		public static final int ITEM_PIECE5 = 6;
		public static final int ITEM_PIECE6 = 7;
		public static final int ITEM_CRYSTAL = 8;
		public static final int ITEM_NIPPER = 9;
		public static final int ITEM_BOXKEY = 10;
		public static final int ITEM_GOLD = 11;
		public static final int ITEM_PIECES = 12;
		
	/**
	 * Identifiers 0 to 2 for the three wolf statues, distinct from the direction values held
	 * above.
	 */
	public static final int WEST_WOLF = 0;
	public static final int SOUTH_WOLF = 1;
	public static final int EAST_WOLF = 2;
	
		public static int laserPattern = 0;//レーザーが今どういう状態かを表す変数
		public static int holeStatus = 0;
		public static boolean lightSwitchOn = false;//電気が点いてるかどうか
		
		public static boolean onLaser = false;//レーザーを点けたかどうか
		
		public static boolean cutSpringHoleLeft = false;//バネの左側に穴が開いているかどうか
	    public static boolean cutSpringHoleRight = false;//バネの右側に穴が開いているかどうか
		
	    public static boolean setCrystal = false;//もうすでに水晶を設置しているかどうか
		
	    public static boolean getPieceisFlag = false;//このルーム内でかけらを拾ってたらtrue
	    
	
}
