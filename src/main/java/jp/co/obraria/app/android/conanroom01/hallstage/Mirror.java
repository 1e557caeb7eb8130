/*
 * The mirror over the fireplace. A tap at looking 1 zooms to its close-up, and later taps drive a
 * sequence tracked by objectStatus. At 0 it hands out the first card key on a touch and, when the
 * pistol is ready, starts the shooting with story event 161. At 1 timed callbacks play the shot
 * and break the mirror. At 2 the mirror fades in and event 171 starts, and at 3 a touch yields the
 * second card. State moves between taps through objectStatus, mBaseLayout.looking and the shared
 * stageObjectsMap.
 */
package jp.co.obraria.app.android.conanroom01.hallstage;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class Mirror extends ObjectView{
		Activity mActivity;
	Danro mDanro;
	/**
	 * Holds this same Mirror so the anonymous Runnable can refer to it.
	 */
	Mirror thisView;
	
	public ObjectView breakMirrorView1;
	public ObjectView breakMirrorView2;
	
	Animation mFadeOutAnimation, mFadeInAnimation;
	
	public Mirror(Context context, StageLayout mStageLayout) {
		super(context, mStageLayout);
		
		imageIDNow = R.drawable.mirror1;

    	mActivity = (Activity)context;
    	
    	thisView = this;
    	
    	mFadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fadeout);
    	mFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fadein);
    	
    	rlp = makeRlp(120, 170, 160, 80);
    	
	}

	@Override
	public void startObjectEvent(){
		
		
		
		// A tap at looking 1 zooms in and sets looking to 2; the puzzle steps below only run at 2.
		if(mBaseLayout.looking == 1){
			
			//燃えている暖炉のアニメーションを止めてから鏡を拡大表示
			if(HallConst.burning){
				// Danro is looked up once by its map key and then cached. Its animation is stopped
				// and set to null, so any code reading burningAnimationDrawable afterwards sees
				// null.
				if(mDanro == null)
					mDanro = (Danro)mBaseLayout.mStageBasicManager.stageObjectsMap.get("danro");
				mDanro.burningAnimationDrawable.stop();
				mDanro.burningAnimationDrawable = null;
				System.gc();
			}			
			setImageResource(imageIDNow);
				
			mBaseLayout.looking = 2;
							
			showImage();
					
		}
		else if(mBaseLayout.looking == 2){			
			if (objectStatus == 0) {
				// checkHave makes the card key a one-time pickup, and the mirror image switches to
				// mirror2.
				if (checkTouch(100, 100, 200, 350)) {
					if (!mBaseLayout.mItemBasicManager.checkHave(HallConst.ITEM_CARDKEY1)) {
						mBaseLayout.mItemBasicManager.getItem(HallConst.ITEM_CARDKEY1);
						imageIDNow = R.drawable.mirror2;
						this.setImageResource(imageIDNow);
					}
				}
				//アイテム15を選択中なら鏡を撃つ準備
				if (mBaseLayout.mItemBasicManager.checkHave(HallConst.ITEM_PISTOL)) {
					// itemStatus 2 means the pistol is loaded and cocked; it is not enough to just
					// have it.
					if(mBaseLayout.mItemBasicManager.itemLayout.itemView[HallConst.ITEM_PISTOL].itemStatus == 2){
						// cantBacktoWall on the mirror and on the overlay, together with
						// cantTouchFlag, hold the player on this view until the status 2 callback
						// releases them.
						cantBacktoWall = true;
						breakMirrorView1 = new ObjectView(getContext(), R.drawable.gunshot1);
						breakMirrorView1.cantBacktoWall = true;
						mBaseLayout.addView(breakMirrorView1, ConstBase.STAGE_rlp);
						breakMirrorView1.startAnimation(mFadeInAnimation);
					    cantTouchFlag = true;
					    
					    
					    	    	// The step only advances to 1 the first time. If NOVEL_161 is
					    	    	// already true, the overlay and locks are still set but
					    	    	// objectStatus stays 0.
					    	    	if(!HallNovelData.NOVEL_161){
					    	    		HallNovelData.NOVEL_161 = true;					    	    			    			
					    	    		mBaseLayout.mStageBasicManager.mNovelView.startNovelForEvent(161, this);	    	    		
					    	    		objectStatus = 1;
					    	    	}

					}
					
				}
				
			}
			else if(objectStatus == 1){
				//引き金の音の後に銃声を鳴らし、割れた鏡を表示する
				SoundBase.getInstance().playSESoundFile("trigger.ogg", null);
				// The timeline from this tap is: the trigger sound now. At 2000 ms, the gunshot
				// sound, the pistol used up and gunshot2 replacing gunshot1. At 4000 ms, the
				// mirror3 image, the broken south wall image and status 2 for both fireplace and
				// mirror.
				Handler handler = new Handler();
				Runnable r = new Runnable() {
				@Override
				public void run() {

					SoundBase.getInstance().playSESoundFile("gunshot.ogg", null);

					mBaseLayout.mItemBasicManager.useItem(HallConst.ITEM_PISTOL);
					breakMirrorView2 = new ObjectView(getContext(), R.drawable.gunshot2);
					breakMirrorView2.cantBacktoWall = true;
					mBaseLayout.addView(breakMirrorView2, ConstBase.STAGE_rlp);
				    mBaseLayout.removeView(breakMirrorView1);
				}
				};
				
				handler.postDelayed(r, 2000);
				
				Handler handler2 = new Handler();
				Runnable r2 = new Runnable() {
				@Override
				public void run() {
					
							imageIDNow = R.drawable.mirror3;
				
							setImageResource(imageIDNow);
							mBaseLayout.mStageBasicManager.stageObjectsMap.get("south").setImageResource(R.drawable.st3_south3);

							// The fireplace's objectStatus is written through its map entry, so
							// Danro sees status 2 the next time it runs.
							mBaseLayout.mStageBasicManager.stageObjectsMap.get("danro").objectStatus = 2;
							objectStatus = 2;
							// Re-entering here runs the status 2 branch at once, without another
							// tap.
							startObjectEvent();

				}
				};
				
				handler2.postDelayed(r2, 4000);			
			}
			else if(objectStatus == 2){
				
				bringToFront();
				startAnimation(mFadeInAnimation);
				
				Handler handler = new Handler();
				Runnable r = new Runnable() {
				
				@Override
				public void run() {

					// After 600 ms of fade-in, the second overlay is removed, status becomes 3,
					// and touch and back navigation are released.
					thisView.mBaseLayout.removeView(breakMirrorView2);
					thisView.objectStatus = 3;
					
					HallNovelData.NOVEL_171 = true;										
					mBaseLayout.mStageBasicManager.mNovelView.startNovelForEvent(171, thisView);
				    cantTouchFlag = false;
				    cantBacktoWall = false;
					
				}
				};
				
				handler.postDelayed(r, 600);		

			}
			else if(objectStatus == 3){
				// Status 4 is handled by no branch, so after the second card is taken, taps at
				// looking 2 do nothing.
				if (checkTouch(200, 300, 160, 300)) {
					if (!mBaseLayout.mItemBasicManager.checkHave(HallConst.ITEM_CARD2)) {
						mBaseLayout.mItemBasicManager.getItem(HallConst.ITEM_CARD2);
						imageIDNow = R.drawable.mirror4;
						this.setImageResource(imageIDNow);
						objectStatus = 4;
					}
				}
				
			}
			
		}
		
	}	
	
	@Override
	public void backToWall(){
		// fire.ogg is stopped only while the fire is burning, before the normal return to the
		// wall.
		if(HallConst.burning){
			SoundBase.getInstance().stopSESoundFile("fire.ogg");
			System.gc();
		}
		
	   super.backToWall();
	}
	   
}
