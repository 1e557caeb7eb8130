/*
 * Sets up and runs the hall stage's item bar. The constructor registers 22 ItemInfo entries, for
 * card 0 and item numbers 1 to 21, and adds the ItemLayout to the parent. startEvent handles taps
 * on held items: the card, dice and pistol change picture and state, and the others do nothing.
 * Balls are counted in their view's itemStatus across getItem, getBackItem and useItem. Picked-up
 * blocks rotate through three slots, and checkBlockPos passes the block pushed out of a slot to
 * the ClockUnder object.
 */
package jp.co.obraria.app.android.conanroom01.hallstage;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.item.ItemBase;
import jp.co.obraria.app.android.conanroom01.base.item.ItemInfo;
import jp.co.obraria.app.android.conanroom01.base.item.ItemLayout;
import jp.co.obraria.app.android.conanroom01.base.item.ItemView;
import jp.co.obraria.app.android.lib.commons.log.DLog;

public class HallItem extends ItemBase{

	/**
	 * The next slot to fill, always 0, 1 or 2 after checkBlockPos returns.
	 */
	int blockCount = 0;
	/**
	 * The block view in each of the three slots, or null while that slot is still empty.
	 */
	ItemView[] blockPlaceView = new ItemView[3];
	ClockUnder clockUnderControl;
	int ballCount;

	/**
	 * ホールステージのアイテムを設定するコンストラクタです<br>
	 * @param context Context
	 * @param activity Activity
	 * @param setterParent RelativeLayout
	 */
	public HallItem(Context context, Activity activity, RelativeLayout setterParent) {
		super(context, activity, setterParent);
		mContext = context;
		mActivity= activity;
		// Each item is stored at the index of its item number, so the other methods reach it as
		// itemView[itemNum]; the three POS_BLOCK entries only provide layout positions for the
		// block slots.
		ItemInfo itemSetterInfo[] = {
			new ItemInfo(0,  1,  R.drawable.itemcard),	//カード
			new ItemInfo(HallConst.ITEM_BALL,  1,  R.drawable.itemball1),	//ビー玉0
			new ItemInfo(HallConst.ITEM_BLOCK_B, 5, R.drawable.itemblock4),	//青い積み木
			new ItemInfo(HallConst.ITEM_BLOCK_I, 5, R.drawable.itemblock7),	//緑積み木
			new ItemInfo(HallConst.ITEM_BLOCK_O, 5, R.drawable.itemblock5),	//赤い積み木
			new ItemInfo(HallConst.ITEM_BLOCK_P, 5, R.drawable.itemblock1),	//黄色積み木
			new ItemInfo(HallConst.ITEM_BLOCK_Q, 5, R.drawable.itemblock2),	//縁色積み木
			new ItemInfo(HallConst.ITEM_BLOCK_X, 5, R.drawable.itemblock6),	//紫積み木
			new ItemInfo(HallConst.ITEM_BLOCK_Y, 5, R.drawable.itemblock3),	//水色積み木
			new ItemInfo(HallConst.ITEM_BULLET,  3, R.drawable.itembullet), //銃弾
			new ItemInfo(HallConst.ITEM_CARD2,  1,  R.drawable.itemcard),	//カード
			new ItemInfo(HallConst.ITEM_CARDKEY1,  3,  R.drawable.itemcardkey1),	//カードキー小
			new ItemInfo(HallConst.ITEM_CARDKEY2,  3,  R.drawable.itemcardkey2),	//カードキー大
			new ItemInfo(HallConst.ITEM_COCK,  3,  R.drawable.itemcock),	//コック
			new ItemInfo(HallConst.ITEM_DICE,  2,  R.drawable.itemdice1),	//サイコロ
			new ItemInfo(HallConst.ITEM_ICE,  2,  R.drawable.itemice),	//氷
			new ItemInfo(HallConst.ITEM_PISTOL,  4,  R.drawable.itempistol1),	//ピストル
			new ItemInfo(HallConst.ITEM_MATCH,  1,  R.drawable.itemmatch),	//マッチ
			new ItemInfo(HallConst.ITEM_WISKEY,  4,  R.drawable.itemwiskey1),	//ウイスキー
			new ItemInfo(HallConst.ITEM_POS_BLOCK_1,  5,  R.drawable.itempencil1),	//ポジション
			new ItemInfo(HallConst.ITEM_POS_BLOCK_2,  6,  R.drawable.itempencil1),	//ポジション
			new ItemInfo(HallConst.ITEM_POS_BLOCK_3,  7,  R.drawable.itempencil1),	//ポジション
		}; 
		// 22 entries, so itemMax is 22.
		itemMax = itemSetterInfo.length;
		itemLayout = new ItemLayout(mContext, itemMax , itemSetterInfo, this);
		setterParent.addView(itemLayout);
	}

	@Override
	public void startEvent(int itemNum, int itemStatus, ItemView thisView) {
		// Taps on items the player does not hold are ignored.
		if(thisView.hadThis) {
			DLog.d("itemPrison", "startEventに入った！");
			// Balls, blocks and bullets have no tap action.
			if(itemNum==HallConst.ITEM_BALL || itemNum==HallConst.ITEM_BLOCK_P || itemNum==HallConst.ITEM_BLOCK_I|| itemNum==HallConst.ITEM_BLOCK_O || itemNum==HallConst.ITEM_BLOCK_Q || itemNum==HallConst.ITEM_BLOCK_Y || itemNum==HallConst.ITEM_BLOCK_X || itemNum==HallConst.ITEM_BLOCK_B || itemNum==HallConst.ITEM_BULLET) {									//ビー玉	
			} else if(itemNum==HallConst.ITEM_CARD2) {	 //カード
				// The first tap flips the card to itemcard_2; later taps show story 181, only the
				// first time.
				if(thisView.itemStatus==0) {
					thisView.setImageResource(R.drawable.itemcard_2);
					thisView.itemStatus++;
				} else if(thisView.itemStatus==1) {
					if(!HallNovelData.NOVEL_181) {
						HallNovelData.NOVEL_181 = true;
						mStageManager.mNovelView.startNovel(181);
					}
				}
			} else if(itemNum==HallConst.ITEM_CARDKEY1 || itemNum==HallConst.ITEM_CARDKEY2 || itemNum==HallConst.ITEM_COCK) {	//カードキー
			} else if(itemNum==HallConst.ITEM_DICE) {	//サイコロ
				// The first tap moves the dice from status 0 to 1; after that it toggles between 1
				// and 2, swapping between the two pictures.
				if(thisView.itemStatus==0) {
					thisView.setImageResource(R.drawable.itemdice2);
					thisView.itemStatus++;
				} else if(thisView.itemStatus==1) {
					thisView.setImageResource(R.drawable.itemdice1);
					thisView.itemStatus++;
				} else if(thisView.itemStatus==2) {
					thisView.setImageResource(R.drawable.itemdice2);
					thisView.itemStatus--;
				}
			} else if(itemNum==HallConst.ITEM_PISTOL) {
				if(thisView.itemStatus==0) {
					// The pistol is loaded only while the bullet is the selected item, which also
					// uses the bullet up; a second tap fires it, moving to status 2, where taps do
					// nothing.
					if(choiceItemNum==HallConst.ITEM_BULLET) {
						thisView.setImageResource(R.drawable.itempistol2);
						useItem(HallConst.ITEM_BULLET);
						thisView.itemStatus++;
						SoundBase.getInstance().playSESoundFile("bullet.ogg", null);
					}
				} else if(thisView.itemStatus==1) {
					thisView.setImageResource(R.drawable.itempistol1);
					thisView.itemStatus++;
					SoundBase.getInstance().playSESoundFile("revolver.ogg", null);
				}
			}
		}
	}
	
	/**
	 * For any of the seven block items, checkBlockPos runs first, so the block's layout params
	 * already point at its slot when the base getItem handles it.
	 */
	public void getItem(int itemNum, boolean isBlock) {
		if(itemNum==HallConst.ITEM_BLOCK_P|| itemNum==HallConst.ITEM_BLOCK_I|| itemNum==HallConst.ITEM_BLOCK_O|| itemNum==HallConst.ITEM_BLOCK_Q|| itemNum==HallConst.ITEM_BLOCK_Y|| itemNum==HallConst.ITEM_BLOCK_X|| itemNum==HallConst.ITEM_BLOCK_B) checkBlockPos(itemNum);
		super.getItem(itemNum);
	}

	@Override
	public void getItem(int itemNum) {
		// The ball's itemStatus counts the balls held. From 0, the base getItem adds it and the
		// status becomes 1. From 1, the status becomes 2 with the two-ball picture. Any other
		// status only resets the picture.
		if(itemNum==HallConst.ITEM_BALL) {				//パチンコの玉の場合
			switch(itemLayout.itemView[itemNum].itemStatus) {
			case 0:
				super.getItem(itemNum);
				itemLayout.itemView[itemNum].itemStatus = 1;
				break;
			case 1:
				itemLayout.itemView[itemNum].searchItem();
				itemLayout.itemView[itemNum].setImageResource(R.drawable.itemball2);
				itemLayout.itemView[itemNum].itemStatus = 2;
				break;
			default:
				itemLayout.itemView[itemNum].setImageResource(R.drawable.itemball1);
				break;
			}
		} else {
			super.getItem(itemNum);
		}
	}

	@Override
	public void getBackItem(int itemNum) {
		// A ball handed back while none is held returns as two balls: status 2 with the two-ball
		// picture.
		if(itemNum==HallConst.ITEM_BALL&&itemLayout.itemView[itemNum].itemStatus==0) {
			itemLayout.itemView[itemNum].itemStatus = 2;
			itemLayout.itemView[itemNum].setImageResource(R.drawable.itemball2);
			super.getItem(itemNum);
		} else {
			super.getBackItem(itemNum);
		}
	}

	@Override
	public void useItem(int itemNum) {
		if(itemNum==HallConst.ITEM_BALL) {
			// Using a ball lowers the count: 2 goes to 1 and keeps the item, and only 1 goes
			// through the base useItem and drops to 0.
			switch(itemLayout.itemView[itemNum].itemStatus) {
			case 1:
				super.useItem(itemNum);
				itemLayout.itemView[itemNum].itemStatus = 0;
				break;
			case 2:
				itemLayout.itemView[itemNum].setImageResource(R.drawable.itemball1);
				itemLayout.itemView[itemNum].itemStatus = 1;
				break;
			default:
				itemLayout.itemView[itemNum].setImageResource(R.drawable.itemball1);
				break;
			}
		} else {
			super.useItem(itemNum);
		}
	}
	
	/**
	 * The ClockUnder object is looked up once, under "clockUnder", and cast. The new block takes
	 * the layout params of the slot's position view. Example: the fourth block picked up finds
	 * blockCount back at 0 and the first block in slot 0, so that first block is marked used, its
	 * number goes to addBlock, and the new block takes its place.
	 */
	public void checkBlockPos(int itemNum) {
		if (clockUnderControl == null) {
			clockUnderControl = (ClockUnder)mStageManager.stageObjectsMap.get("clockUnder");
		}
		 switch (blockCount) {
		 	case 0:
		 		itemLayout.itemView[itemNum].rlp = itemLayout.itemView[HallConst.ITEM_POS_BLOCK_1].rlp;
				break;
		 	case 1:
		 		itemLayout.itemView[itemNum].rlp = itemLayout.itemView[HallConst.ITEM_POS_BLOCK_2].rlp;
		 		break;
		 	case 2:
		 		itemLayout.itemView[itemNum].rlp = itemLayout.itemView[HallConst.ITEM_POS_BLOCK_3].rlp;
		 		break;
		}
		 if(blockPlaceView[blockCount]!=null) {
			blockPlaceView[blockCount].usedItem();
			clockUnderControl.addBlock(blockPlaceView[blockCount].itemNum);
		 }
		 blockPlaceView[blockCount] = itemLayout.itemView[itemNum];
		 blockCount++;
		 // Wraps 3 back to 0, so the three slots are reused in turn.
		 if(blockCount>2) blockCount = 0;
	}
}
