/*
 * Right hole on the north wall, the same looking-driven state machine as the left hole but holding
 * only the crystal. State 0 shows the close view, 1 opens it, 2 gives the crystal, and 3 cuts the
 * spring with the selected nipper. A cut updates the north background and rechecks the wolves.
 */
package jp.co.obraria.app.android.conanroom01.churchstage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class HoleRight extends ObjectView {

	Wolf wolf;
	public HoleRight(Context context, StageLayout baseLayout) {
		super(context, baseLayout);
		imageIDNow = R.drawable.holeright1;
		// Off-screen wolf used only to run checkWolfDirection after the cut.
		wolf = new Wolf(getContext(), mBaseLayout, 99);
		
		rlp = makeRlp(50, 50, 280, 300);

	}
	public void startObjectEvent() {
		
		//光がついていないときは何もしない
		if(ChurchConst.lightSwitchOn == false) return;
		

		// An already cut spring goes to 4, where no branch acts.
		if(mBaseLayout.looking == 0 ) {
			
			setImageResource(imageIDNow);
			if(ChurchConst.cutSpringHoleRight) {
				//既に切っている時は4にセットして帰る
				mBaseLayout.looking = 4;
			}
			else {
				mBaseLayout.looking = 1;
			}
			showImage();
		
		}
		//looking=1で選択枝表示
		else if(mBaseLayout.looking == 1) {
			//選択肢１
			if(objectStatus != 0) {

				// With the crystal still available the hole moves to 2; otherwise it skips
				// straight to the cutting state 3.
				if(ChurchConst.cutSpringHoleRight == false && checkTouch(210, 210, 120 , 220)) {
					SoundBase.getInstance().playSESoundFile("revolver.ogg", null);
					
					//アイテムの所持チェック
					if(mBaseLayout.mItemBasicManager.checkItemIsNew(ChurchConst.ITEM_CRYSTAL)) {
						setImageResource(R.drawable.holeright3);
						mBaseLayout.looking = 2;
					}
					else if(!mBaseLayout.mItemBasicManager.checkItemIsNew(ChurchConst.ITEM_CRYSTAL)) {
						setImageResource(R.drawable.holeright3_2);
						mBaseLayout.looking = 3;
					}
				}
				
				
				
			}
		}

		else if(mBaseLayout.looking == 2) {
			
			// The crystal check is repeated here, so a touch in 2 after the crystal is taken
			// changes nothing.
			if(checkTouch(210, 210, 120 , 220) && mBaseLayout.mItemBasicManager.checkItemIsNew(ChurchConst.ITEM_CRYSTAL)) {
				//アイテムの取得
				mBaseLayout.mItemBasicManager.getItem(ChurchConst.ITEM_CRYSTAL);
				setImageResource(R.drawable.holeright3_2);
				mBaseLayout.looking = 3;
			}

		
			
		}
		else if(mBaseLayout.looking == 3) {
			if(checkTouch(60, 60, 232 , 215) && mBaseLayout.mItemBasicManager.choiceItemNum == ChurchConst.ITEM_NIPPER) {
				imageIDNow = R.drawable.holeright4;
				setImageResource(imageIDNow);
				ChurchConst.cutSpringHoleRight = true;
				SoundBase.getInstance().playSESoundFile("cutting.ogg", null);
				// The order of cuts picks the image: left already cut gives north1_4 (both cut),
				// otherwise north1_2 (right only).
				if(ChurchConst.cutSpringHoleLeft){
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("north").imageIDNow = R.drawable.st4_north1_4;
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("north").setImageResource(R.drawable.st4_north1_4);
				}
				else {
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("north").imageIDNow = R.drawable.st4_north1_2;
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("north").setImageResource(R.drawable.st4_north1_2);
				}
				
				
				wolf.checkWolfDirection();
		
				mBaseLayout.looking = 4;
			}
		
		}
		else {
		
		}
	}
	
	//元の場所に戻る
	public void backToWall() {
		
		if(ChurchConst.cutSpringHoleRight == false) {
			if(mBaseLayout.looking > 1) {
				SoundBase.getInstance().playSESoundFile("push2.ogg", null);
				
			}
		}
		
		super.backToWall();
	    
	    
	}
}
