/*
 * Moon plate close-up: a tap at looking 1 shows it and raises looking to 2. After that, a touch in
 * the checkTouch(200, 90, 160, 250) area with the mirror chosen switches the image to p2003 and
 * sets status 2.
 */
package jp.co.obraria.app.android.conanroom01.entrancestage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class MoonPlate extends ObjectView {

	public MoonPlate(Context context, StageLayout baseLayout) {
		super(context, baseLayout);
		imageIDNow = R.drawable.moonplate;
		rlp = makeRlp(60, 50, 160, 340);
	}


	@Override
	public void startObjectEvent() {
		if(mBaseLayout.looking == 1){
			setImageResource(imageIDNow);
			mBaseLayout.looking = 2;
			showImage();
		}
		else if(mBaseLayout.looking == 2){
			if(checkTouch(200,90,160,250)){
				if(mBaseLayout.mItemBasicManager.choiceItemNum == EntranceConst.ITEM_MIRROR){
					imageIDNow = R.drawable.p2003;
					setImageResource(imageIDNow);
					objectStatus = 2;
				}
			}
		}

	}
}
