/*
 * Sets up the entrance stage's item bar and handles taps on items, changing images, per-item
 * status numbers and sounds as items are combined. The constructor builds nine ItemInfo entries
 * and hands them to an ItemLayout that it adds to the given layout. startEvent branches on the
 * tapped item's ID, reads and writes status numbers in itemLayout.itemView, and compares
 * choiceItemNum with other item IDs. The steps depend on each other: the pencil must be sharpened
 * once before it can write on the memo, and the memo must be written on before the pencil can be
 * sharpened a second time.
 */
package jp.co.obraria.app.android.conanroom01.entrancestage;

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

public class EntranceItem extends ItemBase {

	public EntranceItem(Context context, Activity activity, RelativeLayout rl) {
		super(context, activity, rl);

		mContext = context;
		mActivity = activity;

		// 配置アイテム = ＜{ID},{数値},{画像} ＞
		ItemInfo[] itemSetterInfo = {
				new ItemInfo(0, 1, R.drawable.itemcard),						// カード
				new ItemInfo(EntranceConst.ITEM_CARD1, 1, R.drawable.itemcard),						// カード
				new ItemInfo(EntranceConst.ITEM_DRIVER, 5, R.drawable.itemdriver),					// ドライバー
				new ItemInfo(EntranceConst.ITEM_HANDLE, 3, R.drawable.itemhandle1),							// ハンドル
				new ItemInfo(EntranceConst.ITEM_MEMO, 1, R.drawable.itemmemo1),						// メモ
				new ItemInfo(EntranceConst.ITEM_MIRROR, 7, R.drawable.itemmirror),						// 鏡
				new ItemInfo(EntranceConst.ITEM_MOONPAPER, 6, R.drawable.itemmoonpaper1),					// 月型の紙
				new ItemInfo(EntranceConst.ITEM_PENCIL, 2, R.drawable.itempencil1),							// 鉛筆
				new ItemInfo(EntranceConst.ITEM_SHARPENER, 4, R.drawable.itemsharpener1),						// 鉛筆削り
		};
		// itemMax follows the array length. startEvent indexes itemLayout.itemView by item ID, so
		// every ID in this table must be a valid index there.
		itemMax = itemSetterInfo.length; 
		itemLayout = new ItemLayout(mContext, itemMax, itemSetterInfo, this);
		rl.addView(itemLayout);
	}
	
	
	@Override
	public void startEvent(int itemNum, int itemStatus, ItemView itemview) {
		// Taps on items whose hadThis flag is false are ignored entirely.
		if(itemview.hadThis) {
			DLog.d("itemEntrance", "startEventに入った！");
			if (itemNum == EntranceConst.ITEM_CARD1) {
				// カード
				if (itemLayout.itemView[itemNum].itemStatus == 0) {
					itemview.setImageResource(R.drawable.itemcard_1);
					itemLayout.itemView[itemNum].itemStatus = 1;
					// サウンド(get.ogg)を再生
					SoundBase.getInstance().playSESoundFile("get.ogg", null);
				}
			} else if (itemNum == EntranceConst.ITEM_DRIVER) {
				// ドライバー
			} else if (itemNum == EntranceConst.ITEM_HANDLE) {
				// ハンドル
				if (itemStatus == 0) {
					itemview.setImageResource(R.drawable.itemhandle2);
					itemview.itemStatus = 1;
				} else if (itemStatus == 1) {
					// 鉛筆を選んで穴の位置をタッチすると差し込む
					if (checkItemTouchPos(itemview, 80, 80, 120, 200) 
							&& choiceItemNum == EntranceConst.ITEM_PENCIL) {
						useItem(EntranceConst.ITEM_PENCIL);
						itemview.setImageResource(R.drawable.itemhandle3);
						itemview.itemStatus = 2;
						// サウンド(get.ogg)を再生
						SoundBase.getInstance().playSESoundFile("get.ogg", null);
					} else {
						itemview.setImageResource(R.drawable.itemhandle1);
						itemview.itemStatus = 0;
					}
				} else if (itemStatus == 2) {
					// 差し込んだ鉛筆を取り戻す
					if (checkItemTouchPos(itemview, 50,50,75,125)) {
						itemview.setImageResource(R.drawable.itemhandle2);
						getBackItem(EntranceConst.ITEM_PENCIL);
						itemview.itemStatus = 1;
						// サウンド(search2.ogg)を再生
						SoundBase.getInstance().playSESoundFile("search2.ogg", null);
					}
				}
			} else if (itemNum == EntranceConst.ITEM_MEMO) {
				// メモ＋削った鉛筆
	    		if(itemLayout.itemView[itemNum].itemStatus == 0 && choiceItemNum == EntranceConst.ITEM_PENCIL && itemLayout.itemView[choiceItemNum].itemStatus == 1){
	    			// サウンド(pencil.ogg)を再生
	    			SoundBase.getInstance().playSESoundFile("pencil.ogg", null);
	    			// This is reached only when the memo is at status 0 and the chosen pencil is
	    			// at status 1 (sharpened once). A pencil at status 0 or 2 leaves the memo
	    			// unchanged.
	    			itemLayout.itemView[itemNum].setImageResource(R.drawable.itemmemo2);
	    			itemLayout.itemView[itemNum].itemStatus = 1;
	    			// novel
					if (EntranceNovelData.NOVEL_21 == false) {
						// NOVEL_21 is static and EntranceStage resets it, so this scene starts at
						// most once per stage build.
						EntranceNovelData.NOVEL_21 = true;
						mStageManager.mNovelView.startNovel(21);
					}
	    		}
			} else if (itemNum == EntranceConst.ITEM_MIRROR) {
				// 鏡
			} else if (itemNum == EntranceConst.ITEM_MOONPAPER) {
				// 月型の紙
				if (itemLayout.itemView[itemNum].itemStatus == 0) {
					// The moon paper goes through statuses 0, 1, 3 and 4, and status 2 is never
					// set. The step from 1 to 3 hands over ITEM_CARD1 through getItem and returns
					// the image to the first one.
					itemLayout.itemView[itemNum].setImageResource(R.drawable.itemmoonpaper2);
					itemLayout.itemView[itemNum].itemStatus = 1;
				} else if (itemLayout.itemView[itemNum].itemStatus == 1) {
					getItem(EntranceConst.ITEM_CARD1);
					itemLayout.itemView[itemNum].setImageResource(R.drawable.itemmoonpaper1);
					itemLayout.itemView[itemNum].itemStatus = 3;
				} else if (itemLayout.itemView[itemNum].itemStatus == 3 
						&& choiceItemNum == EntranceConst.ITEM_MIRROR) {
					if (EntranceNovelData.NOVEL_51 == false) {
						EntranceNovelData.NOVEL_51 = true;
						mStageManager.mNovelView.startNovel(51);
					}
					// No branch here handles status 4, so this is the last step of the moon-paper
					// chain.
					itemview.itemStatus = 4;
				}
			} else if (itemNum == EntranceConst.ITEM_PENCIL) {
				// 鉛筆＋鉛筆削り
				if (choiceItemNum == EntranceConst.ITEM_SHARPENER) {
					if (itemLayout.itemView[itemNum].itemStatus == 0) {
						itemLayout.itemView[itemNum].setImageResource(R.drawable.itempencil2);
						itemLayout.itemView[itemNum].itemStatus = 1;
						// サウンド(get.ogg)を再生
						SoundBase.getInstance().playSESoundFile("get.ogg", null);
					} else if (itemLayout.itemView[itemNum].itemStatus == 1 && itemLayout.itemView[EntranceConst.ITEM_MEMO].itemStatus > 0) {	// メモ済み
						// The second sharpening needs the memo at a status above 0, meaning it has
						// been written on with the once-sharpened pencil. Otherwise a pencil at
						// status 1 stays as it is.
						itemLayout.itemView[itemNum].setImageResource(R.drawable.itempencil3);
						itemLayout.itemView[itemNum].itemStatus = 2;
						// サウンド(get.ogg)を再生
						SoundBase.getInstance().playSESoundFile("get.ogg", null);
					}
				}
			} else if (itemNum == EntranceConst.ITEM_SHARPENER) {
				// 鉛筆削り＋ドライバー
				if (choiceItemNum == EntranceConst.ITEM_DRIVER) {
					// There is no status check here. Every tap with the driver chosen sets status
					// 1 again, swaps the image and replays get.ogg.
					itemLayout.itemView[itemNum].setImageResource(R.drawable.itemsharpener2);
					itemLayout.itemView[itemNum].itemStatus = 1;
					// サウンド(get.ogg)を再生
					SoundBase.getInstance().playSESoundFile("get.ogg", null);
				}
			}
		}
	}
	
}
