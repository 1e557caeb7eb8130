package jp.co.obraria.app.android.conanroom01.base.item;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageBase;
import jp.co.obraria.app.android.lib.commons.log.DLog;

/**
 * アイテムの集合体
 */
public class ItemBase {
	
	protected Context mContext;						// 自分のコンテキスト
	protected Activity mActivity;						// 自分のアクティビティ
	public StageBase mStageManager;							// ステージマネージャ
	
	public ItemLayout itemLayout;						// アイテムMAXが入ります
	
	/**
	 * Item numbers index itemLayout.itemView directly, so every itemNum passed to the methods
	 * below must be in 0..itemMax-1 or the array access throws.
	 */
	protected int itemMax=0;
	
	/** 選択中アイテム 
	 *  0が選択無し 1~がアイテムナンバー 
	 */
	public int choiceItemNum = 0;	
	int watchingItemNum = 0;
	
	/**
	 * アイテムベースを作成
	 * @param c コンテキスト
	 * @param a アクティビティ
	 * @param baseLayout　ベースゲームのレイアウト
	 */
	public ItemBase(Context c,Activity a,RelativeLayout baseLayout){
	}
	
	/**
	 * ステージベース(マネージャ)を設定する
	 * @param stage ステージベース
	 */
	public void setStageManager(StageBase stage){
		// Nothing in this class reads mStageManager; it is only kept for callers and subclasses.
		mStageManager = stage;
	}

    /**
	 * アイテムを獲得する
	 * @param itemNum
	 */
	public void getItem(int itemNum){
		// The sound plays before gotItem, so the get sound starts even when gotItem finds the view
		// mid-animation and skips the fade-in.
		SoundBase.getInstance().playSESoundFile("get.ogg",null);
		itemLayout.itemView[itemNum].gotItem();
	}
	
	/**
	 * アイテムを獲得する サウンド無し!
	 * @param itemNum アイテムNO
	 */
	public void getItemWithoutSound(int itemNum){
		itemLayout.itemView[itemNum].gotItem();
	}
	
	/**
	 * アイテムを獲得する サチライトイベント付き
	 * @param itemNum
	 * @param objectView
	 */
	public void getItemWithFDEvent(int itemNum,ObjectView objectView, Boolean sameTimeEvent){
		SoundBase.getInstance().playSESoundFile("get.ogg",null);
		itemLayout.itemView[itemNum].gotItemWithFDEvent(objectView, sameTimeEvent);
	}
	
	/**
	 * アイテムを獲得する キャンセル用
	 * @param itemNum アイテムNo.
	 */
	public void getBackItem(int itemNum){
		itemLayout.itemView[itemNum].gotBackItem();
	}
	
	/**
	 * アイテムを使用する
	 * @param itemNum アイテムNo.
	 */
	public void useItem(int itemNum){
		itemLayout.itemView[itemNum].usedItem();
		// Resets selection to 0, which is the "nothing selected" value, so slot 0 is never left
		// looking selected after a use.
		choiceItemNum = 0;
	}
	
	/**
	 * アイテムが新しいかどうかをチェックする 
	 * @param itemNum
	 * @return 新アイテムならtrue
	 */
	public boolean checkItemIsNew(int itemNum){
		return itemLayout.itemView[itemNum].checkThisIsNew();
	}
	/**
	 * アイテムが使用済みかどうかをチェックする 
	 * @param itemNum
	 * @return 使用済みならtrue
	 */
	public boolean checkUsed(int itemNum){
		return itemLayout.itemView[itemNum].checkItemUsed();
	}	
	
	/**
	 * アイテムを持っているかどうかをチェックする 
	 * @param itemNum
	 * @return 持っていたらtrue
	 */
	public boolean checkHave(int itemNum){
		return itemLayout.itemView[itemNum].checkItemHave();
	}	

	/**
	 * アイテムを調べると起こるイベント
	 * @param itemNum
	 * @param itemStatus
	 */
	public void startEvent(int itemNum, int itemStatus,ItemView iv){
	}
	
	/**
	 * アイテムを壁に戻すときの処理
	 */
	public void backToWallEvent(ImageView iv){
	}
	
	/**
	 * アイテムを調べる前の処理 
	 */
	public void searchingItem(ItemView iv){
	}
	
	/**
	 * アイテムを選択するときの処理 
	 */
	public void selectingItem(ItemView iv){
	}
	
	/**
	 * アイテムを探すモードをリセットする 
	 */
	public void selectItemZero(){
		// Item 0 stands in for "no selection"; touching it runs the same select/deselect path as a
		// user tap on that view.
		itemLayout.itemView[0].startObjectEvent();
	}
	
	/** 
	 * アイテムタッチ処理、ドアレイアウト上に合っているかを判定する
	 * @param iv アイテムビュー
	 * @return tureなら重なってる falseはかさなてない
	 */
	public boolean checkItemTouchPos(ItemView iv,int ibs_width,int ibs_height,int ibs_x,int ibs_y){
		float baseWidthScale,baseHeightScale,baseXScale,baseYScale;
		// Scales are fractions of a 320x480 design screen. Example: ibs_width 160 gives 0.5, so
		// ibsWidth is half of SLS_WIDTH.
		baseWidthScale = ibs_width/ 320.0F;
		baseHeightScale = ibs_height/480.0F;
		// ibs_x is taken as the box centre, so half the width is subtracted to get its left edge
		// before scaling.
		baseXScale = (ibs_x - (float)ibs_width/2)/ 320.0F;
		baseYScale = ibs_y/ 480.0F;
		/** アイテムボックスの幅を算出 */
		int ibsWidth = (int) (ConstBase.SLS_WIDTH * baseWidthScale);
		/** アイテムボックスの高さを算出 */
		int ibsHeight = (int) (ConstBase.SLS_HEIGHT * baseHeightScale);
		/** アイテムボックスのXorigin */
		int ibsX = (int) (ConstBase.SLS_WIDTH * baseXScale);
		/** アイテムボックスのYorigin */
		int ibsY = (int) (ConstBase.SLS_HEIGHT * baseYScale);
		
		// Bounds are strict on both sides, so a touch exactly on an edge counts as outside.
		if(iv.touchPosX < ibsX + ibsWidth && iv.touchPosX > ibsX){
			if(iv.touchPosY < ibsY + ibsHeight && iv.touchPosY > ibsY){
				DLog.d("checkTouchX","left:" + ibsX + "right:" + (ibsX + ibsWidth));
				return true;
			}else{
				return false;
			}	
		 }else{
			 return false;
		 }
	}
	
	/**
	 * デストラクタみたいなもの
	 */
	@Override
	public void finalize(){
		if(itemLayout!=null){
			// itemLayout.finalize clears item images before the views are detached, and the field
			// is nulled so a second call does nothing.
			itemLayout.finalize();
			itemLayout.removeAllViews();
			itemLayout = null;
		}
	}
	
}
