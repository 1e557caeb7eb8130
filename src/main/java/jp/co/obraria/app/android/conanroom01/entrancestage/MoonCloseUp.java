/*
 * Moon close-up that runs a two-step item puzzle once looking is 2. In status 0, touching it with
 * the sharpener chosen trades the sharpener for the moon paper. In status 1, a touch trades the
 * driver for the mirror and updates the shared "picMoon" and "west" images.
 */
package jp.co.obraria.app.android.conanroom01.entrancestage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class MoonCloseUp extends ObjectView {

	public MoonCloseUp(Context context, StageLayout baseLayout) {
		super(context, baseLayout);
		imageIDNow = R.drawable.moonup1;
		rlp = makeRlp(60, 60, 95, 180);
	}

	@Override
	public void startObjectEvent() {
		// The close-up is entered from the picture view; raising looking to 2 sends the next tap
		// to the puzzle branch.
		if(mBaseLayout.looking == 1){
			setImageResource(imageIDNow);
			mBaseLayout.looking = 2;
			showImage();
		}
		else if(mBaseLayout.looking == 2){
			if(objectStatus == 0){
				if(checkTouch(100,100,160,210)){
					if(mBaseLayout.mItemBasicManager.choiceItemNum == EntranceConst.ITEM_SHARPENER){
						// The sharpener must also have itemStatus 1; with any other status the
						// touch is ignored and status stays 0.
						if(mBaseLayout.mItemBasicManager.itemLayout.itemView[EntranceConst.ITEM_SHARPENER].itemStatus == 1){
							//アイテム操作
							mBaseLayout.mItemBasicManager.getItem(EntranceConst.ITEM_MOONPAPER);
							mBaseLayout.mItemBasicManager.useItem(EntranceConst.ITEM_SHARPENER);
							imageIDNow = R.drawable.moonup2;
							setImageResource(imageIDNow);
							objectStatus = 1;
							// cantBacktoWall stays true between the two steps and is cleared once
							// the mirror is taken.
							cantBacktoWall = true;
						}
					}
				}
			}
			else if(objectStatus == 1){
				// No chosen item is checked here: any touch in the same area ends the puzzle at
				// status 2, after which taps do nothing.
				if(checkTouch(100,100,160,210)){
					//アイテム操作
					mBaseLayout.mItemBasicManager.getItem(EntranceConst.ITEM_MIRROR);
					mBaseLayout.mItemBasicManager.useItem(EntranceConst.ITEM_DRIVER);
					imageIDNow = R.drawable.moonup3;
					setImageResource(imageIDNow);
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("picMoon").imageIDNow =
						R.drawable.picmoon3;
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("picMoon").setImageResource(
						R.drawable.picmoon3);
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("west").setImageResource(
						R.drawable.st1_west3);
					objectStatus = 2;
					cantBacktoWall = false;
				}
			}
		}

	}
}
