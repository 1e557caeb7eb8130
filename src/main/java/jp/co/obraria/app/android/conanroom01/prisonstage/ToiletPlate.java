/*
 * Drives a puzzle of four magnet slots on a plate. At depth 0 the first event re-adds this view at
 * full stage size. While objectStatus is 0, it creates the four ToiletPlateMagnet children on the
 * first visit and adds them. Each magnet calls checkCorrect after its own event. When slot 3 holds
 * status 2 and slot 4 holds status 1, the magnets are removed and a TurnWCPlateSurfaceView
 * animation plays while the music is paused and the options button is disabled. The completion
 * listener moves to the UI thread and calls doAfterAnimation, which shows the solved image, sets
 * objectStatus to 1 and starts novel 121 once.
 */
package jp.co.obraria.app.android.conanroom01.prisonstage;

import android.app.Activity;
import android.content.Context;

import jp.co.obraria.app.android.conanroom01.MainActivity;
import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.CompleteListener;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class ToiletPlate extends ObjectView {

	TurnWCPlateSurfaceView tWCPLateAnimationView;
	Activity mActivity;
	ToiletPlateMagnet magnet1;
	ToiletPlateMagnet magnet2;
	ToiletPlateMagnet magnet3;
	ToiletPlateMagnet magnet4;
	public ToiletPlate(Context context, StageLayout baseLayout) {
		super(context, baseLayout);
		// The context must be an Activity. It is later cast to MainActivity as well and used for
		// runOnUiThread.
		mActivity = (Activity) context;
		imageIDNow = R.drawable.toiletplate1;
		rlp = makeRlp(40,40,117,237);
	}	

	@Override
	public void startObjectEvent() {
		if(mBaseLayout.looking == 0){
			setImageResource(imageIDNow);
			mBaseLayout.looking = 1;
			// A view can have only one parent, so it is removed before being added again with
			// STAGE_rlp at full stage size.
			mBaseLayout.removeView(this);//一旦消して、全画面で追加し直す
			mBaseLayout.addView(this, ConstBase.STAGE_rlp);
			setAlpha(ConstBase.ALPHA_100p);
			 
			if(objectStatus == 0){
				// The magnets are built only on the first visit, with slot 1 forced to blue (2)
				// and slot 2 to red (1). Later visits add the same objects again, so each slot's
				// status carries over.
				if(magnet1 == null && magnet2 == null && magnet3 == null && magnet4 == null ){
					magnet1 = new ToiletPlateMagnet(getContext(),mBaseLayout,this);
					magnet1.makeRlp(60,60,110,126);
					magnet2 = new ToiletPlateMagnet(getContext(),mBaseLayout,this);
					magnet2.makeRlp(60,60,208,126);
					magnet3 = new ToiletPlateMagnet(getContext(),mBaseLayout,this);
					magnet3.makeRlp(60,60,106,310);
					magnet4 = new ToiletPlateMagnet(getContext(),mBaseLayout,this);
					magnet4.makeRlp(60,60,212,310);
					
					//一応強制設定
					magnet1.objectStatus = 2;
					magnet2.objectStatus = 1;
					magnet1.setImageResource(R.drawable.magnetblue);
					magnet2.setImageResource(R.drawable.magnetred);
				}
				mBaseLayout.addView(magnet1, magnet1.rlp);
				mBaseLayout.addView(magnet2, magnet2.rlp);
				mBaseLayout.addView(magnet3, magnet3.rlp);
				mBaseLayout.addView(magnet4, magnet4.rlp);
			}
			
			
		}
		else if(mBaseLayout.looking == 1){
			mBaseLayout.looking = 2;
		}
	}

	/**
	 * Only slots 3 and 4 are tested, because slots 1 and 2 are preset when they are created.
	 * Status 2 means a blue magnet and 1 a red one, as ToiletPlateMagnet assigns them.
	 */
	public void checkCorrect(){
		//正解
		if(magnet3.objectStatus == 2 &&
				magnet4.objectStatus == 1){
			SoundBase.getInstance().pauseBgm();
			if (mActivity!=null && ((MainActivity)mActivity).getGameOptionView() != null) {//アニメ中はオプションボタンを無効化
				((MainActivity)mActivity).getGameOptionView().setImageButtonFocusableAndEnabled(false);
			}
			SoundBase.getInstance().playSESoundFile("rotatedevice.ogg",null);
			// The listener's view changes are wrapped in runOnUiThread because Android lets views
			// be changed only on the UI thread.
			tWCPLateAnimationView = new TurnWCPlateSurfaceView(getContext(),ConstBase.SLS_WIDTH,
					ConstBase.SLS_HEIGHT,new CompleteListener() {
						@Override
						public void onComplete() {
							//UIスレッドで処理する
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run(){
									SoundBase.getInstance().resumeBgm();
									if (mActivity!=null && ((MainActivity)mActivity).getGameOptionView() != null) {//オプションボタンを有効に戻す
										((MainActivity)mActivity).getGameOptionView().setImageButtonFocusableAndEnabled(true);
									}
									doAfterAnimation();
								}
							});
						}
					});
			//下地
			setImageResource(R.drawable.toiletwall);
			mBaseLayout.removeView(magnet1);
			mBaseLayout.removeView(magnet2);
			mBaseLayout.removeView(magnet3);
			mBaseLayout.removeView(magnet4);
			//追加は後に
			mBaseLayout.addView(tWCPLateAnimationView, makeRlp(320, 480, 160, 0));
			// cantBacktoWall stays true for the length of the animation; doAfterAnimation resets
			// it.
			cantBacktoWall = true;
		}
	}
	//////////////////セットアニメ完了後の動き
	public void doAfterAnimation() {
		cantBacktoWall = false;
		
		objectStatus = 1;
		imageIDNow = R.drawable.toiletplate2;
		setImageResource(imageIDNow);
		// The animation view leaves the layout here, but the field still refers to it until
		// finalize clears it.
		mBaseLayout.removeView(tWCPLateAnimationView);

		if(!PrisonNovelData.NOVEL_121){
			PrisonNovelData.NOVEL_121 = true;
			mBaseLayout.mStageBasicManager.mNovelView.startNovel(121);
		}
		System.gc();
	}
	
	@Override
	public void finalize(){
		//クリアのメモリ解放
		if(tWCPLateAnimationView != null){
		    // Releases the animation view through its own finalize, then drops the references to
		    // it and to the four magnets.
		    tWCPLateAnimationView.finalize();
			tWCPLateAnimationView.setBackgroundDrawable(null);
			tWCPLateAnimationView = null;
		}
		if(magnet1 != null){
			magnet1 = null;
		}
		if(magnet2 != null){
			magnet2 = null;
		}
		if(magnet3 != null){
			magnet3 = null;
		}
		if(magnet4 != null){
			magnet4 = null;
		}
	}	


}
