/*
 * A card that is slid through the card reader shown by ThermoMeter. Taps alternate between two
 * steps tracked by flickableFlag. The first tap parks the card at its start offset and, if a card
 * key is selected, shows it and records which key in cardType. The second tap slides the card left
 * over three seconds; when the slide ends, it sets a new looking value and re-runs ThermoMeter's
 * event.
 */
package jp.co.obraria.app.android.conanroom01.hallstage;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.stage.PartsView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class SlideCard extends PartsView{
	SlideCard thisView;
	int mItemName;
		
	boolean flickableFlag = false;
	int cardType = 0;
	
    ThermoMeter mThermoMeter;
    HallItem mHallItem;
	
	public SlideCard(Context context, StageLayout mStageLayout, ThermoMeter mThermoMeter) {
		super(context, mStageLayout);
		
		this.mThermoMeter = mThermoMeter; 
		
		imageIDNow = R.drawable.slidecard1;
		rlp = makeRlp(170, 60, 250, 226);
		setImageResource(imageIDNow);
		// The card stays hidden until a card key is chosen.
		setAlpha(ConstBase.ALPHA_000p);
		

		// The cast needs the stage's item manager to be a HallItem; any other type throws
		// ClassCastException when the card is built.
		mHallItem = (HallItem)mBaseLayout.mItemBasicManager;

	}
	
	
	@Override
	public void startObjectEvent(){
		if(flickableFlag){
		    AnimationSet cardSlidingAnimation = new AnimationSet(true);
		    Animation.AnimationListener animationListener;

		    //左へスライド
		    TranslateAnimation translateAnimation2 = new TranslateAnimation(ConstBase.stageSizeWidthIphoneToAndroid(100), ConstBase.stageSizeWidthIphoneToAndroid(-250)
		    		, ConstBase.stageSizeHeightIphoneToAndroid(0), ConstBase.stageSizeHeightIphoneToAndroid(0)) ;
		    cardSlidingAnimation.addAnimation(translateAnimation2);
		    
		    cardSlidingAnimation.setDuration(3000);
		    // fillAfter keeps the card at the end of the slide instead of letting it snap back.
		    cardSlidingAnimation.setFillAfter(true);
		    
		    animationListener = new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
					cantTouchFlag = true;
				}
				@Override
				public void onAnimationRepeat(Animation arg0) {
				}
				@Override
				public void onAnimationEnd(Animation arg0) {
					cantTouchFlag = false;

				// cardType 1 sets looking 9. cardType 2 also switches the reader to reader2, uses
				// up CARDKEY2 and sets looking 5. In both cases ThermoMeter's event then runs for
				// that state.
				if(cardType == 1){
					mBaseLayout.looking = 9;
					mThermoMeter.startObjectEvent();
					
					}
				else if(cardType == 2){
					mThermoMeter.setImageResource(R.drawable.reader2);
					mBaseLayout.mItemBasicManager.useItem(HallConst.ITEM_CARDKEY2);
					mBaseLayout.looking = 5;
					mThermoMeter.startObjectEvent();
					
					}
				}
			};
			cardSlidingAnimation.setAnimationListener(animationListener);
			
		    this.startAnimation(cardSlidingAnimation);
		    
		    // The reader cannot be left while the card slides, and nothing in this class clears
		    // cantBacktoWall again.
		    mThermoMeter.cantBacktoWall = true;

		    // Cleared at once, so the next tap takes the other branch and re-arms; cardType is
		    // kept as it was.
		    flickableFlag = false;
		}
		else{
			
		    AnimationSet cardSlidingAnimation = new AnimationSet(true);
		    
		    //開始位置に配置
			TranslateAnimation translateAnimation = new TranslateAnimation(ConstBase.stageSizeWidthIphoneToAndroid(150), ConstBase.stageSizeWidthIphoneToAndroid(150)
			    		, ConstBase.stageSizeHeightIphoneToAndroid(0), ConstBase.stageSizeHeightIphoneToAndroid(0));
			
		    cardSlidingAnimation.addAnimation(translateAnimation);
		    // A zero-length animation with fillAfter moves the card instantly to offset 150 and
		    // holds it there.
		    cardSlidingAnimation.setDuration(0);
		    cardSlidingAnimation.setFillAfter(true);		
			this.startAnimation(cardSlidingAnimation);

			// If neither card key is selected, the card is only repositioned and flickableFlag
			// stays false.
			if(mBaseLayout.mItemBasicManager.choiceItemNum == HallConst.ITEM_CARDKEY1){
				setImageResource(R.drawable.slidecard1);
				setAlpha(ConstBase.ALPHA_100p);
				cardType = 1;
				flickableFlag = true;
			}
			else if(mBaseLayout.mItemBasicManager.choiceItemNum == HallConst.ITEM_CARDKEY2){
				setImageResource(R.drawable.slidecard2);
				setAlpha(ConstBase.ALPHA_100p);
				cardType = 2;
				flickableFlag = true;
			}
			
		}
	
	}

	@Override
	public void flickToLeftParts(){
	}
	
	@Override
	public void backToWall(){
	}
	
}
