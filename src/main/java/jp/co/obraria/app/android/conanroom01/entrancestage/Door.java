/*
 * Door object that moves the stage's looking value from 0 (far) to 1 (near) to 2 (detail) on
 * successive taps. In the near view it picks an open image from the inputDevice object's status
 * and the handle item's state, plays the opening sound and starts novel 11 the first time.
 * backToWall plays the closing sound only when the door was opened.
 */
package jp.co.obraria.app.android.conanroom01.entrancestage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

/**
 * 扉に該当するクラス
 */

public class Door extends ObjectView{

	public Door(Context context, StageLayout baseLayout){
		super(context,baseLayout);
		
		imageIDNow = R.drawable.door1;//開いていない状態
		rlp = makeRlp(110,200,160,190);
	}
	
	@Override
	public void startObjectEvent(){
		if(mBaseLayout.looking == 0){//部屋内の遠い状態
			setImageResource(imageIDNow);
			mBaseLayout.looking = 1;//近くで見ている状態にする
			showImage();
		}else if(mBaseLayout.looking == 1){//部屋内の近い状態なら
			// Example: inputDevice status 1 and handle held gives door4; if the handle was used
			// instead, its itemView status 3 gives door4 and any other status gives door3; an
			// inputDevice status of 0 always gives door2. The map must hold an "inputDevice"
			// entry, or this dereference throws.
			if(mBaseLayout.mStageBasicManager.stageObjectsMap.get("inputDevice").objectStatus > 0
					&& mBaseLayout.mItemBasicManager.checkHave(EntranceConst.ITEM_HANDLE) == true){//取っ手を持っている時
				setImageResource(R.drawable.door4);//扉が開いている状態をセット
			}else if(mBaseLayout.mStageBasicManager.stageObjectsMap.get("inputDevice").objectStatus > 0
					&& mBaseLayout.mItemBasicManager.checkUsed(EntranceConst.ITEM_HANDLE) == true){//取っ手を使った後
				
				if(mBaseLayout.mItemBasicManager.itemLayout.itemView[EntranceConst.ITEM_HANDLE].itemStatus == 3){
					setImageResource(R.drawable.door4);//扉が開いている状態をセット
				}else{
					setImageResource(R.drawable.door3);//扉が半開き状態をセット
				}
				
			}else{
				setImageResource(R.drawable.door2);//扉が途中まで開いている状態をセット
			}
			mBaseLayout.addViewRlp(mBaseLayout.mStageBasicManager.stageObjectsMap.get("inputDevice"));//並び順のため入力装置を追加し直す
			SoundBase.getInstance().playSESoundFile("opendoor.ogg", null);
			
			//11ノベルイベント 扉を開けたときに一度だけ
			if(! EntranceNovelData.NOVEL_11){
				// The static flag is set before the novel starts, so novel 11 runs once for the
				// stage no matter how often the door is opened.
				EntranceNovelData.NOVEL_11 = true;
				mBaseLayout.mStageBasicManager.mNovelView.startNovel(11);
			}
			
			mBaseLayout.looking = 2;//細かい状態にする
		}
	}
	
	@Override
	public void backToWall(){
		
		//扉を開けている時のみ閉じる音を鳴らす
		if (mBaseLayout.looking > 1) {
			SoundBase.getInstance().playSESoundFile("closedoor.ogg", null);
		}
		
		//扉を閉じる
		super.backToWall();
	}
}
