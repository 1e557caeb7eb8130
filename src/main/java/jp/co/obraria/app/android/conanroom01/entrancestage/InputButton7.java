/*
 * Keypad digit 7, with the same press cycle as the other digit buttons. A tap raises the shared
 * InputDevice.buttonIsOnCnt and shows the button. After a 500 ms hold the button hides, reports 7
 * through pushButton and lowers the count. animationFlag rejects taps from the start of the
 * animation until 100 ms after that.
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

public class InputButton7 extends PartsView {
	int buttonNum = 7;
	/**
	 * True from animation start until 100 ms after the report; startObjectEvent skips taps
	 * meanwhile, so one visible press gives one pushButton(7).
	 */
	boolean animationFlag = false;
	InputDevice mInputDevice;
	AlphaAnimation alpha;

	public InputButton7(Context context, StageLayout baseLayout, InputDevice inputDevice) {
		super(context, baseLayout);
		
		initialImageID = R.drawable.btn7;
		
		mInputDevice = inputDevice;
		
		setImageResource(initialImageID);	
	
		rlp = makeRlp(34, 34, 132, 222);

		//押下表示を一定時間保持するアニメ設定
		alpha = new AlphaAnimation(1.0f, 1.0f);
		// An alpha of 1.0 to 1.0 changes nothing on screen; the 500 ms duration is what decides
		// how long the press is shown and when the digit is sent.
		alpha.setDuration(500);
		alpha.setFillAfter(true);
		// Hidden until pressed; onAnimationEnd puts it back to this level.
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
            	// The image is hidden before the digit is reported, so it is already gone if
            	// pushButton starts the laser effect or the stage clear.
            	setAlpha(ConstBase.ALPHA_000p);
       			
				//押したボタン番号をキーパッドに通知
				mInputDevice.pushButton(buttonNum);
				//タッチ中のボタン数を-1
				mInputDevice.buttonIsOnCnt--;
				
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
			// Counted here so that the keypad's backToWall refuses to close while this press is
			// still running; onAnimationEnd undoes it.
			mInputDevice.buttonIsOnCnt++;
			
			setAlpha(ConstBase.ALPHA_100p);
			startAnimation(alpha);
			SoundBase.getInstance().playSESoundFile("push.ogg", null);
		}
	}
	
	/**
	 * The door sound here depends only on looking being above 1; whether the keypad actually
	 * closes is decided by InputDevice.backToWall.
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
