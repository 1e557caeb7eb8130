/*
 * Moon picture on the wall: a tap at looking 0 shows it, raises looking to 1 and adds the
 * "moonPlate" view.
 */
package jp.co.obraria.app.android.conanroom01.entrancestage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class PicMoon extends ObjectView {

	public PicMoon(Context context, StageLayout baseLayout) {
		super(context, baseLayout);
		imageIDNow = R.drawable.picmoon1;
		rlp = makeRlp(110, 70, 160, 210);
	}

	@Override
	public void startObjectEvent() {
		if(mBaseLayout.looking == 0){
			setImageResource(imageIDNow);
			mBaseLayout.looking = 1;
			showImage();
			mBaseLayout.addViewRlp(mBaseLayout.mStageBasicManager.stageObjectsMap.get("moonPlate"));
			// Status 1 comes from LazerSwitch; without it the moon close-up cannot be reached from
			// this picture.
			if(objectStatus == 1){
				mBaseLayout.addViewRlp(mBaseLayout.mStageBasicManager.stageObjectsMap.get("moonCloseUp"));
			}
		}
		else if(mBaseLayout.looking == 1){
		}

	}
}
