/*
 * Handles a two-position switch that toggles the stage lighting. At view depth 2 the first event
 * shows the image that matches objectStatus and moves the shared mBaseLayout.looking value to 3.
 * After that, touches inside the switch area flip it. Switching on sets PrisonConst.onlight to 1
 * if it was 0 and swaps the images of the stage objects keyed "north", "grid" and "gridLock".
 * Switching off sets onlight to 2 and swaps those objects to a third set of images.
 */
package jp.co.obraria.app.android.conanroom01.prisonstage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class RotateDevSwitch extends ObjectView {

	public RotateDevSwitch(Context context, StageLayout baseLayout) {
		super(context, baseLayout);
		imageIDNow = R.drawable.rotatedevswitchoff;
		// The four numbers match the checkTouch call in the depth 3 branch, so the drawn area and
		// the touch area coincide; change both together.
		rlp = makeRlp(100,100,160,215);
	}	

	@Override
	public void startObjectEvent() {
		if(mBaseLayout.looking == 2){
			imageIDNow = R.drawable.rotatedevswitchoff;
			if(objectStatus == 0){
				imageIDNow = R.drawable.rotatedevswitchoff;
			}
			else if (objectStatus == 1) {
				imageIDNow = R.drawable.rotatedevswitchon;
			}
			setImageResource(imageIDNow);
			// With looking at 3, the next event takes the touch branch instead of redrawing.
			mBaseLayout.looking = 3;
			showImage();
		}
		else if(mBaseLayout.looking == 3){
			if(checkTouch(100, 100, 160, 215)){
				SoundBase.getInstance().playSESoundFile("switch.ogg",null);
				if(objectStatus == 0){
					// onlight goes from 0 to 1 only on the first switch-on; after any switch-off
					// it is 2, and later switch-ons leave it at 2.
					if(PrisonConst.onlight == 0){
						PrisonConst.onlight = 1;
					}
					setImageResource(R.drawable.rotatedevswitchon);
					objectStatus = 1;
					//スイッチオンすると、電気がつく
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("north").setImageResource(R.drawable.st2_north2);
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("grid").imageIDNow = R.drawable.grid2;
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("grid").setImageResource(R.drawable.grid2);
					// Only grid's objectStatus is touched, and the switch-off branch leaves it at
					// 1, so grid keeps status 1 after the first switch-on.
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("grid").objectStatus = 1;
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("gridLock").imageIDNow = R.drawable.gridlock2;
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("gridLock").setImageResource(R.drawable.gridlock2);
					//81ノベル
					if(!PrisonNovelData.NOVEL_81){
						PrisonNovelData.NOVEL_81 = true;
						mBaseLayout.mStageBasicManager.mNovelView.startNovel(81);
					}
				}
				else if(objectStatus == 1){
					PrisonConst.onlight = 2;
					setImageResource(R.drawable.rotatedevswitchoff);
					objectStatus = 0;
					//スイッチオフすると リセットされる
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("north").setImageResource(R.drawable.st2_north3);
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("grid").imageIDNow = R.drawable.grid3;
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("grid").setImageResource(R.drawable.grid3);
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("gridLock").imageIDNow = R.drawable.gridlock3;
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("gridLock").setImageResource(R.drawable.gridlock3);
				}
			}
		}
		
	}

}
