/*
 * Drawer view stepped by the stage's looking value. At 1 a tap zooms in, at 2 a tap opens the
 * drawer with a sound, and at 3 a tap in the memo area takes the memo once. objectStatus 0 means
 * the memo is still inside and 1 means it was taken; opening uses it to choose hikidashi2 or
 * hikidashi3.
 */
package jp.co.obraria.app.android.conanroom01.entrancestage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class Hikidashi extends ObjectView {

	public Hikidashi(Context context, StageLayout baseLayout) {
		super(context, baseLayout);

		imageIDNow = R.drawable.hikidashi1;
		rlp = makeRlp(200, 100, 100, 120);
	}

	public void startObjectEvent(){
		if(mBaseLayout.looking == 1){
			setImageResource(imageIDNow);
			mBaseLayout.looking = 2;
			showImage();
		}else if(mBaseLayout.looking == 2){
			SoundBase.getInstance().playSESoundFile("opendrawer.ogg", null);
			if(objectStatus == 0){
				setImageResource(R.drawable.hikidashi2);
			}else if(objectStatus == 1){
				setImageResource(R.drawable.hikidashi3);
			}
			mBaseLayout.looking = 3;
		}else if(mBaseLayout.looking == 3){
			// Both conditions must hold, so once the memo is taken and objectStatus is 1, further
			// taps at looking 3 do nothing.
			if(mBaseLayout.mItemBasicManager.checkItemIsNew(EntranceConst.ITEM_MEMO) && objectStatus == 0){
				if(checkTouch(180,100,160,220)){
					mBaseLayout.mItemBasicManager.getItem(EntranceConst.ITEM_MEMO);
					setImageResource(R.drawable.hikidashi3);
					objectStatus = 1;
				}
			}
		}
	}
}
