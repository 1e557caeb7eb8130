/*
 * Mirrors TrainLeft with the second train image, which slides -300 and 200 converted units over 3
 * seconds. While it runs, touches are blocked and the view cannot return to the wall, and the end
 * position is kept. When the animation ends, the listener clears both flags and enables the
 * options button. At the start, ditchCenter at 7 becomes 8 with ditchLeft 8 and washStand 6. If
 * ditchCenter is at 5, ditchLeft becomes 7.
 */
package jp.co.obraria.app.android.conanroom01.prisonstage;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import jp.co.obraria.app.android.conanroom01.MainActivity;
import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.PartsView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class TrainRight extends PartsView {

	public TrainRight(Context context, StageLayout baseLayout) {
		super(context,baseLayout);
		imageIDNow = R.drawable.train2;
		rlp = makeRlp(320, 480, 160, 0);
		setImageResource(imageIDNow);
		//自分をクリックしても壁に戻らないフラグ
		cantBacktoWall = true;
		
	}

	TrainRight thisView;
	
	//電車移動開始
	@Override
	public void startObjectEvent() {
		// cantTouchFlag is set before the animation starts and is cleared only in onAnimationEnd,
		// so it covers the whole 3000 ms run.
		cantTouchFlag = true;
			AnimationSet trainMovingSet = new AnimationSet(true);
			// The negative x offset moves this train left, while TrainLeft's positive one moves it
			// right; both move the same 200 units down.
			TranslateAnimation translateAnimation = new TranslateAnimation(0, ConstBase.stageSizeWidthIphoneToAndroid(-300), 0, ConstBase.stageSizeWidthIphoneToAndroid(200));
			trainMovingSet.addAnimation(translateAnimation);
			trainMovingSet.setDuration(3000);
			trainMovingSet.setFillAfter(true);
			
			//アニメーション完了をリッスン
			Animation.AnimationListener listener = new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					cantTouchFlag = false;
					cantBacktoWall = false;
					if(mContext != null && ((MainActivity)mContext).getGameOptionView() != null){
						((MainActivity)mContext).getGameOptionView().setImageButtonFocusableAndEnabled(true);
					}
				}
			};
			trainMovingSet.setAnimationListener(listener);
			startAnimation(trainMovingSet);
			
			if(mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchCenter").objectStatus == 7){
				mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchCenter").objectStatus = 8;
				mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchLeft").objectStatus = 8;
				mBaseLayout.mStageBasicManager.stageObjectsMap.get("washStand").objectStatus = 6;
			}
			else if(mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchCenter").objectStatus == 5){
				mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchLeft").objectStatus = 7;
			}
			SoundBase.getInstance().playSESoundFile("train.ogg",null);
	}
	

}
