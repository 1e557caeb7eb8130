/*
 * Handles the lock on the rotating device. At looking 1 a tap zooms it in. At looking 2, with
 * ITEM_LID selected, it plays a turning animation while touches, returning to the wall and the
 * option buttons are blocked. When the animation reports completion, doAfterLidRotated restores
 * input and sets this lock, rotateDev and the lid item to status 1, which opens the code panel in
 * RotateDevInput.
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

/**
 * 回転装置のロック部分を扱うクラスです。
 *
 */
public class RotateDevLock extends ObjectView{

	//アニメーション用インスタンス
	TurnLidmirrorSurfaceView lidAnimationView;

	Activity mContext;

	public RotateDevLock(Context context, StageLayout baseLayout) {
		super(context, baseLayout);

		// The context must be an Activity, or this cast throws; runOnUiThread below depends on it.
		mContext = (Activity)context;

		imageIDNow = R.drawable.rotatedevcock1;
		rlp = makeRlp(60, 120, 60, 218);
	}

	/*
	 * (非 Javadoc)
	 * @see jp.co.obraria.app.android.conanroom01.base.stage.ObjectView#startObjectEvent()
	 */
	@Override
	public void startObjectEvent() {

		if(mBaseLayout.looking == 1){

			//前面にあることを確認
			if(objectStatus == 0){
				//画像変更
				setImageResource(imageIDNow);
				mBaseLayout.looking = 2;

				//画像拡大
				showImage();
			}

		}else if(mBaseLayout.looking == 2){

			//前面用
			if(objectStatus == 0){

				if(mBaseLayout.mItemBasicManager.choiceItemNum == PrisonConst.ITEM_LID){
					//アイテムが選択状態にあるので装着アニメーションを再生

					SoundBase.getInstance().playSESoundFile("bulb.ogg", null);

					//回転アニメーションを再生
					lidAnimationView = new TurnLidmirrorSurfaceView(getContext(), this, ConstBase.stageSizeWidthIphoneToAndroid(252), ConstBase.stageSizeWidthIphoneToAndroid(252), new CompleteListener() {
						@Override
						public void onComplete() {
							// The completion is posted to the UI thread because doAfterLidRotated
							// removes a view and changes other views' state.
							mContext.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									doAfterLidRotated();
								}
							});
						}
					});
					mBaseLayout.addView(lidAnimationView, makeRlp(252, 300, 160, 100));
					// These flags and the disabled option buttons stay in force until
					// doAfterLidRotated clears them.
					cantTouchFlag = true;
					cantBacktoWall = true;

					//オプションボタンをタップ不可に
					if(mContext != null){
						if(((MainActivity)mContext).getGameOptionView() != null){
							((MainActivity)mContext).getGameOptionView().setImageButtonFocusableAndEnabled(false);
						}
					}

					setImageResource(R.drawable.rotatedevcock2);

					//状態を変更
					mBaseLayout.looking = 3;

				}
			}
		}
	}

	/**
	 * パターンを回転する処理がおわったあとの状態設定
	 */
	public void doAfterLidRotated(){

		if(mContext != null){
			if(((MainActivity)mContext).getGameOptionView() != null){
				((MainActivity)mContext).getGameOptionView().setImageButtonFocusableAndEnabled(true);
			}
		}
		cantTouchFlag = false;
		cantBacktoWall = false;

		//アニメーションViewを解放
		mBaseLayout.removeView(lidAnimationView);

		//画像変更
		imageIDNow = R.drawable.rotatedevcock2;
		mBaseLayout.looking = 3;

		//パーツの状態を変更
		mBaseLayout.mStageBasicManager.stageObjectsMap.get("rotateDev").objectStatus = 1;

		//ロックとアイテムの状態を変更
		objectStatus = 1;
		// With this lock now at status 1, both branches of startObjectEvent ignore further taps,
		// and RotateDev stops adding the lock when zooming in.
		mBaseLayout.mItemBasicManager.itemLayout.itemView[PrisonConst.ITEM_LID].itemStatus = 1;

		SoundBase.getInstance().playSESoundFile("openlock.ogg", null);
	}

	@Override
	public void finalize() {
		// Releases the animation view only if one was created; clearing the reference makes a
		// repeated call do nothing.
		if(lidAnimationView != null){
			lidAnimationView.finalize();
			lidAnimationView.setBackgroundDrawable(null);
			lidAnimationView = null;
		}
	}
}
