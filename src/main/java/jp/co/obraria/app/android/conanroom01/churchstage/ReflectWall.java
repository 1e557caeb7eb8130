/*
 * Reflecting wall on the south wall, enabled only once the light is on. Touches move it from the
 * close view to one of two sub-views, each drawn by objectStatus (0 empty, 1 crystal set). In
 * sub-view 2 the selected crystal is placed once, which sets objectStatus to 1 and rechecks the
 * wolf directions. Leaving it hands off to the south wolf.
 */
package jp.co.obraria.app.android.conanroom01.churchstage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class ReflectWall extends ObjectView {

	Wolf wolf;
	public ReflectWall(Context context, StageLayout baseLayout) {
		super(context, baseLayout);
		imageIDNow = R.drawable.reflectwall;
		wolf = new Wolf(getContext(), mBaseLayout, 99);
		
		rlp = makeRlp(100, 100, 260, 300);
	}
	public void startObjectEvent() {
		
		//光がついていないときは何もしない
		if(ChurchConst.lightSwitchOn == false) return;
		

		if(mBaseLayout.looking == 0 ) {
			
			setImageResource(imageIDNow);
			
			mBaseLayout.looking = 1;
			showImage();
		
		}
		//looking=1で選択枝表示
		else if(mBaseLayout.looking == 1) {
			//選択肢１
			if(checkTouch(100, 100, 230 , 190)) {
				if(objectStatus == 0) {
					setImageResource(R.drawable.reflectwall1_1);
				}
				else if(objectStatus == 1) {
					setImageResource(R.drawable.reflectwall1_2);
				}
				
				mBaseLayout.looking = 2;
			}
			if(checkTouch(100, 100, 100 , 200)) {
				if(objectStatus == 0) {
					setImageResource(R.drawable.reflectwall2_1);
				}
				else if(objectStatus == 1) {
					setImageResource(R.drawable.reflectwall2_2);
				}
				mBaseLayout.looking = 3;
			}
		}

		else if(mBaseLayout.looking == 2) {
			//アイテムの使用判定
			if(checkTouch(100, 100, 180 , 190)
					&& mBaseLayout.mItemBasicManager.choiceItemNum == ChurchConst.ITEM_CRYSTAL && objectStatus == 0) {
				setImageResource(R.drawable.reflectwall1_1);
				mBaseLayout.mItemBasicManager.useItem(ChurchConst.ITEM_CRYSTAL);
				setImageResource(R.drawable.reflectwall1_2);
				wolf.checkWolfDirection();
				objectStatus = 1;
				SoundBase.getInstance().playSESoundFile("bulb.ogg", null);
				wolf.checkWolfDirection();
			}
		
			
		}
		else {
		
		}
	}
	
	//元の場所に戻る
	public void backToWall() {
		
		// Return handling is done by the south wolf through the stage map.
		mBaseLayout.mStageBasicManager.stageObjectsMap.get("wolfSouth").backToWall();
	    
	}
}
