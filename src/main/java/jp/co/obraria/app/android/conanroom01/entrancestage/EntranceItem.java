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
				new ItemInfo(8, 1, R.drawable.itemcard),						// カード
				new ItemInfo(5, 5, R.drawable.itemdriver),					// ドライバー
				new ItemInfo(3, 3, R.drawable.itemhandle1),							// ハンドル
				new ItemInfo(1, 1, R.drawable.itemmemo1),						// メモ
				new ItemInfo(7, 7, R.drawable.itemmirror),						// 鏡
				new ItemInfo(6, 6, R.drawable.itemmoonpaper1),					// 月型の紙
				new ItemInfo(2, 2, R.drawable.itempencil1),							// 鉛筆
				new ItemInfo(4, 4, R.drawable.itemsharpener1),						// 鉛筆削り
		};
		itemMax = itemSetterInfo.length; 
		itemLayout = new ItemLayout(mContext, itemMax, itemSetterInfo, this);
		rl.addView(itemLayout);
	}
	
	
	@Override
	public void startEvent(int itemNum, int itemStatus, ItemView itemview) {
		// Only items the player already holds react; touches on items not yet obtained fall
		// through with no effect.
		if(itemview.hadThis) {
			DLog.d("itemEntrance", "startEventに入った！");
			if (itemNum == 8) {
				// カード
				if (itemLayout.itemView[itemNum].itemStatus == 0) {
					itemview.setImageResource(R.drawable.itemcard_1);
					itemLayout.itemView[itemNum].itemStatus = 1;
					// サウンド(get.ogg)を再生
					SoundBase.getInstance().playSESoundFile("get.ogg", null);
				}
			} else if (itemNum == 5) {
				// ドライバー
			} else if (itemNum == 3) {
				// ハンドル
				if (itemStatus == 0) {
					itemview.setImageResource(R.drawable.itemhandle2);
					itemview.itemStatus = 1;
				} else if (itemStatus == 1) {
					// 鉛筆を選んで穴の位置をタッチすると差し込む
					if (checkItemTouchPos(itemview, 80, 80, 120, 200) 
							&& choiceItemNum == 2) {
						useItem(2);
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
						getBackItem(2);
						itemview.itemStatus = 1;
						// サウンド(search2.ogg)を再生
						SoundBase.getInstance().playSESoundFile("search2.ogg", null);
					}
				}
			} else if (itemNum == 1) {
				// メモ＋削った鉛筆
	    		if(itemLayout.itemView[itemNum].itemStatus == 0 && choiceItemNum == 2 && itemLayout.itemView[choiceItemNum].itemStatus == 1){
	    			// サウンド(pencil.ogg)を再生
	    			SoundBase.getInstance().playSESoundFile("pencil.ogg", null);
	    			itemLayout.itemView[itemNum].setImageResource(R.drawable.itemmemo2);
	    			itemLayout.itemView[itemNum].itemStatus = 1;
	    			// novel
					if (EntranceNovelData.NOVEL_21 == false) {
						EntranceNovelData.NOVEL_21 = true;
						mStageManager.mNovelView.startNovel(21);
					}
	    		}
			} else if (itemNum == 7) {
				// 鏡
			} else if (itemNum == 6) {
				// 月型の紙
				if (itemLayout.itemView[itemNum].itemStatus == 0) {
					itemLayout.itemView[itemNum].setImageResource(R.drawable.itemmoonpaper2);
					itemLayout.itemView[itemNum].itemStatus = 1;
				} else if (itemLayout.itemView[itemNum].itemStatus == 1) {
					// Second touch on the moon paper hands out card 8, then jumps the status
					// straight to 3, so this branch runs only once.
					getItem(8);
					itemLayout.itemView[itemNum].setImageResource(R.drawable.itemmoonpaper1);
					itemLayout.itemView[itemNum].itemStatus = 3;
				} else if (itemLayout.itemView[itemNum].itemStatus == 3 
						&& choiceItemNum == 7) {
					// Novel 51 starts only at status 3 with the mirror (7) selected, and its flag
					// stops a repeat.
					if (EntranceNovelData.NOVEL_51 == false) {
						EntranceNovelData.NOVEL_51 = true;
						mStageManager.mNovelView.startNovel(51);
					}
					itemview.itemStatus = 4;
				}
			} else if (itemNum == 2) {
				// 鉛筆＋鉛筆削り
				if (choiceItemNum == 4) {
					if (itemLayout.itemView[itemNum].itemStatus == 0) {
						itemLayout.itemView[itemNum].setImageResource(R.drawable.itempencil2);
						itemLayout.itemView[itemNum].itemStatus = 1;
						// サウンド(get.ogg)を再生
						SoundBase.getInstance().playSESoundFile("get.ogg", null);
					} else if (itemLayout.itemView[itemNum].itemStatus == 1 && itemLayout.itemView[1].itemStatus > 0) {	// メモ済み
						itemLayout.itemView[itemNum].setImageResource(R.drawable.itempencil3);
						itemLayout.itemView[itemNum].itemStatus = 2;
						// サウンド(get.ogg)を再生
						SoundBase.getInstance().playSESoundFile("get.ogg", null);
					}
				}
			} else if (itemNum == 4) {
				// 鉛筆削り＋ドライバー
				if (choiceItemNum == 5) {
					itemLayout.itemView[itemNum].setImageResource(R.drawable.itemsharpener2);
					itemLayout.itemView[itemNum].itemStatus = 1;
					// サウンド(get.ogg)を再生
					SoundBase.getInstance().playSESoundFile("get.ogg", null);
				}
			}
		}
	}
	
}
