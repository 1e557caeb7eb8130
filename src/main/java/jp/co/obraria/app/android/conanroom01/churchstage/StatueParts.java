/*
 * Statue part on a PartsView; a first touch shows its close view and moves looking to 1, after
 * which touches only run the touch check.
 */
package jp.co.obraria.app.android.conanroom01.churchstage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.stage.PartsView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class StatueParts extends PartsView {

	public StatueParts(Context context, StageLayout baseLayout) {
		super(context, baseLayout);
		imageIDNow = R.drawable.statue_east1_1;
		
		rlp = makeRlp(70, 120, 160, 300);
	}
	public void startObjectEvent() {
		
		
		//looking=0で初期表示
		if(mBaseLayout.looking == 0 ) {
			
			setImageResource(imageIDNow);
			mBaseLayout.looking = 1;
			showImage();
		
		}
		//looking=1で選択枝表示
		else if(mBaseLayout.looking == 1) {
			//選択肢１
			checkTouch(80, 80, 140 , 200);
		}
		else {
		
		}
	}
}
