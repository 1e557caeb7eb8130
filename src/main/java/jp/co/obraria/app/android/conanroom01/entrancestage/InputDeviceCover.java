/*
 * Shows a fixed, fully opaque image placed with makeRlp(170, 250, 160, 183); its startObjectEvent
 * is empty, so a tap on it has no effect.
 */
package jp.co.obraria.app.android.conanroom01.entrancestage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class InputDeviceCover extends ObjectView {

	public InputDeviceCover(Context context, StageLayout baseLayout) {
		super(context, baseLayout);
		imageIDNow = R.drawable.inputcover;

		setImageResource(imageIDNow);
		setAlpha(ConstBase.ALPHA_100p);
		rlp = makeRlp(170, 250, 160, 183);
	}

	@Override
	public void startObjectEvent() {

	}
}
