/*
 * Stage part drawn as a "next" button that loads stage mStageNum when tapped. startObjectEvent
 * acts only while objectStatus is 0. For the prison stage before ConstBase.isPurchaseStage is
 * true, it registers mNextStagePurchaseListener with the main activity and opens the purchase
 * dialog. Otherwise it plays the door sound, loads the stage, hides the button and increments
 * objectStatus so later taps do nothing. onSuccess reruns startObjectEvent, which passes the
 * purchase check only once isPurchaseStage is true.
 */
package jp.co.obraria.app.android.conanroom01.base;

import android.content.Context;

import java.util.EventListener;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.stage.PartsView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class NextStageView extends PartsView {

	int mStageNum;
    Context mContext;
    PurchaseDialog purchaseDialog;
	NextStagePurchaseListener mNextStagePurchaseListener = new NextStagePurchaseListener() {
		@Override
		public void onSuccess() {
            startObjectEvent();
		}
	};

	public NextStageView(Context context, StageLayout baseLayout, int stageNum) {
		super(context, baseLayout);
		mContext = context;
		mStageNum = stageNum;

		this.imageIDNow = R.drawable.middlenextbtn;
		this.setImageResource(imageIDNow);
		this.rlp = this.makeRlp(320, 174, 160, 180);
		this.cantBacktoWall = true;

	}

	@Override
	public void startObjectEvent() {
		// 地下牢ステージ未購入なら購入ダイアログを表示し、それ以外は次のステージを読み込む
		if (this.objectStatus == 0) {
			if (mStageNum == ConstBase.STAGE_PRISON && !ConstBase.isPurchaseStage) {
				if (mBaseLayout != null && mBaseLayout.mStageBasicManager != null && mBaseLayout.mStageBasicManager.mMainActivity != null) {
					mBaseLayout.mStageBasicManager.mMainActivity.setNextStagePurchaseListener(mNextStagePurchaseListener);
                    mBaseLayout.mStageBasicManager.mMainActivity.showNSPurchaseDialog();
				}
			} else {
                SoundBase.getInstance().playBgm(R.raw.openingdoor, null, false);

                mBaseLayout.mStageBasicManager.mMainActivity.loadStage(mStageNum, true, true);

                // Hidden rather than removed, and the objectStatus increment below is what blocks
                // a second load.
                this.setAlpha(ConstBase.ALPHA_000p);
                this.objectStatus++;
            }
		}

	}
	/**
	 * Callback the main activity invokes after a successful stage purchase from the dialog opened
	 * above.
	 */
	public interface NextStagePurchaseListener extends EventListener {
		public void onSuccess();
	}

}
