/*
 * Places the gate picture on its wall. When the wall's looking value is 0, a tap sets looking to
 * 1, shows the gate image and attaches the gateLock view taken from the stage's object map.
 */
package jp.co.obraria.app.android.conanroom01.entrancestage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class Gate extends ObjectView {

	public Gate (Context context, StageLayout sl) {
		super(context, sl);
		
		imageIDNow = R.drawable.gate;
		rlp = makeRlp(160, 250, 160, 150);
	}

	@Override
	public void startObjectEvent() {
		if(mBaseLayout.looking == 0) {
			
			// 画像1
			setImageResource(imageIDNow);
			mBaseLayout.looking = 1;
			showImage();

			// gateLockを表示
			mBaseLayout.addViewRlp(mBaseLayout.mStageBasicManager.stageObjectsMap.get("gateLock"));
		}
		else {
			// Any nonzero looking value reaches no action, so repeated taps leave the wall
			// unchanged.
			int state = mBaseLayout.looking;
			switch(state){
			case 1:
				break;
			default:
				break;
			}
		}
	}

}
