/*
 * Laser on the south wall; once the light is on, a first touch shows its close view, and leaving
 * it runs the south wolf's return logic.
 */
package jp.co.obraria.app.android.conanroom01.churchstage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class Laser extends ObjectView {

	public Laser(Context context, StageLayout baseLayout) {
		super(context, baseLayout);
		imageIDNow = R.drawable.laser1;
		
		rlp = makeRlp(50, 50, 40, 300);
	}
	public void startObjectEvent() {
		
		//光がついていないときは何もしない
		if(ChurchConst.lightSwitchOn == false) return;
		
		//looking=0で初期表示
		if(mBaseLayout.looking == 0 ) {
			
			setImageResource(imageIDNow);
			mBaseLayout.looking = 1;
			showImage();
		
		}
		else {
			
		}
	}
	
	//元の場所に戻る
	public void backToWall() {
		
		// Found through the stage map, so this works only after ChurchStage has registered
		// "wolfSouth".
		mBaseLayout.mStageBasicManager.stageObjectsMap.get("wolfSouth").backToWall();
	    
	}
}
