/*
 * The old clock on the west wall. A tap while nothing is zoomed shows the clock close-up and sets
 * looking to 1.
 */
package jp.co.obraria.app.android.conanroom01.hallstage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class OldClock extends ObjectView {
	
	public OldClock(Context context, StageLayout mStageLayout) {
		super(context, mStageLayout);
		
		imageIDNow = R.drawable.clock;
		rlp = makeRlp(40, 120, 160, 270);

	}

	@Override
	public void startObjectEvent(){
			
		if(mBaseLayout.looking == 0){
			setImageResource(imageIDNow);
				
			mBaseLayout.looking = 1;
							
			showImage();
					
			//拡大表示時に時計の各部分を追加
			mBaseLayout.addViewRlp(mBaseLayout.mStageBasicManager.stageObjectsMap.get("clockTop"));
			mBaseLayout.addViewRlp(mBaseLayout.mStageBasicManager.stageObjectsMap.get("clockCenter"));
			mBaseLayout.addViewRlp(mBaseLayout.mStageBasicManager.stageObjectsMap.get("clockUnder"));
	
		}
	}	
}
