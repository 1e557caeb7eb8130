/*
 * Gate lock view on the entrance stage. A first tap zooms in on it, and while zoomed a tap in the
 * pencil's area hands over the pencil once. Its image follows the pencil's state: gatelock1 while
 * checkItemIsNew(ITEM_PENCIL) is true, gatelock2 otherwise.
 */
package jp.co.obraria.app.android.conanroom01.entrancestage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class GateLock extends ObjectView {

	public GateLock(Context context, StageLayout baseLayout) {
		super(context, baseLayout);

		imageIDNow = R.drawable.gatelock2;
		if(mBaseLayout.mItemBasicManager.checkItemIsNew(EntranceConst.ITEM_PENCIL)){
			imageIDNow = R.drawable.gatelock1;
		}

		rlp = makeRlp(100, 100, 160, 280);
	}

	public void startObjectEvent(){
		// looking 1 is the stage's unzoomed state. This tap shows the view and moves to 2, so only
		// the next tap can reach the pencil.
		if(mBaseLayout.looking == 1){
			setImageResource(imageIDNow);
			mBaseLayout.looking = 2;
			showImage();
		}else if(mBaseLayout.looking == 2){
			if(mBaseLayout.mItemBasicManager.checkItemIsNew(EntranceConst.ITEM_PENCIL)){
				if(checkTouch(35, 300, 30, 115)){
					mBaseLayout.mItemBasicManager.getItem(EntranceConst.ITEM_PENCIL);
					// Switching to gatelock2 matches what the constructor picks once the check
					// turns false.
					imageIDNow = R.drawable.gatelock2;
					setImageResource(imageIDNow);
				}
			}
		}
	}
}
