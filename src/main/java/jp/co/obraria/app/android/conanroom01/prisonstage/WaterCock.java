/*
 * A valve that opens in its close view (looking 1). A tap in its area plays a sound, shows an
 * image matching its status and moves looking to 2. There, with status 0 and the bulb selected,
 * the bulb is used and status becomes 1. At status 1 a tap opens the valve, sets the washStand
 * object to 1 and ends at 2.
 */
package jp.co.obraria.app.android.conanroom01.prisonstage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class WaterCock extends ObjectView {

	public WaterCock(Context context, StageLayout baseLayout) {
		super(context, baseLayout);

		imageIDNow = R.drawable.watercock1;
		rlp = makeRlp(40, 40, 202, 360);
	}

	/**
	 * ここでイベントを設置
	 */
	public void startObjectEvent(){
		// ---イベント設置側---
		if(mBaseLayout.looking==0){
			this.setImageResource(imageIDNow);
			mBaseLayout.looking = 1;
			this.showImage();
		}else if(mBaseLayout.looking==1){
			// タッチ判定
			if(checkTouch(320,300,160,200)){
				SoundBase.getInstance().playSESoundFile("openwatercock.ogg", null);
				if(objectStatus == 0){
					// 画像チェンジ 電球を取る前
					this.setImageResource(R.drawable.watercock2);
				}else if(objectStatus == 1){
					// 画像チェンジ　電球を取った後
					this.setImageResource(R.drawable.watercock3);
				}else if(objectStatus == 2){
					// 画像チェンジ　開栓後
					this.setImageResource(R.drawable.watercock4);
				}
				// looking moves to 2 even when no image is changed, so the following taps go to
				// the bulb and valve branch.
				mBaseLayout.looking=2;
			}
		}else if(mBaseLayout.looking==2){
			// タッチ判定
			if(checkTouch(320,300,160,200)){
				// 電球を取った後の処理
				if(objectStatus == 0){
					// 電球を選択している時の処理
					if(mBaseLayout.mItemBasicManager.choiceItemNum == PrisonConst.ITEM_BULB){
						// Only a selected bulb moves status past 0; tapping with any other item
						// does nothing.
						mBaseLayout.mItemBasicManager.useItem(PrisonConst.ITEM_BULB);
						this.setImageResource(R.drawable.watercock3);
						objectStatus = 1;

						SoundBase.getInstance().playSESoundFile("bulb.ogg", null);
					}
				// 水道栓を開ける
				}else if(objectStatus == 1){
					// 画像変化・SE再生
					this.setImageResource(R.drawable.watercock3);
					// This status change is what lets WashStand open its tap instead of only
					// playing a sound.
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("washStand").objectStatus = 1;
					this.setImageResource(R.drawable.watercock4);
					objectStatus = 2;
					SoundBase.getInstance().playSESoundFile("openfaucet.ogg", null);
				}else if(objectStatus == 2){

				}
			}
		}
	}
}
