/*
 * Left hole on the north wall, a touch-driven state machine on the layout's looking value that
 * does nothing until the light is on. State 0 shows the close view, 1 opens the hole, 2 hands out
 * the box key and the nipper, and 3 waits for the nipper to cut the spring. Cutting sets
 * cutSpringHoleLeft, updates the north background through the stage map and rechecks the wolves.
 */
package jp.co.obraria.app.android.conanroom01.churchstage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class HoleLeft extends ObjectView {

	/**
	 * This wolf is never shown; it exists so checkWolfDirection can run after a cut.
	 */
	Wolf wolf = new Wolf(getContext(), mBaseLayout, 99);
	public HoleLeft(Context context, StageLayout baseLayout) {
		super(context, baseLayout);
		imageIDNow = R.drawable.holeleft1;
		
		rlp = makeRlp(50, 50, 40, 300);
	}
	public void startObjectEvent() {
		
		//光がついていないときは何もしない
		if(ChurchConst.lightSwitchOn == false) return;
		

		// A spring already cut jumps straight to 4, which no branch handles, so later touches do
		// nothing.
		if(mBaseLayout.looking == 0 ) {
			
			setImageResource(imageIDNow);
			if(ChurchConst.cutSpringHoleLeft) {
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

				// Items are checked in order: a box key result gives state 2 with one image, a
				// nipper result gives state 2 with another, and otherwise state 3; the last test
				// is the negation of the one before it, so it is always taken when reached.
				if(ChurchConst.cutSpringHoleLeft == false && checkTouch(210, 210, 120 , 220)) {
					SoundBase.getInstance().playSESoundFile("revolver.ogg", null);
					
					//アイテムの所持チェック
					if(mBaseLayout.mItemBasicManager.checkItemIsNew(ChurchConst.ITEM_BOXKEY)) {
						setImageResource(R.drawable.holeleft3);
						mBaseLayout.looking = 2;
					}
					else if(mBaseLayout.mItemBasicManager.checkItemIsNew(ChurchConst.ITEM_NIPPER)) {
						setImageResource(R.drawable.holeleft3_2);
						mBaseLayout.looking = 2;
					}
					else if(!mBaseLayout.mItemBasicManager.checkItemIsNew(ChurchConst.ITEM_NIPPER)) {
						setImageResource(R.drawable.holeleft3_3);
						mBaseLayout.looking = 3;
					}
				}
				
				
				
			}
		}

		else if(mBaseLayout.looking == 2) {
			
			// Gives out one item per touch: with both available, the first touch takes the box key
			// and stays in 2, blocking the return to the wall, and the second takes the nipper and
			// moves to 3.
			if(checkTouch(210, 210, 200 , 220)) {
				//アイテムの取得
				if(mBaseLayout.mItemBasicManager.checkItemIsNew(ChurchConst.ITEM_BOXKEY)) {
					mBaseLayout.mItemBasicManager.getItem(ChurchConst.ITEM_BOXKEY);
					setImageResource(R.drawable.holeleft3_2);
					cantBacktoWall = true;
				}

				else if(!mBaseLayout.mItemBasicManager.checkItemIsNew(ChurchConst.ITEM_BOXKEY)
						&& mBaseLayout.mItemBasicManager.checkItemIsNew(ChurchConst.ITEM_NIPPER)) {
					mBaseLayout.mItemBasicManager.getItem(ChurchConst.ITEM_NIPPER);
					setImageResource(R.drawable.holeleft3_3);
					mBaseLayout.looking = 3;
					cantBacktoWall = false;
				}
			}
		
			
		}
		else if(mBaseLayout.looking == 3) {
			// The cut needs the nipper to be the selected item as well as the touch.
			if(checkTouch(60, 60, 88 , 215) && mBaseLayout.mItemBasicManager.choiceItemNum == ChurchConst.ITEM_NIPPER) {
				imageIDNow = R.drawable.holeleft4;
				setImageResource(imageIDNow);
				ChurchConst.cutSpringHoleLeft = true;
				SoundBase.getInstance().playSESoundFile("cutting.ogg", null);
				
				// The north background shows both cuts (north1_4) if the right side is already
				// cut, else only the left cut (north1_3).
				if(ChurchConst.cutSpringHoleRight) {
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("north").imageIDNow = R.drawable.st4_north1_4;
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("north").setImageResource(R.drawable.st4_north1_4);
				}
				else {
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("north").imageIDNow = R.drawable.st4_north1_3;
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("north").setImageResource(R.drawable.st4_north1_3);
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

		// The sound plays only when leaving an opened hole whose spring is still uncut.
		if(ChurchConst.cutSpringHoleLeft == false) {
			if(mBaseLayout.looking > 1) {
				SoundBase.getInstance().playSESoundFile("push2.ogg", null);
				
			}
		}

	    super.backToWall();
	    
	    
	}
}
