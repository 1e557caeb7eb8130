/*
 * Side table that opens at looking 0 and adds the "underTable" view and, unless its status is 1,
 * the "hikidashi" view.
 */
package jp.co.obraria.app.android.conanroom01.entrancestage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class Sidetable extends ObjectView {

	public Sidetable(Context context, StageLayout baseLayout) {
		super(context, baseLayout);
		imageIDNow = R.drawable.sidetable1;
		rlp = makeRlp(70, 80, 160, 310);
	}

	@Override
	public void startObjectEvent() {
		if(mBaseLayout.looking == 0){
			mBaseLayout.looking = 1;
			showImage();
			setImageResource(imageIDNow);
			mBaseLayout.addViewRlp(mBaseLayout.mStageBasicManager.stageObjectsMap.get("underTable"));
			// LazerSwitch sets status 1 together with the sidetable3 image.
			if(objectStatus != 1){
				mBaseLayout.addViewRlp(mBaseLayout.mStageBasicManager.stageObjectsMap.get("hikidashi"));
			}
		}
		else if(mBaseLayout.looking == 1){
			if(objectStatus == 1){
				// At status 1 any touch in this area hands out ITEM_DRIVER, restores sidetable1
				// and adds "hikidashi". Status then returns to 0, so the driver is given once each
				// time status reaches 1.
				if(checkTouch(320,200,0,0)){
					imageIDNow = R.drawable.sidetable1;
					setImageResource(imageIDNow);
					mBaseLayout.mItemBasicManager.getItem(EntranceConst.ITEM_DRIVER);
					mBaseLayout.addViewRlp(mBaseLayout.mStageBasicManager.stageObjectsMap.get("hikidashi"));
					objectStatus = 0;
				}
			}
		}
	}

}
