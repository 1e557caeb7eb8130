/*
 * Chair that gives one ball: at level 1, a tap in its 80x80 area while objectStatus is 0 gives
 * ITEM_BALL, swaps to chair2 and sets status 1 so it cannot give again.
 */
package jp.co.obraria.app.android.conanroom01.hallstage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class Chair extends ObjectView {

	
	public Chair(Context context, StageLayout baseLayout) {
		super(context, baseLayout);
		
		imageIDNow = R.drawable.chair1;//image
		rlp = makeRlp(60, 60, 110, 350);
	}
	
	
	
	
	@Override
	public void startObjectEvent(){
		
		if(mBaseLayout.looking == 0){
			
			setImageResource(imageIDNow);
			mBaseLayout.looking = 1;
			showImage();
			
		}else if(mBaseLayout.looking == 1){
			
			//チェック
			
			if(checkTouch(80, 80, 140, 200) && objectStatus == 0){
				
				mBaseLayout.mItemBasicManager.getItem(HallConst.ITEM_BALL);
				imageIDNow = R.drawable.chair2;
				setImageResource(imageIDNow);
				objectStatus = 1;
				// Shared static count, raised only once here because status 1 blocks repeats.
				HallConst.beingBallCount++;
				
			}
			
		}
		
	}






	
	
}
