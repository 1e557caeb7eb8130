/*
 * Walks the clock through a fixed chain of levels: zoom (2), open with a sound (3), then show the
 * pendulum and start novel 41 once (4). At level 4, tapping the pendulum with ITEM_COCK chosen
 * uses the item and blocks the return to the wall. Levels 5 to 7 each advance one image per tap on
 * the pendulum area, and the last gives ITEM_CARDKEY2, sets objectStatus 1 and allows leaving
 * again at level 8.
 */
package jp.co.obraria.app.android.conanroom01.hallstage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class ClockCenter extends ObjectView {

	
	public ClockCenter(Context context, StageLayout baseLayout) {
		super(context, baseLayout);
		
		imageIDNow = R.drawable.clockcenter1;//image
		rlp = makeRlp(100, 180, 160, 240);
	}


	@Override
	public void startObjectEvent(){
		
		if(mBaseLayout.looking == 1){
			
			setImageResource(imageIDNow);
			mBaseLayout.looking = 2;
			showImage();
			
		}else if(mBaseLayout.looking == 2){
			
			//時計台開く
			setImageResource(R.drawable.clockcenter2);
			
			SoundBase.getInstance().playSESoundFile("openbox.ogg", null);
			
			mBaseLayout.looking = 3;
			
		}else if(mBaseLayout.looking == 3){
			
			//振り子見る
			
			setImageResource(R.drawable.pendulum1);
			
			//novel
			if(!HallNovelData.NOVEL_41){
				HallNovelData.NOVEL_41 = true;
				mBaseLayout.mStageBasicManager.mNovelView.startNovel(41);
			}
			
			
			mBaseLayout.looking = 4;
		}else if(mBaseLayout.looking == 4){
			
			//振り子　選択アイテムによって分岐
			if(checkTouch(200, 360, 160, 220)){
			
				if(mBaseLayout.mItemBasicManager.choiceItemNum == HallConst.ITEM_COCK){
					
					mBaseLayout.mItemBasicManager.useItem(HallConst.ITEM_COCK);
					setImageResource(R.drawable.pendulum2);
					// Stays true until level 7 hands out the card key.
					cantBacktoWall = true;//戻れなくする
					mBaseLayout.looking = 5;
					
				}else if(mBaseLayout.mItemBasicManager.checkUsed(HallConst.ITEM_COCK)){
					setImageResource(R.drawable.pendulum5);
					SoundBase.getInstance().playSESoundFile("bulb.ogg", null);
					mBaseLayout.looking = 8;//拾う
				}
			
			}
			
		}else if(mBaseLayout.looking == 5){
			
			//反り子(規矩使用後)　弾タッチ→弾ズーム
			if(checkTouch(200, 360, 160, 220)){
			
				setImageResource(R.drawable.pendulum3);
				SoundBase.getInstance().playSESoundFile("bullet.ogg", null);
				
				mBaseLayout.looking = 6;
				
			}

			
		}else if(mBaseLayout.looking == 6){
			
			//時計　おおきくからくり電球ズーム
			if(checkTouch(200, 360, 160, 240)){
				
				setImageResource(R.drawable.pendulum4);
				SoundBase.getInstance().playSESoundFile("bulb.ogg", null);
				mBaseLayout.looking = 7;

				
			}
			
			
		}else if(mBaseLayout.looking == 7){
			if(checkTouch(200, 360, 160, 220)){
				
				mBaseLayout.mItemBasicManager.getItem(HallConst.ITEM_CARDKEY2);
				objectStatus = 1;
				
				setImageResource(R.drawable.pendulum5);
				
				//戻れるようにする
				cantBacktoWall = false;
				
				mBaseLayout.looking = 8;
				
			}
			
			
		}
		
	}


}
