/*
 * Shows the ball slot and pays out once two balls have been dropped. Entering level 2 picks the
 * image from the static counters and, 300 ms later, starts novel 61 or 31 once each. A tap on the
 * slot at level 2 gives ITEM_MATCH and uses ITEM_DICE when both balls were correct, or returns
 * both balls otherwise; either way both counters go back to 0 so the table takes balls again.
 */
package jp.co.obraria.app.android.conanroom01.hallstage;

import android.content.Context;
import android.os.Handler;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class BilliardSlot extends ObjectView {

	public BilliardSlot(Context context, StageLayout baseLayout) {
		super(context, baseLayout);
		
		imageIDNow = R.drawable.ballslot1;//image
		rlp = makeRlp(100, 50, 255, 320);
	}
	
	
	
	
	@Override
	public void startObjectEvent(){
		
		if (mBaseLayout.looking == 1){
			//ずーむ
			
			if(HallConst.correctBallCount == 2){
				
				imageIDNow = R.drawable.ballslot3;
				
			}else if(HallConst.ballCount == 2){
				
				imageIDNow = R.drawable.ballslot2;
				
			}else{
				
				imageIDNow = R.drawable.ballslot1;
				
			}
			
			setImageResource(imageIDNow);
			mBaseLayout.looking = 2;
			showImage();
			
			//novel
			if(HallConst.correctBallCount == 2){
				
				// The novel is posted 300 ms later on a new Handler, after the zoom image is
				// shown.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						
						if(!HallNovelData.NOVEL_61){
							HallNovelData.NOVEL_61 = true;
							mBaseLayout.mStageBasicManager.mNovelView.startNovel(61);
						}
						
					}
				},300);
				
			}else if(HallConst.ballCount == 1){
				
				new Handler().postDelayed(new Runnable() {
					public void run() {
						
						if(!HallNovelData.NOVEL_31){
							HallNovelData.NOVEL_31 = true;
							mBaseLayout.mStageBasicManager.mNovelView.startNovel(31);
						}
						
					}
				},300);
				
			}
			
			
			
			
		}else if(mBaseLayout.looking == 2){
			
			if(checkTouch(200,100,160,230)){
				
				//正解の場合はアイテム手に入れてempty画像に
				if(HallConst.correctBallCount == 2){
					
					mBaseLayout.mItemBasicManager.getItem(HallConst.ITEM_MATCH);
					mBaseLayout.mItemBasicManager.useItem(HallConst.ITEM_DICE);
					
					HallConst.ballCount = 0;
					HallConst.correctBallCount = 0;
					
					imageIDNow = R.drawable.ballslot1;
					
					setImageResource(imageIDNow);
					
				}else if(HallConst.ballCount == 2){
					
					mBaseLayout.mItemBasicManager.getItem(HallConst.ITEM_BALL);
					mBaseLayout.mItemBasicManager.getItem(HallConst.ITEM_BALL);
					
					HallConst.ballCount = 0;
					HallConst.correctBallCount = 0;
					
					imageIDNow = R.drawable.ballslot1;
					
					setImageResource(imageIDNow);
					
				}
				
				
				
			}
			
			
		}
		
	}




	
}
