/*
 * Shows the bed close-up on the first tap at step 0 and, at the same moment, adds the pillow and
 * under-bed objects from the stage's object map, so those two only join the layout once the bed
 * view is open. Further taps at step 1 do nothing here.
 */
package jp.co.obraria.app.android.conanroom01.prisonstage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class Bed extends ObjectView{
	//--------------------------------
	//						   コンストラクタ
	//--------------------------------
	public Bed(Context context, StageLayout sBase) {
		super(context, sBase);
		//画像の登録
		imageIDNow = R.drawable.bed;
		//位置の登録
		rlp = makeRlp(200,80,200,330);
	}
	//--------------------------------
	//					オブジェクトイベント
	//--------------------------------
	@Override
	public void startObjectEvent()
	{
		if(mBaseLayout.looking == 0){
			setImageResource(imageIDNow);
			mBaseLayout.looking = 1;
			showImage();
			// Both entries are fetched by key on each opening, so these keys must match the ones
			// the stage manager registered.
			mBaseLayout.addViewRlp(mBaseLayout.mStageBasicManager.stageObjectsMap.get("pillow"));
			mBaseLayout.addViewRlp(mBaseLayout.mStageBasicManager.stageObjectsMap.get("underBed"));
		}
		else if(mBaseLayout.looking == 1){

		}

	}

}
