/*
 * Keypad button 1 of the input device, the same as the other InputButton views apart from its
 * image and position. A tap lights the button for a 500 ms AlphaAnimation hold, then hides it and
 * passes buttonNum 1 to mInputDevice.pushButton. The device's buttonIsOnCnt rises at the tap and
 * falls when the press is reported. backToWall plays a door sound only when looking is above 1,
 * then delegates to the device.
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

public class InputButton1 extends PartsView {

	int buttonNum = 1;
	/**
	 * Set in onAnimationStart and cleared 100 ms after the hold ends; while true, startObjectEvent
	 * does nothing.
	 */
	boolean animationFlag = false;

	InputDevice mInputDevice;
	AlphaAnimation alpha;

	public InputButton1(Context context, StageLayout baseLayout, InputDevice inputDevice){
		super(context, baseLayout);

		// オブジェクトの画像設定
		initialImageID = R.drawable.btn1;
		mInputDevice = inputDevice;
		setImageResource(initialImageID);


		// Layoutの設定
		rlp = makeRlp(34, 34, 132, 156);

		// From 1.0 to 1.0, so no visible fade; it serves as a 500 ms timer with fill-after.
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

				// The short delay keeps taps blocked briefly after pushButton has run.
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

			// Example: a tap makes buttonIsOnCnt 1. About 500 ms later, pushButton(1) runs and the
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
