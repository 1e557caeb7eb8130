/*
 * Builds the item bar as a RelativeLayout: a background image placed below the stage area, then
 * one ItemView per ItemInfo, each positioned from its slot number. The constructor adds only the
 * background; item views join the layout later, when they are obtained or returned. The views are
 * stored in itemView indexed by item number, not by input order, so ItemBase and ItemView reach
 * items with the same numbers they keep in choiceItemNum and watchingItemNum.
 */
package jp.co.obraria.app.android.conanroom01.base.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;

/**
 * アイテム用の基盤レイアウト
 * 必ず作成してください。
 * @see ItemLayout#ItemLayout(Context context, int itemMax,ItemInfo[] itemInfo, ItemBase itemBasicManager)
 */
public class ItemLayout extends RelativeLayout{
	public boolean watchingNow=false;					// アイテムを調べているかのフラッグ

	int mItemMax;										// アイテムマックスをセットします
	public ItemView[] itemView;							// アイテム達
	
	ItemBase itemBasicManager;							// 自分をセットしてくれたアイテムベースクラス
	
	/**
	 * アイテム用の基盤レイアウトを生成する
	 * @param context アクティビティから渡してください
	 * @param itemMax アイテムの数
	 * @param itemInfo アイテムベースの情報
	 * @param itemBasicManager 自分をセットしてくれたアイテムベースクラス
	 */
	public ItemLayout(Context context, int itemMax,ItemInfo[] itemInfo, ItemBase itemBasicManager) {
		super(context);
		// 自分をセットしてくれたアイテムベースクラス
		this.itemBasicManager = itemBasicManager;
		// アイテムMAXを登録して・・・
		mItemMax = itemMax;
		
		/** 背景用イメージを設定 */
		ImageView itemBottomView = new ImageView(context);
		// 背景ビューに画像をセット
		itemBottomView.setImageResource(R.drawable.bottom);
		// 背景用のラップを作成
		LayoutParams rlpb = new LayoutParams(ConstBase.IBS_WIDTH, ConstBase.IBS_HEIGHT);
		// 背景のレイアウトをセット マージンを決定
		rlpb.setMargins(ConstBase.SIDE_MARGIN, ConstBase.SLS_HEIGHT, 0, 0);
		// このレイアウトに背景を合成
		addView(itemBottomView, rlpb);
		
		/** アイテム用サイズ設定部 */
		
		/** アイテムボックスのもろもろを算出 */
		/** アイテムのサイズを規定（四角） */
		int IS = 4*(ConstBase.IBS_WIDTH / 30);
		/** アイテムX側マージン */
		int IMX = ConstBase.IBS_WIDTH / 30;
		/** アイテムY側マージン */
		int IMY = (ConstBase.IBS_HEIGHT - IS) / 2;
		
		/** アイテムビュー */
		ItemView[] tempItemView = new ItemView[mItemMax];//アイテムビューの配列に、アイテムマックス分を用意
		// アイテムのレイアウトを作成
		LayoutParams[] itemLP = new LayoutParams[mItemMax];
		// Icons are squares IS wide, laid left to right by slot: x = SIDE_MARGIN + IMX +
		// IS*(slot-1). IBS_WIDTH/30 is truncated before the multiply by 4, so if IBS_WIDTH were
		// 300, IMX = 10 and IS = 40, and slot 3 would start at SIDE_MARGIN + 90. Slot numbers
		// start at 1.
		for(int i=0; i<mItemMax; i++){
			/** アイテムビューを作成 このレイアウトを基準として生成*/
			tempItemView[i] = new ItemView(context,this,itemInfo[i].mItemNum,
					ConstBase.SIDE_MARGIN + IMX + (IS * (itemInfo[i].mSlotNum - 1)), ConstBase.SLS_HEIGHT+IMY);
			//アイニシャルイメージNo.
			tempItemView[i].initialImageID = itemInfo[i].mResourceID;
			/** アイテムレイアウトを作成  */
			itemLP[i] = new LayoutParams(IS,IS);
			itemLP[i].setMargins(tempItemView[i].viewPosX, tempItemView[i].viewPosY, 0, 0);
			tempItemView[i].rlp = itemLP[i];
			tempItemView[i].itemStatus = 0;
		}
			itemView = new ItemView[mItemMax];//アイテムバーに
		for(int i=0; i<mItemMax; i++){
			// Each itemNum must lie in 0..itemMax-1. An out-of-range number throws
			// ArrayIndexOutOfBoundsException, and a repeated number overwrites the earlier view
			// and leaves some other index null.
			itemView[tempItemView[i].itemNum] = tempItemView[i];//一時アイテムビューの中身をItemViewのリストに転記
		}
		
	}

	/**
	 * 今選択されている（ＩＴＥＭ）を非選択にする
	 */
	public void deselectLastSelectedItem() {
	     // Index 0 means nothing chosen, so with no selection this acts on itemView[0]. The alpha
	     // is dimmed only when the choice is not the item shown enlarged, so a displayed item
	     // stays fully opaque.
	     if(itemBasicManager.choiceItemNum != itemBasicManager.watchingItemNum){
	    	 itemView[itemBasicManager.choiceItemNum].setAlpha(ConstBase.ALPHA_030p);
	     }
		itemView[itemBasicManager.choiceItemNum].selected = false;
	}

	/**
	 * デストラクタっぽく
	 */
	@Override
	public void finalize() {
		//リソース解放
		if(itemView!=null){
			// Clearing each drawable lets the bitmaps go. The array is then nulled, so any later
			// itemView lookup through this layout has nothing to reach.
			if(itemView.length>0){
				for (ItemView iv : itemView){
					iv.setImageDrawable(null);
				}
			}
			itemView = null;
		}
	}

}
