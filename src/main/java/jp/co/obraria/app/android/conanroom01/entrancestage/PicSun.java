/*
 * Sun picture on the wall: a tap at looking 0 raises looking to 1, shows the picture and adds the
 * "sunPlate" view from stageObjectsMap; taps at looking 1 do nothing.
 */
package jp.co.obraria.app.android.conanroom01.entrancestage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class PicSun extends ObjectView {

	public PicSun(Context context, StageLayout baseLayout) {
		super(context, baseLayout);
		imageIDNow = R.drawable.picsun1;
		rlp = makeRlp(110, 70, 160, 210);
	}

	@Override
	public void startObjectEvent() {
		if(mBaseLayout.looking == 0){
			mBaseLayout.looking = 1;
			setImageResource(imageIDNow);
			showImage();
			mBaseLayout.addViewRlp(mBaseLayout.mStageBasicManager.stageObjectsMap.get("sunPlate"));
		}
		else if(mBaseLayout.looking == 1){
		}

	}

}
