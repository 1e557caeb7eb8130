/*
 * Ladder object for the prison stage: a tap while the stage layout's shared looking value is 0
 * shows the ladder image and moves looking to 1; at 1 a tap does nothing.
 */
package jp.co.obraria.app.android.conanroom01.prisonstage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class Ladder extends ObjectView {

	public Ladder(Context context, StageLayout baseLayout){
		super(context, baseLayout);
		
		imageIDNow = R.drawable.ladder;
		rlp = makeRlp(40, 280, 90, 100);
	}

	@Override
	public void startObjectEvent(){
		if(mBaseLayout.looking == 0){
			this.setImageResource(imageIDNow);
			// Pillow only reacts once looking is 1, so this step must come before the pillow
			// scene.
			mBaseLayout.looking = 1;
			this.showImage();
		}else if(mBaseLayout.looking == 1){
			
		}
	}
}
