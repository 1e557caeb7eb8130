/*
 * Keypad button 0 of the input device. A tap lights the button and holds it for 500 ms with an
 * AlphaAnimation. When the hold ends it hides the button and reports buttonNum to
 * mInputDevice.pushButton. The device's buttonIsOnCnt goes up at the tap and down when the press
 * is reported, so it counts presses still running. backToWall plays a door sound when looking is
 * above 1 and hands off to the device.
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

public class InputButton0 extends PartsView {

	int buttonNum = 0;
	/**
	 * True from the hold's start until 100 ms after it ends. Taps in that window are ignored, so a
	 * quick double tap reports one press.
	 */
	boolean animationFlag = false;

	InputDevice mInputDevice;
	AlphaAnimation alpha;

	public InputButton0(Context context, StageLayout baseLayout, InputDevice inputDevice){
		super(context, baseLayout);

		// オブジェクトの画像設定
		initialImageID = R.drawable.btn0;
		mInputDevice = inputDevice;
		setImageResource(initialImageID);


		// Layoutの設定
		rlp = makeRlp(34, 34, 161, 255);

		// Alpha runs from 1.0 to 1.0, so nothing fades; the animation only times the 500 ms hold.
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

				// The 100 ms delay keeps the button locked a little past the reported press.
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

	public void onAnimationEnd(Animation animation) {

	}


	public void startObjectEvent() {
		if(!animationFlag){

			// Example: a tap at t=0 raises the count to 1. Near 500 ms, pushButton(0) runs and the
			// count drops to 0. Near 600 ms, a new tap is accepted.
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
