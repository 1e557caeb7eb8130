/*
 * Drives the rotating device through the layout's shared looking state. A first tap at looking 0
 * zooms in and adds the lock and code-panel sub-parts. A tap inside the area tested by checkTouch
 * at looking 1 shows the contents for the current objectStatus. Taps at looking 2 then collect the
 * item tied to that status. objectStatus is written by other parts: RotateDevLock sets it to 1
 * once the lock is turned, and RotateDevInput then sets it to 1–4 from the entered code.
 */
package jp.co.obraria.app.android.conanroom01.prisonstage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

/**
 * 回転装置オブジェクトを扱うクラスです。
 *
 */
public class RotateDev extends ObjectView{

	public RotateDev(Context context, StageLayout baseLayout) {
		super(context, baseLayout);
		imageIDNow = R.drawable.rotatedev0;
		rlp = makeRlp(60, 60, 270, 248);
	}

	/*
	 * (非 Javadoc)
	 * @see jp.co.obraria.app.android.conanroom01.base.stage.ObjectView#startObjectEvent()
	 */
	@Override
	public void startObjectEvent() {
		//動作中チェック
		if(mBaseLayout.looking == 0){
			//画像変更
			setImageResource(imageIDNow);

			//状態を動作中に変更
			mBaseLayout.looking = 1;

			//画像を拡大
			showImage();

			//部品追加
			if(objectStatus == 0){
				// The lock is added only while this device is still at status 0; once
				// RotateDevLock has set status 1, zooming in shows just the code panel.
				mBaseLayout.addViewRlp(mBaseLayout.mStageBasicManager.stageObjectsMap.get("rotateDevLock"));
			}

			mBaseLayout.addViewRlp(mBaseLayout.mStageBasicManager.stageObjectsMap.get("rotateDevInput"));

		}else if(mBaseLayout.looking == 1){

			//前面へ移動して詳細を見る
			if(checkTouch(50, 110, 60, 218)){

				// At status 0 nothing opens, yet looking still advances to 2 below, so a following
				// tap at looking 2 matches none of the 2–4 branches and does nothing.
				if(objectStatus > 0){
					//パーツを削除
					mBaseLayout.removeView(mBaseLayout.mStageBasicManager.stageObjectsMap.get("rotateDevInput"));

					SoundBase.getInstance().playSESoundFile("openbox.ogg", null);
					if(objectStatus == 1){
						//扉を開いた、ここでストーリー再生
						if(!PrisonNovelData.NOVEL_41){
							PrisonNovelData.NOVEL_41 = true;
							mBaseLayout.mStageBasicManager.mNovelView.startNovel(41);
						}

						setImageResource(R.drawable.rotatedev1);
					}else if(objectStatus == 2){
						//アイテム取得前と取得後で画像を区別
						if(mBaseLayout.mItemBasicManager.checkItemIsNew(PrisonConst.ITEM_DENCHI)){
							if(!PrisonNovelData.NOVEL_71){
								PrisonNovelData.NOVEL_71 = true;
								mBaseLayout.mStageBasicManager.mNovelView.startNovel(71);
							}
							//画像変更
							setImageResource(R.drawable.rotatedev2_1);
						}else{
							if(mBaseLayout.mStageBasicManager.stageObjectsMap.get("rotateDevSwitch").objectStatus == 0){

								//未使用状態
								setImageResource(R.drawable.rotatedev2_2);
								mBaseLayout.addView(mBaseLayout.mStageBasicManager.stageObjectsMap.get("rotateDevSwitch"), makeRlp(100, 100, 160, 215));

							}else if(mBaseLayout.mStageBasicManager.stageObjectsMap.get("rotateDevSwitch").objectStatus == 1){

								//使用状態
								setImageResource(R.drawable.rotatedev2_3);
								mBaseLayout.addView(mBaseLayout.mStageBasicManager.stageObjectsMap.get("rotateDevSwitch"), makeRlp(100, 100, 160, 215));

							}
						}
					}else if(objectStatus == 3){
						//使っているかどうかを判定
						if(mBaseLayout.mItemBasicManager.checkItemIsNew(PrisonConst.ITEM_HOSE)){
							setImageResource(R.drawable.rotatedev3_1);

							//ストーリー再生
							if(!PrisonNovelData.NOVEL_131){
								PrisonNovelData.NOVEL_131 = true;
								mBaseLayout.mStageBasicManager.mNovelView.startNovel(131);
							}
						}else{
							setImageResource(R.drawable.rotatedev3_2);
						}
					}else if(objectStatus == 4){
						//使っているかどうかを判定
						if(mBaseLayout.mItemBasicManager.checkItemIsNew(PrisonConst.ITEM_TRAIN)){
							setImageResource(R.drawable.rotatedev4_1);

							//ストーリー再生
							if(!PrisonNovelData.NOVEL_151){
								PrisonNovelData.NOVEL_151 = true;
								mBaseLayout.mStageBasicManager.mNovelView.startNovel(151);
							}
						}else{
							setImageResource(R.drawable.rotatedev4_2);
						}
					}

				}

				//状態を変更
				mBaseLayout.looking = 2;
			}

		}else if(mBaseLayout.looking == 2){

			// At looking 2 a tap collects the item for the current status while checkItemIsNew
			// still reports it, then switches to the image the looking 1 branch uses once the item
			// has been taken.
			if(objectStatus == 2){

				if(mBaseLayout.mItemBasicManager.checkItemIsNew(PrisonConst.ITEM_DENCHI)){
					mBaseLayout.mItemBasicManager.getItem(PrisonConst.ITEM_DENCHI);
					setImageResource(R.drawable.rotatedev2_2);

					//Switchを追加する
					mBaseLayout.addView(mBaseLayout.mStageBasicManager.stageObjectsMap.get("rotateDevSwitch"), makeRlp(100, 100, 160, 215));
				}

			}else if(objectStatus == 3){

				if(mBaseLayout.mItemBasicManager.checkItemIsNew(PrisonConst.ITEM_HOSE)){
					mBaseLayout.mItemBasicManager.getItem(PrisonConst.ITEM_HOSE);
					setImageResource(R.drawable.rotatedev3_2);
				}

			}else if(objectStatus == 4){

				if(mBaseLayout.mItemBasicManager.checkItemIsNew(PrisonConst.ITEM_TRAIN)){
					mBaseLayout.mItemBasicManager.getItem(PrisonConst.ITEM_TRAIN);
					setImageResource(R.drawable.rotatedev4_2);
				}

			}
		}
	}

}
