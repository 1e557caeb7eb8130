/*
 * One digit of the code panel. Each press cycles numNow and its LED image, then hands control back
 * to the owning RotateDevInput so the code is rechecked.
 */
package jp.co.obraria.app.android.conanroom01.prisonstage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.PartsView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;
import jp.co.obraria.app.android.lib.commons.log.DLog;

/**
 * ボタンオブジェクトを管理するクラスです。
 *
 */
public class RotateDevInputBtn extends PartsView{

	public int numNow = 0;
	RotateDevInput mRDInputView;

	public RotateDevInputBtn(Context context, StageLayout stageLayout, RotateDevInput rdInputView) {
		super(context, stageLayout);

		mRDInputView = rdInputView;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.co.obraria.app.android.conanroom01.base.stage.ObjectView#startObjectEvent()
	 */
	@Override
	public void startObjectEvent() {

		SoundBase.getInstance().playSESoundFile("click.ogg", null);

		numNow++;
		DLog.d("カウント", String.valueOf(numNow));
		// Wraps after 9, so from 9 a press gives 10 and then 0; numNow stays within 0–9 and every
		// value has a case below.
		if(numNow > 9){
			numNow = 0;
		}

		//画像を変更
		switch(numNow){
		case 0:
			setImageResource(R.drawable.led0);
			break;
		case 1:
			setImageResource(R.drawable.led1);
			break;
		case 2:
			setImageResource(R.drawable.led2);
			break;
		case 3:
			setImageResource(R.drawable.led3);
			break;
		case 4:
			setImageResource(R.drawable.led4);
			break;
		case 5:
			setImageResource(R.drawable.led5);
			break;
		case 6:
			setImageResource(R.drawable.led6);
			break;
		case 7:
			setImageResource(R.drawable.led7);
			break;
		case 8:
			setImageResource(R.drawable.led8);
			break;
		case 9:
			setImageResource(R.drawable.led9);
			break;
		}
		// Must run after numNow is updated, because the owner reads numNow from all four buttons
		// in checkNumNow.
		mRDInputView.startObjectEvent();
	}

}
