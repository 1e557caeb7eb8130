/*
 * A 40x40 pickup at a given position that, when tapped, gives its item through the stage's
 * HallItem manager with the extra true flag and removes itself from the layout.
 */
package jp.co.obraria.app.android.conanroom01.hallstage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.stage.PartsView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class Block extends PartsView {

	int mItemName;
	HallItem mHallItem;
	
	public Block(Context context, StageLayout baseLayout, int resourceID, int posX, int posY, int itemNum) {
		super(context, baseLayout);
		
		mItemName = itemNum;
		imageIDNow = resourceID;
		rlp = makeRlp(40, 40, posX, posY);
		
		setImageResource(imageIDNow);
		setAlpha(ConstBase.ALPHA_100p);
		
		//mHallItemに更新
		mHallItem = (HallItem) mBaseLayout.mItemBasicManager;
		
	}

	@Override
	public void startObjectEvent() {
		
		mHallItem.getItem(mItemName, true);//フラグを含めて
		
		mBaseLayout.removeView(this);
		
	}
	
	@Override
	public void backToWall() {
		
		super.backToWall();
		setAlpha(ConstBase.ALPHA_100p);
	}
	
	

	
	
}
