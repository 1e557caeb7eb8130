/*
 * Keypad digit 8: a tap shows the button and raises InputDevice.buttonIsOnCnt. A 500 ms alpha
 * animation holds the pressed look. When it ends, the digit is reported through pushButton, the
 * button hides and the count drops. animationFlag keeps further taps out until 100 ms after that.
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

public class InputButton8 extends PartsView {
	/**
	 * Passed to InputDevice.pushButton when the hold ends; the keypad's code checks compare
	 * against this value.
	 */
	int buttonNum = 8;
	boolean animationFlag = false;
	InputDevice mInputDevice;
	AlphaAnimation alpha;

	public InputButton8(Context context, StageLayout baseLayout, InputDevice inputDevice) {
		super(context, baseLayout);
		
		initialImageID = R.drawable.btn8;
		
		mInputDevice = inputDevice;
		
		setImageResource(initialImageID);	
	
		rlp = makeRlp(34, 34, 161, 222);

		//押下表示を一定時間保持するアニメ設定
		alpha = new AlphaAnimation(1.0f, 1.0f);
		// Both alpha ends are 1.0, so this is a 500 ms timer that keeps the fill-after pressed
		// state visible.
		alpha.setDuration(500);
		alpha.setFillAfter(true);
		setAlpha(ConstBase.ALPHA_000p);
		
		Animation.AnimationListener alistener = new Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation animation) {
            	animationFlag = true;
            }
 
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
 
            // Order differs from buttons 6, 7 and 9: the digit is reported before the image is
            // hidden.
            @Override
            public void onAnimationEnd(Animation animation) {
       			
				//押したボタン番号をキーパッドに通知
				mInputDevice.pushButton(buttonNum);
				
               	// Hidden after pushButton returns, so it still shows while pushButton starts the
               	// laser effect or the stage clear.
               	setAlpha(ConstBase.ALPHA_000p);
       				
				//タッチ中のボタン数を-1
				mInputDevice.buttonIsOnCnt--;
				
				// The 100 ms delay before re-enabling taps means a very quick second tap right
				// after the report is ignored.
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
			// Every accepted tap raises the shared count once; the keypad stays open until
			// onAnimationEnd lowers it back to 0.
			mInputDevice.buttonIsOnCnt++;
			
			setAlpha(ConstBase.ALPHA_100p);
			startAnimation(alpha);
			SoundBase.getInstance().playSESoundFile("push.ogg", null);
		}
	}
	
	/**
	 * Forwards to the keypad after the door sound, so held buttons and running effects still keep
	 * the keypad open.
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
