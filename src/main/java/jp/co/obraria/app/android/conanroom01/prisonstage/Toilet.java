/*
 * Shows the toilet close-up: at depth 0 it draws its image, moves the shared looking value to 1
 * and adds the stage object keyed "toiletHole", whose own event handles depth 1; at depth 1 it
 * only advances looking to 2.
 */
package jp.co.obraria.app.android.conanroom01.prisonstage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

//いったら真ん中の便器に移動
public class Toilet extends ObjectView {

	public Toilet(Context context, StageLayout baseLayout) {
		super(context, baseLayout);
		imageIDNow = R.drawable.toilet;
		rlp = makeRlp(60,100,117,303);
	}
	
	@Override
	public void startObjectEvent(){
		if(mBaseLayout.looking == 0){
			setImageResource(imageIDNow);
			mBaseLayout.looking = 1;
			showImage();
			//オブジェクトの追加
			mBaseLayout.addViewRlp(mBaseLayout.mStageBasicManager.stageObjectsMap.get("toiletHole"));
		}
		else if(mBaseLayout.looking == 1){
			mBaseLayout.looking = 2;
		}
	}

}
