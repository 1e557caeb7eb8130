/*
 * Carries one item's number, its slot in the item bar and its image resource id, which ItemLayout
 * reads to place and seed each ItemView.
 */
package jp.co.obraria.app.android.conanroom01.base.item;

/**
 * アイテムのベースとなる情報を持っています
 */
public class ItemInfo{
	int mItemNum;			// アイテムNo
	int mSlotNum;			// スロットNo
	int mResourceID;		// リソースID
	
	
	public ItemInfo(int itemNum,int slotNum,int resourceID){
		mItemNum = itemNum;
		mSlotNum = slotNum;
		mResourceID = resourceID;
	}
	
	
}
