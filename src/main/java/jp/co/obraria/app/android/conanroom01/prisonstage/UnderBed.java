/*
 * Advances through the shared looking value of the stage layout. From 1 it shows its close view
 * and moves looking to 2. A tap at 2 hands over the boots, while checkItemIsNew still reports them
 * new, and switches to the emptied image. At 3 it does nothing.
 */
package jp.co.obraria.app.android.conanroom01.prisonstage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class UnderBed extends ObjectView {

	public UnderBed(Context context, StageLayout baseLayout) {
		super(context, baseLayout);

		imageIDNow = R.drawable.underbed1;
		rlp = makeRlp(140, 80, 80, 380);
	}

	/**
	 * ここでイベントを設置
	 */
	public void startObjectEvent(){
		// ---イベント設置側---
		if (mBaseLayout.looking == 1) {
			this.setImageResource(imageIDNow);
			mBaseLayout.looking = 2;
			this.showImage();
		} else if (mBaseLayout.looking == 2) {
			// looking becomes 3 in the same step, so a later tap falls into the empty branch
			// instead of asking for the boots again.
			if (mBaseLayout.mItemBasicManager.checkItemIsNew(PrisonConst.ITEM_BOOTS)) {
				mBaseLayout.mItemBasicManager.getItem(PrisonConst.ITEM_BOOTS);
				imageIDNow = R.drawable.underbed2;
				this.setImageResource(imageIDNow);
				objectStatus = 1;
				mBaseLayout.looking = 3;
			}
		} else if (mBaseLayout.looking == 3) {
			// 何もなし
		}
	}
}
