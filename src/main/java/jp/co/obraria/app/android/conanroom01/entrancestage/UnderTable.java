/*
 * Under-table close-up that holds ITEM_HANDLE until it is taken. At looking 2, a touch in the
 * checkTouch area gives the handle and switches the image to sidetableunder2.
 */
package jp.co.obraria.app.android.conanroom01.entrancestage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

/**
 * Under-table view; image shows item 3 still present while checkItemIsNew(ITEM_HANDLE) holds.
 */
public class UnderTable extends ObjectView {

	public UnderTable(Context context, StageLayout baseLayout) {
		super(context, baseLayout);
		imageIDNow = R.drawable.sidetableunder2;
		if(mBaseLayout.mItemBasicManager.checkItemIsNew(EntranceConst.ITEM_HANDLE)){
			imageIDNow = R.drawable.sidetableunder1;
		}
		rlp = makeRlp(180, 100, 160, 330);
	}

	@Override
	public void startObjectEvent() {
		if(mBaseLayout.looking == 1){
			setImageResource(imageIDNow);
			mBaseLayout.looking = 2;
			showImage();
		}
		else if(mBaseLayout.looking == 2){
			// Touches are ignored once checkItemIsNew(ITEM_HANDLE) returns false.
			if(mBaseLayout.mItemBasicManager.checkItemIsNew(EntranceConst.ITEM_HANDLE)){
				if(checkTouch(180,100,160,220)){
					mBaseLayout.mItemBasicManager.getItem(EntranceConst.ITEM_HANDLE);
					imageIDNow = R.drawable.sidetableunder2;
					setImageResource(imageIDNow);
				}
			}
		}

	}
}
