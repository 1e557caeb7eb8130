/*
 * Keypad digit 9, pressed through the same cycle as the other digit buttons. Tapping shows it and
 * counts it in InputDevice.buttonIsOnCnt. After a 500 ms hold it hides, sends 9 to pushButton and
 * uncounts itself. animationFlag blocks taps until 100 ms after the send.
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

public class InputButton9 extends PartsView {
	int buttonNum = 9;
	/**
	 * Set in onAnimationStart and cleared by a delayed Runnable, so a press is locked out from
	 * animation start to 100 ms after the digit is sent.
	 */
	boolean animationFlag = false;
	InputDevice mInputDevice;
	AlphaAnimation alpha;

	public InputButton9(Context context, StageLayout baseLayout, InputDevice inputDevice) {
		super(context, baseLayout);
		
		initialImageID = R.drawable.btn9;
		
		mInputDevice = inputDevice;
		
		setImageResource(initialImageID);	
	
		rlp = makeRlp(34, 34, 190, 222);

		//押下表示を一定時間保持するアニメ設定
		alpha = new AlphaAnimation(1.0f, 1.0f);
		// The animation keeps alpha at 1.0 throughout; its 500 ms duration decides when
		// onAnimationEnd sends the digit.
		alpha.setDuration(500);
		alpha.setFillAfter(true);
		setAlpha(ConstBase.ALPHA_000p);
		
		Animation.AnimationListener alistener = new Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation animation) {
            	// The lock starts when the animation starts, not when startObjectEvent runs.
            	animationFlag = true;
            }
 
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
 
            @Override
            public void onAnimationEnd(Animation animation) {
            	// Hiding first means the button is already hidden when the keypad reacts to the
            	// digit.
            	setAlpha(ConstBase.ALPHA_000p);
       			
				//押したボタン番号をキーパッドに通知
				mInputDevice.pushButton(buttonNum);
				//タッチ中のボタン数を-1
				mInputDevice.buttonIsOnCnt--;
				
				// The Handler is created in onAnimationEnd, so the reset Runnable is posted to the
				// same thread's looper.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						animationFlag = false;
					}
				},100);	
            }
        };
        
		alpha.setAnimationListener(alistener);
	}
	
	@Override
	public void startObjectEvent(){
		if (animationFlag == false) {
			// Pairs with the decrement in onAnimationEnd; while it is above 0,
			// InputDevice.backToWall neither closes the keypad nor plays its sound.
			mInputDevice.buttonIsOnCnt++;
			
			setAlpha(ConstBase.ALPHA_100p);
			startAnimation(alpha);
			SoundBase.getInstance().playSESoundFile("push.ogg", null);
		}
	}
	
	/**
	 * Plays the door sound for looking above 1, then lets the keypad apply its own closing rules.
	 */
	@Override
	public void backToWall(){
		//ドアが閉まる音を鳴らす
		if (mBaseLayout.looking > 1) {
			SoundBase.getInstance().playSESoundFile("closedoor.ogg", null);
		}
		//キーパッドが閉じる時の処理
		mInputDevice.backToWall();
	}
	
}
