/*
 * Keypad button 2 of the input device, sharing its logic with the other InputButton views. A tap
 * lights the button, holds it for 500 ms with an AlphaAnimation, then hides it and sends buttonNum
 * 2 to mInputDevice.pushButton. The device's buttonIsOnCnt is raised at the tap and lowered at
 * that report, so it tracks presses in flight. backToWall plays the door sound when looking
 * exceeds 1 and then calls the device's backToWall.
 */
package jp.co.obraria.app.android.conanroom01.entrancestage;

import android.content.Context;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.PartsView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class InputButton2 extends PartsView {

	int buttonNum = 2;
	/**
	 * Blocks new taps from the hold's start until 100 ms after its end, so one hold reports one
	 * press.
	 */
	boolean animationFlag = false;

	InputDevice mInputDevice;
	AlphaAnimation alpha;

	public InputButton2(Context context, StageLayout baseLayout, InputDevice inputDevice){
		super(context, baseLayout);

		// オブジェクトの画像設定
		initialImageID = R.drawable.btn2;
		mInputDevice = inputDevice;
		setImageResource(initialImageID);


		// Layoutの設定
		rlp = makeRlp(34, 34, 161, 156);

		// Alpha stays at 1.0 throughout; the animation only measures the 500 ms lit period.
		alpha = new AlphaAnimation(1.0f, 1.0f);
		alpha.setDuration(500);
		alpha.setFillAfter(true);

		setAlpha(ConstBase.ALPHA_000p);

		// アニメーションを設定
		Animation.AnimationListener alistener = new Animation.AnimationListener(){

			@Override
			public void onAnimationEnd(Animation arg0) {
				setAlpha(ConstBase.ALPHA_000p);

				mInputDevice.pushButton(buttonNum);

				mInputDevice.buttonIsOnCnt--;

				// Clearing the flag 100 ms late leaves a short gap before the next tap counts.
				new Handler().postDelayed(new Runnable(){
					@Override
					public void run() {

						animationFlag = false;
						}
					}, 100);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationStart(Animation arg0) {
				animationFlag = true;
			}
		};
		alpha.setAnimationListener(alistener);



	}


	public void startObjectEvent() {
		if(!animationFlag){

			// Example: tap at t=0, count becomes 1. At about 500 ms, pushButton(2) runs and the
			// count returns to 0.
			mInputDevice.buttonIsOnCnt++;

			setAlpha(ConstBase.ALPHA_100p);
			startAnimation(alpha);
			SoundBase.getInstance().playSESoundFile("push.ogg",null);

		}
	}


	public void backToWall(){

		if(mBaseLayout.looking > 1){
			SoundBase.getInstance().playSESoundFile("closedoor.ogg", null);
		}
		mInputDevice.backToWall();
	}

}
