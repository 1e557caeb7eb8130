/*
 * Runs the ball-dropping puzzle on the table's center. At level 2, with the ball item chosen, a
 * tap on one of six pocket areas plays a falling-ball animation there, spends the ball and counts
 * it in the static HallConst.ballCount. Two pockets also raise HallConst.correctBallCount when the
 * ITEM_DICE item view has a positive status, and BilliardSlot later reads both counters. A tap in
 * the middle switches to a zoomed view at level 3, whose first tap starts novel 21 once.
 */
package jp.co.obraria.app.android.conanroom01.hallstage;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.PartsView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class BilliardCenter extends ObjectView {

	PartsView ballView;
	
	/**
	 * While true, the drop branch is skipped, so only one ball falls at a time.
	 */
	public boolean animatingFlag = false;
	
	public BilliardCenter(Context context, StageLayout baseLayout) {
		super(context, baseLayout);
		
		imageIDNow = R.drawable.billiardcenter;//image
		rlp = makeRlp(320, 100, 160, 220);
	}


	@Override
	public void startObjectEvent(){
		
		if(mBaseLayout.looking == 1){
			
			setImageResource(imageIDNow);
			mBaseLayout.looking = 2;
			showImage();
			
		}else if (mBaseLayout.looking == 2){
			
			//拡大
			if(checkTouch(70,70, 160, 215)){
				mBaseLayout.looking = 3;
				setImageResource(R.drawable.balls);
			}
			
			
			// A drop needs no running animation, the ball item chosen, and fewer than two balls
			// dropped; once ballCount is 2 the table takes no balls until BilliardSlot resets it.
			if(!animatingFlag && mBaseLayout.mItemBasicManager.choiceItemNum == HallConst.ITEM_BALL && HallConst.ballCount < 2){
				
				if(checkTouch(60,60,  70, 22)){
					
					//入れる
					
					ballAnimation(70,22);
					
				}else if(checkTouch(60,60, 240, 22)){
					
					//入れる
					ballAnimation(240,22);
					// Only the pockets at (240,22) and (70,395) count; dropping into both while
					// ITEM_DICE status is positive makes correctBallCount 2.
					if(mBaseLayout.mItemBasicManager.itemLayout.itemView[HallConst.ITEM_DICE].itemStatus > 0 ){//副スロットがonのときは加算
						HallConst.correctBallCount++;
					}
					
				}else if(checkTouch(60,60, 65, 210)){
					
					//入れる
					
					ballAnimation(65,210);
					
				}else if(checkTouch(60,60, 247, 210)){
					
					//入れる
					
					ballAnimation(247,210);
					
				}else if(checkTouch(60,60, 70, 395)){
					
					//入れる
					
					ballAnimation(70,395);
					
					if(mBaseLayout.mItemBasicManager.itemLayout.itemView[HallConst.ITEM_DICE].itemStatus > 0 ){
						HallConst.correctBallCount++;
					}
					
				}else if(checkTouch(60,60, 240, 395)){
					
					//入れる
					
					ballAnimation(240,395);
					
				}
			}
			
		}else if (mBaseLayout.looking == 3){
			
			//ずーむ
			
			//novel21 順番表
			if(!HallNovelData.NOVEL_21){
				HallNovelData.NOVEL_21 = true;
				mBaseLayout.mStageBasicManager.mNovelView.startNovel(21);
			}
			
			
		}
		
	}

	
	/**
	 * Places a 60x60 ball at the pocket, shrinks it from half to a fifth while fading to 0.7 alpha
	 * over 2 s, then removes it and plays the drop sound. The item use and ballCount increment
	 * happen at once, before the fall ends.
	 */
	public void ballAnimation(int ballPosX, int ballPosY){
		
		ballView = new PartsView(getContext());
		ballView.setImageResource(R.drawable.ball);
		ballView.setAlpha(ConstBase.ALPHA_100p);
		ballView.rlp = ballView.makeRlp(60, 60, ballPosX, ballPosY);
		
		mBaseLayout.addView(ballView, ballView.rlp);
		
		//Animation
		
        AnimationSet ballFallSet = new AnimationSet(true);
        ScaleAnimation ballScale = new ScaleAnimation(
        		0.5F, 0.2F,// x から
        		0.5F, 0.2F,// y から
        		ConstBase.stageSizeWidthIphoneToAndroid(30),
                ConstBase.stageSizeWidthIphoneToAndroid(30));
     
        AlphaAnimation ballAlpha = new AlphaAnimation(1.0F, 0.7F);
        ballFallSet.addAnimation(ballScale);
        ballFallSet.addAnimation(ballAlpha);
        ballFallSet.setDuration(2000);
        // Fill-after keeps the last shrunken frame visible until onAnimationEnd removes the view.
        ballFallSet.setFillAfter(true);
        
        
        
        Animation.AnimationListener animationListener = new Animation.AnimationListener() {
            
            public void onAnimationStart(Animation arg0) {
            	
	        	animatingFlag = true;
	        	cantBacktoWall = true;
	        	
            }
            
            public void onAnimationRepeat(Animation arg0) {
            	
            }

            public void onAnimationEnd(Animation arg0) {
            	removeBallView();
            	cantBacktoWall = false;
        		animatingFlag = false;
            	SoundBase.getInstance().playSESoundFile("dropball.ogg", null);
            	
            	
        	}
            
        };
        
        //アニメーションにリスナーを登録
        ballFallSet.setAnimationListener(animationListener);
        
        ballView.startAnimation(ballFallSet);

        
        //共通処理
        
        mBaseLayout.mItemBasicManager.useItem(HallConst.ITEM_BALL);
        HallConst.ballCount++;
        
	}
	
	public void removeBallView(){
		
		mBaseLayout.removeView(ballView);
		
	}
	
	
	
	
}
