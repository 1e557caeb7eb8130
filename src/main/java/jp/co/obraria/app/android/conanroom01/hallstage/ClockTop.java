/*
 * Handles taps on the clock, driven by the stage's shared looking value: the first tap shows the
 * close-up, and the second opens the clock and overlays a ClockHandsSurfaceView. When that view
 * reports completion, the callback moves to the UI thread and, if card 2 is held, calls
 * startClearEvent. startClearEvent sets looking to 4 and starts a novel event, and a call at state
 * 4 replaces the stage with HallClear.
 */
package jp.co.obraria.app.android.conanroom01.hallstage;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import jp.co.obraria.app.android.conanroom01.MainActivity;
import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.CompleteListener;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;
import jp.co.obraria.app.android.lib.commons.log.DLog;
import jp.co.obraria.app.android.lib.commons.tracker.TrackerWrapper;

/**
 * <p>
 * 時計大オブジェクトクラス(ハンドラー)
 * </p>
 */
public class ClockTop extends ObjectView {
	ClockHandsSurfaceView clockHandSurfaceView;
	Activity mContext;

	public ClockTop(Context context, StageLayout baseLayout) {
		super(context, baseLayout);

		mContext = (Activity) context;
		imageIDNow = R.drawable.clocktop1;
		rlp = makeRlp(100, 100, 160, 100);
	}

	@Override
	public void startObjectEvent() {
		if (mBaseLayout.looking == 1) {
			setImageResource(imageIDNow);
			mBaseLayout.looking = 2;
			showImage();

		} else if (mBaseLayout.looking == 2) {
			setImageResource(R.drawable.clocktop2);
			SoundBase.getInstance().playSESoundFile("openbox.ogg", null);
			mBaseLayout.looking = 3;
			ConstBase.DO_HALLSTAGE_CLOCK_MOTION_NOW = true; // 時計を動かしているフラグを立てる

			// The hands view is built once and reused, and it is given this object so that a flick
			// on it can call backToWall.
			if (clockHandSurfaceView == null) {
				clockHandSurfaceView = new ClockHandsSurfaceView(getContext(), ConstBase.stageSizeWidthIphoneToAndroid(300), ConstBase.stageSizeWidthIphoneToAndroid(300), this, new CompleteListener() {
					@Override
					public void onComplete() {
						// runOnUiThread makes sure the flag change and the clear event run on the
						// UI thread.
						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ConstBase.DO_HALLSTAGE_CLOCK_MOTION_NOW = false; // 時計を動かしているフラグを倒す
								if (mBaseLayout.mItemBasicManager.checkHave(HallConst.ITEM_CARD2))
									startClearEvent();
							}
						});
					}
				});
			}

			mBaseLayout.addView(clockHandSurfaceView, new RelativeLayout.LayoutParams(ConstBase.SLS_WIDTH, ConstBase.SLS_HEIGHT));

		} else if (mBaseLayout.looking == 3) {//インターフェイスからの動作キー

		} else if (mBaseLayout.looking == 4) {
			TrackerWrapper.sendEvent(ConstBase.GA_MAIN_ACTIVITY_CATEGORY, ConstBase.GA_STAGE_CLEAR_ACTION, ConstBase.GA_STAGE_CLEAR_HALL_LABEL, 1L);

			// Every view is removed before HallClear is added, so the clear screen stands alone.
			// The options button is also disabled and the BGM is stopped.
			mBaseLayout.removeAllViews();

			HallClear hallClear = new HallClear(this.getContext(), this.mBaseLayout);
			hallClear.cantBacktoWall = true;
			if (mContext != null && ((MainActivity)mContext).getGameOptionView() != null) {
				((MainActivity)mContext).getGameOptionView().setImageButtonFocusableAndEnabled(false);
			}
			SoundBase.getInstance().stopBgm(); //クリア時BGM停止
			mBaseLayout.addView(hallClear, ConstBase.STAGE_rlp);
		}
	}

	public void startClearEvent() {
		mBaseLayout.mItemBasicManager.useItem(HallConst.ITEM_CARD2);
		DLog.d("ステージ3クリアメソッド", "クリアしたよ！！");
		SoundBase.getInstance().playSESoundFile("revolver.ogg", null);

		// Setting looking to 4 before starting novel 191 means the next startObjectEvent call on
		// this object takes the clear branch.
		mBaseLayout.looking = 4;
		mBaseLayout.mStageBasicManager.mNovelView.startNovelForEvent(191, this);
	}

}
