/*
 * Shows the billiard table as a zoom view and adds its two tappable sub-objects, the center and
 * the slot, to the stage.
 */
package jp.co.obraria.app.android.conanroom01.hallstage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class Billiard extends ObjectView {

	
	public Billiard(Context context, StageLayout baseLayout) {
		super(context, baseLayout);
		
		imageIDNow = R.drawable.billiard;//image
		rlp = makeRlp(200, 100, 160, 320);
	}
	
	
	
	
	@Override
	public void startObjectEvent(){
		
		if(mBaseLayout.looking == 0){
			
			setImageResource(imageIDNow);
			mBaseLayout.looking = 1;
			showImage();
			
			// Both sub-views are looked up by key in the stage object map and added only on entry
			// to level 1, the level at which BilliardCenter and BilliardSlot react.
			mBaseLayout.addViewRlp(mBaseLayout.mStageBasicManager.stageObjectsMap.get("billiardCenter"));
			mBaseLayout.addViewRlp(mBaseLayout.mStageBasicManager.stageObjectsMap.get("billiardSlot"));
			
		}else if(mBaseLayout.looking == 1){
			
			//ずーむ
			
		}
		
	}
	
	
	




	
}
