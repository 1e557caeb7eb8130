/*
 * A wash-stand tap driven by objectStatus once the close view is open (looking 1) and the touch
 * lands in the tap area. Status 0 only plays a sound. At 1 it either attaches the selected hose,
 * moving to 3, or opens the tap, moving to 2. At 2 it closes the tap, or fills selected boots
 * whose itemStatus is 2 and closes 4 seconds later. At 4 it runs water through the hose, moves the
 * ditch objects on and ends at 5. WaterCock sets status 1 when its valve opens, and backToWall
 * shuts a tap left running.
 */
package jp.co.obraria.app.android.conanroom01.prisonstage;

import android.content.Context;
import android.os.Handler;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;
import jp.co.obraria.app.android.lib.commons.log.DLog;

public class WashStand extends ObjectView {

	public WashStand(Context context, StageLayout baseLayout) {
		super(context, baseLayout);

		imageIDNow = R.drawable.washstand1;
		rlp = makeRlp(60, 60, 200, 275);
	}

	/**
	 * ここでイベントを設置
	 */
	public void startObjectEvent(){
		// ---イベント設置側---
		if(mBaseLayout.looking==0){
			this.setImageResource(imageIDNow);
			mBaseLayout.looking = 1;
			// imageIDNow is what the close view shows. The open-tap image is set without changing
			// it, so a later visit opens on washstand1.
			this.showImage();
		}else if(mBaseLayout.looking==1){
			// 水道の処理 -------------------------
			DLog.d("水道処理",String.valueOf(objectStatus));
			// タッチ判定
			if(checkTouch(240,260,160,110)){

				// 状況に沿った処理
				// 1-1 水道栓を開く（水の音が鳴る）
				if(objectStatus == 0){
					// Before the valve has set status 1 the tap only makes its sound and no state
					// changes.
					SoundBase.getInstance().playSESoundFile("openfaucet.ogg", null);
				}
				// 1-1-2 水道栓を開ける
				else if(objectStatus == 1){
					if(mBaseLayout.mItemBasicManager.choiceItemNum == PrisonConst.ITEM_HOSE){
						imageIDNow = R.drawable.washstand4;
						this.setImageResource(imageIDNow);
						objectStatus = 3;
						// The hose is marked in its item view and the object keyed "east" in the
						// stage map gets a new image.
						mBaseLayout.mItemBasicManager.itemLayout.itemView[PrisonConst.ITEM_HOSE].itemStatus = 1;
						mBaseLayout.mStageBasicManager.stageObjectsMap.get("east").setImageResource(R.drawable.st2_east2);

					}else{
						// ノベル発生
						if(!PrisonNovelData.NOVEL_31){
							// The static flag is set before the novel starts, so novel 31 plays
							// only on the first opening while the flag stays true.
							PrisonNovelData.NOVEL_31 = true;
							mBaseLayout.mStageBasicManager.mNovelView.startNovel(31);
						}

						// 画像変化・SE再生
						this.setImageResource(R.drawable.washstand2);
						objectStatus = 2;
						SoundBase.getInstance().playSESoundFile("openfaucet.ogg", null);
						// The looping water sound is stopped by each path that closes the tap.
						SoundBase.getInstance().playSESoundFile("water.ogg", "loop");
					}
				}
				// 1-2 水道栓を閉じる
				else if(objectStatus == 2){
					// ブーツを持ってない場合
					if(mBaseLayout.mItemBasicManager.choiceItemNum != PrisonConst.ITEM_BOOTS || mBaseLayout.mItemBasicManager.itemLayout.itemView[PrisonConst.ITEM_BOOTS].itemStatus != 2){
						// Reached unless the boots are both selected and at itemStatus 2. Boots
						// that are selected but already at 3 just close the tap.
						this.setImageResource(R.drawable.washstand1);
						objectStatus = 1;
						SoundBase.getInstance().stopSESoundFile("water.ogg");
						SoundBase.getInstance().playSESoundFile("closefaucet.ogg", null);
					}
					// ブーツを持ってる場合
					else{
						// cantBacktoWall stays true until the delayed task ends, so a second tap
						// in those 4 seconds cannot pour twice.
						if(!cantBacktoWall){
							// ブーツをアイテムリストから消す
							mBaseLayout.mItemBasicManager.useItem(PrisonConst.ITEM_BOOTS);
							// The boots leave the list and their view is cleared of usedThis; the
							// delayed task gives them back filled.
							mBaseLayout.mItemBasicManager.itemLayout.itemView[PrisonConst.ITEM_BOOTS].usedThis = false;

							// ブーツに水を入れる（ブーツのイメージを変える）
							this.setImageResource(R.drawable.washstand3);
							cantBacktoWall = true;
							cantTouchFlag = true;
							SoundBase.getInstance().playSESoundFile("pourboots.ogg", null);

							// 4秒後に水道を閉じる
							Handler uiThreadHandler = new Handler();
					        // A Handler made with no arguments binds to the calling thread's
					        // looper, so this task runs on that thread after 4000 ms.
					        uiThreadHandler.postDelayed(new Runnable() {
				            @Override
				            public void run() {
				            	// 画像を変化する
								mBaseLayout.mItemBasicManager.itemLayout.itemView[PrisonConst.ITEM_BOOTS].setImageResource(R.drawable.itemboots4);
								mBaseLayout.mItemBasicManager.itemLayout.itemView[PrisonConst.ITEM_BOOTS].itemStatus = 3;
								// The boots come back at itemStatus 3 with the filled image, so
								// they no longer match the pouring branch.
								mBaseLayout.mItemBasicManager.getItem(PrisonConst.ITEM_BOOTS);
								WashStand.this.setImageResource(R.drawable.washstand1);
								// Status returns to 1, so the next tap opens the tap again.
								objectStatus = 1;
								SoundBase.getInstance().stopSESoundFile("water.ogg");
								SoundBase.getInstance().playSESoundFile("closefaucet.ogg", null);
								cantBacktoWall = false;
								cantTouchFlag = false;
				            }
					        }, 4000);
						}
					}
				}
				else if(objectStatus == 3){

				}
				// 1-3 ホースの先から水を出す
				else if(objectStatus == 4){
					// 隣の溝の状況を変化させる
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchLeft").objectStatus = 4;
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchRight").objectStatus = 1;
					// ditchCenter moves from 0 or 5 to 2, from 1 or 6 to 3 and from 7 to 4. Any
					// other status is left as it is.
					if(mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchCenter").objectStatus == 0 || mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchCenter").objectStatus == 5){
						mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchCenter").objectStatus = 2;
					}else if(mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchCenter").objectStatus == 1 || mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchCenter").objectStatus == 6){
						mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchCenter").objectStatus = 3;
					}else if(mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchCenter").objectStatus == 7){
						mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchCenter").objectStatus = 4;
					}
					this.setImageResource(R.drawable.washstand5);
					objectStatus = 5;
					SoundBase.getInstance().playSESoundFile("openfaucet.ogg", null);
					SoundBase.getInstance().playSESoundFile("hosewater.ogg", null);
					// Static flag that lasts across objects, set every time the hose runs.
					PrisonConst.filledWaterOnce = true;
				}
				// 1-4 流しの状態
				else if(objectStatus == 5){

				}
			}
		}else if(mBaseLayout.looking == 2){

		}
	}

	/**
	 * 　　オブジェクトを壁面に戻す処理
	 * 　　通常のオブジェクトで、拡大された時クリックで戻す処理を行う
	 */
	public void backToWall(){
		super.backToWall();
		// A tap left open at 2 is closed when leaving the close view: the loop sound stops, and
		// status goes back to 1 so the next visit can open it again.
		if(objectStatus == 2){
			objectStatus = 1;
			SoundBase.getInstance().stopSESoundFile("water.ogg");
			SoundBase.getInstance().playSESoundFile("closefaucet.ogg", null);
		}else{

		}
	}
}
