/*
 * A single keypad digit, 6. A tap shows the button, and a 500 ms alpha animation keeps it shown;
 * when that animation ends the button hides and reports 6 to the shared InputDevice. While a press
 * is in flight it counts itself in InputDevice.buttonIsOnCnt, which stops the keypad from closing,
 * and animationFlag ignores new taps until 100 ms after the report.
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

public class InputButton6 extends PartsView {
	int buttonNum = 6;
	boolean animationFlag = false;
	InputDevice mInputDevice;
	AlphaAnimation alpha;

	public InputButton6(Context context, StageLayout baseLayout, InputDevice inputDevice) {
		super(context, baseLayout);
		
		initialImageID = R.drawable.btn6;
		
		mInputDevice = inputDevice;
		
		setImageResource(initialImageID);	
	
		rlp = makeRlp(34, 34, 190, 189);

		//押下表示を一定時間保持するアニメ設定
		alpha = new AlphaAnimation(1.0f, 1.0f);
		// Start and end alpha are both 1.0, so nothing visibly changes; the animation only works
		// as a 500 ms timer that holds the pressed image on screen.
		alpha.setDuration(500);
		alpha.setFillAfter(true);
		// The button starts at the ALPHA_000p level and is raised to ALPHA_100p only for the
		// length of a press.
		setAlpha(ConstBase.ALPHA_000p);
		
		Animation.AnimationListener alistener = new Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation animation) {
            	animationFlag = true;
            }
 
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
 
            @Override
            public void onAnimationEnd(Animation animation) {
            	setAlpha(ConstBase.ALPHA_000p);
       			
				//押したボタン番号をキーパッドに通知
				mInputDevice.pushButton(buttonNum);
				//タッチ中のボタン数を-1
				mInputDevice.buttonIsOnCnt--;
				
				// Taps are accepted again 100 ms after the digit is reported, not at once, which
				// leaves a short gap before this button can register another press.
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
			// Raised here and lowered again in onAnimationEnd, so InputDevice.backToWall sees this
			// button as held for the whole 500 ms.
			mInputDevice.buttonIsOnCnt++;
			
			setAlpha(ConstBase.ALPHA_100p);
			startAnimation(alpha);
			SoundBase.getInstance().playSESoundFile("push.ogg", null);
		}
	}
	
	/**
	 * A back action while this button has focus plays the door sound when looking is above 1, then
	 * leaves the decision to close to the keypad.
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
