/*
 * Keypad button 4 of the input device, with the same logic as the other InputButton views. A tap
 * lights the button for a 500 ms AlphaAnimation hold, then hides it and reports buttonNum 4
 * through mInputDevice.pushButton. The device's buttonIsOnCnt goes up at the tap and back down at
 * the report, so it counts presses not yet delivered. backToWall sounds the door only when looking
 * is above 1, then defers to the device.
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

public class InputButton4 extends PartsView {

	int buttonNum = 4;
	/**
	 * Set when the hold starts and reset 100 ms after it ends; any tap while it is set is ignored.
	 */
	boolean animationFlag = false;

	InputDevice mInputDevice;
	AlphaAnimation alpha;

	public InputButton4(Context context, StageLayout baseLayout, InputDevice inputDevice){
		super(context, baseLayout);

		// オブジェクトの画像設定
		initialImageID = R.drawable.btn4;
		mInputDevice = inputDevice;
		setImageResource(initialImageID);


		// Layoutの設定
		rlp = makeRlp(34, 34, 132, 189);

		// No visible change from 1.0 to 1.0; the animation just holds the lit button for 500 ms.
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

				// The flag is cleared after a 100 ms delay rather than at once, adding a short
				// lockout.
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

			// Example: a tap lifts the count to 1. Roughly 500 ms later, pushButton(4) runs and
			// the count drops to 0.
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
