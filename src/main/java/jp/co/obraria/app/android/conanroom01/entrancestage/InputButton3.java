/*
 * Keypad button 3 of the input device, built like the other InputButton views. A tap lights the
 * button, keeps it lit for 500 ms through an AlphaAnimation, then hides it and passes buttonNum 3
 * to mInputDevice.pushButton. buttonIsOnCnt on the device is incremented at the tap and
 * decremented when the press is reported. backToWall plays a door sound when looking is greater
 * than 1, then returns control to the device.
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

public class InputButton3 extends PartsView {

	int buttonNum = 3;
	/**
	 * True during the hold and for 100 ms after it, so taps in that span are dropped.
	 */
	boolean animationFlag = false;

	InputDevice mInputDevice;
	AlphaAnimation alpha;

	public InputButton3(Context context, StageLayout baseLayout, InputDevice inputDevice){
		super(context, baseLayout);

		// オブジェクトの画像設定
		initialImageID = R.drawable.btn3;
		mInputDevice = inputDevice;
		setImageResource(initialImageID);


		// Layoutの設定
		rlp = makeRlp(34, 34, 190, 156);

		// Runs from 1.0 to 1.0, leaving the button fully visible; it works only as a 500 ms timer.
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

				// A 100 ms pause after the press is reported before taps are accepted again.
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

			// Example: a tap raises the count from 0 to 1. After about 500 ms, pushButton(3) runs
			// and the count is back to 0.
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
