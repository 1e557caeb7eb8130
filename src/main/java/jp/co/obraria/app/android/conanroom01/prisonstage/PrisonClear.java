/*
 * Runs the prison stage's ending as a step counter: each startObjectEvent call performs the step
 * for the current cnt and then advances it. Several steps pass this object to startNovelForEvent.
 * Step 2 chains into step 3 by itself through an animation listener. Step 2 slides the grid gate
 * while the GridMoveSurfaceView overlay is shown, step 3 removes both views, and later steps swap
 * the scene image, play sounds, and start dialogue. Step 13 adds the NextStageView.
 * doAfterAnimation is another way out of the gate scene.
 */
package jp.co.obraria.app.android.conanroom01.prisonstage;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.NextStageView;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.PartsView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class PrisonClear extends ObjectView {

    Activity mContext;
    ObjectView mThisObject;
    
    int cnt = 2; //1はおはようの時点
    
    public GridMoveSurfaceView gridMoveSurfaceView;
    
    public PartsView gridGateView;
    
    public PrisonClear(Context context, StageLayout baseLayout){
        super(context, baseLayout);
        imageIDNow = R.drawable.grid3;
        
        // The context must be an Activity, or this cast throws.
        mContext = (Activity) context;
        mThisObject = this;
                
        setImageResource(imageIDNow);
        this.setAlpha(ConstBase.ALPHA_100p);
        
        // Opening dialogue 201 is started with this object passed along as soon as the object is
        // built.
        mBaseLayout.mStageBasicManager.mNovelView.startNovelForEvent(201, this);
        
        // With cnt at 2, the first call skips the cnt 1 branch and goes straight to the grid door.
        cnt = 2;
    }
    
    @Override
    public void startObjectEvent(){

    	// Set on every call, whatever step runs; backToWall is also overridden to do nothing.
    	cantBacktoWall = true;
    	
    	if(cnt == 1){//おはようのセリフ終了時に来るところ
    		ConstBase.hintFlag = false;
    		cnt ++; //2
    		
    	}else if(cnt == 2){//グリッドドア第一段階
        	setImageResource(R.drawable.movegridbase);
    		
    		// The overlay is sized to the full stage, so its scaled bitmaps cover the whole stage
    		// area.
    		gridMoveSurfaceView = new GridMoveSurfaceView(getContext(), this, ConstBase.SLS_WIDTH, ConstBase.SLS_HEIGHT);
    		
    		gridGateView = new PartsView(mContext);
    		gridGateView.setImageResource(R.drawable.movegrid);
    		
    		mBaseLayout.addView(gridGateView, ConstBase.STAGE_rlp);

            AnimationSet gridMovingSet = new AnimationSet(true);
            // Only the x position moves, from 0 to the iPhone value 145 converted to Android stage
            // units; y stays 0.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, ConstBase.stageSizeWidthIphoneToAndroid(145), 0, 0);
            gridMovingSet.addAnimation(translateAnimation);
            gridMovingSet.setDuration(3000);
            // fillAfter keeps the gate at its end position after the 3000 ms slide, instead of
            // snapping back.
            gridMovingSet.setFillAfter(true);
            
            Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    SoundBase.getInstance().playSESoundFile("opengrid.ogg",  null);
                }
                
                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                	// Touch is given back and cnt becomes 3 before the delayed call, so that call
                	// runs step 3 about 100 ms later.
                	cantTouchFlag = false;

                	cnt ++; //3
                	Handler handler = new Handler();
            		handler.postDelayed(new Runnable(){
            			public void run(){
            				startObjectEvent();
            			}
            		}, 100);

                }
            };
            
            gridMovingSet.setAnimationListener(animationListener);
    		
    		gridGateView.startAnimation(gridMovingSet);
            
    		// Touch stays blocked from here until onAnimationEnd clears the flag.
    		cantTouchFlag = true;
    		
    		// The surface is added after the gate view, so it is the later child of the layout.
    		mBaseLayout.addView(gridMoveSurfaceView, ConstBase.STAGE_rlp);
    		
    	}else if(cnt == 3){//グリッドドア第２段階
    		// This object is raised before the overlays go, so it stays on top of anything else in
    		// the layout.
    		mThisObject.bringToFront();
    		mBaseLayout.removeView(gridGateView);
    		mBaseLayout.removeView(gridMoveSurfaceView);
    		cnt ++;
    		// cnt is already 4, so the step run next from this dialogue is the chain scene.
    		mBaseLayout.mStageBasicManager.mNovelView.startNovelForEvent(206, this);
    	}else if(cnt == 4){//グリッドドア第２段階
    		// This uses the field, which is initialised before the constructor body runs, even
    		// though it is declared lower down.
    		this.startAnimation(mFadeInAnimation);
    		setImageResource(R.drawable.between2_1);//くさりのところ
            // The bottle item is used up at this point in the scene.
            mBaseLayout.mItemBasicManager.useItem( PrisonConst.ITEM_BIN);
            SoundBase.getInstance().playSESoundFile("chain.ogg",  null);
            
            cnt++;
    	}else if(cnt == 5){//グリッドドア第２段階
    		mBaseLayout.mStageBasicManager.mNovelView.startNovelForEvent(215, this);
            cnt++;
    	}else if(cnt == 6){//グリッドドア第２段階
    	    SoundBase.getInstance().playSESoundFile("switch.ogg",  null);
    		setImageResource(R.drawable.between2_3);//電気のところ
    		this.startAnimation(mFadeInAnimation);
    		SoundBase.getInstance().playSESoundFile("light.ogg",  null);
    		// Unlike the steps above, this one does not pass this object to the novel view.
    		mBaseLayout.mStageBasicManager.mNovelView.startNovel(225);
            cnt++;
    	}else if(cnt == 7){//グリッドドア第２段階
    		// No dialogue is started in steps 7, 8 and 10, so the following step waits for the
    		// next call to startObjectEvent.
    		setImageResource(R.drawable.between2_4);//水打っているとこ
    		
    		
            cnt++;
    	}else if(cnt == 8){//グリッドドア第２段階
    		setImageResource(R.drawable.between2_5);//黒板動かす前
    		
            cnt++;
    	}else if(cnt == 9){//グリッドドア第２段階
    		setImageResource(R.drawable.between2_6);//黒板がちょっと動いてる
    		
    		mBaseLayout.mStageBasicManager.mNovelView.startNovel(232);
            cnt++;
    	}else if(cnt == 10){//グリッドドア第２段階
    		setImageResource(R.drawable.between2_7);//絵動かす前
    		
            cnt++;
    	}else if(cnt == 11){//グリッドドア第２段階
    		setImageResource(R.drawable.between2_8);//絵動かしている
    		
    		mBaseLayout.mStageBasicManager.mNovelView.startNovel(235);
    		cnt++;
    	}else if(cnt == 12){//グリッドドア第２段階
    		SoundBase.getInstance().playSESoundFile("slide.ogg",  null);
    		setImageResource(R.drawable.between2_9);//グリッドのとこ
    		 
    		mBaseLayout.mStageBasicManager.mNovelView.startNovelForEvent(240, this);
    		cnt++;
    	}else if(cnt == 13){//グリッドドア第２段階
    	    // Final step: cnt moves past it, so a further call adds no second NextStageView.
    	    SoundBase.getInstance().playBgm(R.raw.title, false);
    	    
    	    // A local load shadows the field, so the next stage view gets its own Animation
    	    // instance.
    	    Animation mFadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fadein);
    	    NextStageView nsView = new NextStageView(getContext(), mBaseLayout, 3);
            mBaseLayout.addView(nsView, nsView.rlp);
            nsView.startAnimation(mFadeInAnimation);
            // cnt becomes 14 and no branch matches it, so later calls only set cantBacktoWall.
            cnt++;

    	}
    	
    }    
	
	/**
	 * Does the same teardown as step 3 but adds 2 to cnt; called at cnt 3 it lands on 5, so the
	 * chain scene of step 4 never runs.
	 */
	public void doAfterAnimation(){
		mThisObject.bringToFront();
		mBaseLayout.removeView(gridGateView);
		mBaseLayout.removeView(gridMoveSurfaceView);
		cnt += 2;
		mBaseLayout.mStageBasicManager.mNovelView.startNovelForEvent(206, mThisObject);
	}
	 
    @Override
    public void backToWall(){
    }
 

	/**
	 * Field initialisers run after super(context), so getContext() is available here.
	 */
	Animation mFadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fadein);
	
    
}
