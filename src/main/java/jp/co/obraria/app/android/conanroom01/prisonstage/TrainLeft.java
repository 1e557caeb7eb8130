/*
 * Shows a full-stage train image that slides away on its event. startObjectEvent blocks touches
 * and runs a 3-second translation by 300 and 200 units, both converted with
 * ConstBase.stageSizeWidthIphoneToAndroid, and the train stays at its end point. When the
 * animation ends, the listener clears the touch and wall flags and enables the options button. The
 * move also advances other stage objects at once: ditchCenter at 7 becomes 8 with ditchRight 5 and
 * washStand 6. If ditchCenter is at 5, only ditchRight becomes 4.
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

//搬送列車
public class TrainLeft extends PartsView {
	public TrainLeft trainleft = this;
	public TrainLeft(Context context,StageLayout baseLayout) {
		super(context,baseLayout);
		imageIDNow = R.drawable.train;
		rlp = makeRlp(320, 480, 160, 0);
		setImageResource(imageIDNow);
		//自分をクリックしても壁に戻らないフラグ
		cantBacktoWall = true;
	}
	
	//電車移動開始
	@Override
	public void startObjectEvent() {
		cantTouchFlag = true;
			AnimationSet trainMovingSet = new AnimationSet(true);
			TranslateAnimation translateAnimation = new TranslateAnimation(0, ConstBase.stageSizeWidthIphoneToAndroid(300), 0, ConstBase.stageSizeWidthIphoneToAndroid(200));
			trainMovingSet.addAnimation(translateAnimation);
			trainMovingSet.setDuration(3000);
			// Fill-after keeps the train at the end of its path after the 3000 ms; without it the
			// view would jump back to where it started.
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
					// The cast requires mContext to be a MainActivity.
					if(mContext != null && ((MainActivity)mContext).getGameOptionView() != null){
						((MainActivity)mContext).getGameOptionView().setImageButtonFocusableAndEnabled(true);
					}
				}
			};
			trainMovingSet.setAnimationListener(listener);
			startAnimation(trainMovingSet);
			
			// The state changes run right away, not when the animation ends, so they are already
			// set while the train is still moving. ditchCenter values other than 7 or 5 leave
			// every object unchanged.
			if(mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchCenter").objectStatus == 7){
				mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchCenter").objectStatus = 8;
				mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchRight").objectStatus = 5;
				mBaseLayout.mStageBasicManager.stageObjectsMap.get("washStand").objectStatus = 6;
				
			}
			else if(mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchCenter").objectStatus == 5){
				mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchRight").objectStatus = 4;
			}
			
			SoundBase.getInstance().playSESoundFile("train.ogg",null);
	}
	
	public void doAfterAnimation() {
	}
	
}
