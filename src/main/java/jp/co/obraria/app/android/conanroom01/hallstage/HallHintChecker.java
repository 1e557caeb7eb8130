/*
 * Picks the hall stage hint from item progress. checkHintNumNow walks the conditions in a fixed
 * order and writes the first match into ConstBase.hintNumNow, from 0 for a freshly found ball up
 * to 10 before the card is used. getHintCard gives the player the hint card through the item base
 * stored by the constructor.
 */
package jp.co.obraria.app.android.conanroom01.hallstage;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.HintChecker;
import jp.co.obraria.app.android.conanroom01.base.item.ItemBase;
import jp.co.obraria.app.android.conanroom01.base.stage.StageBase;
import jp.co.obraria.app.android.lib.commons.log.DLog;

public class HallHintChecker extends HintChecker{

	/**
	 * Static so getHintCard can reach it without an instance; it holds the item base of the most
	 * recently built checker.
	 */
	static ItemBase hmItemBase;
	public HallHintChecker(StageBase setterStageBase, ItemBase setterItemBase) {
		super(setterStageBase, setterItemBase);
		hmItemBase = setterItemBase;
	}

	@Override
	public void checkHintNumNow() {
		// Order matters: a later condition applies only when all earlier ones fail. For example,
		// with two balls placed and a new match held, the result is 4. If nothing matches,
		// hintNumNow keeps its previous value.
		if(mItemBase.checkItemIsNew(HallConst.ITEM_BALL)) { //ボールを取った直後
			ConstBase.hintNumNow = 0;
		} else if(mItemBase.checkItemIsNew(HallConst.ITEM_CARDKEY1)) { //カードキーを取った直後
			ConstBase.hintNumNow = 1;
		} else if(mItemBase.checkItemIsNew(HallConst.ITEM_DICE)) { //サイコロを取った直後
			ConstBase.hintNumNow = 2;
		} else if(HallConst.beingBallCount<2) {		//ボールを2コ入れるまで
			ConstBase.hintNumNow = 3;
		} else if(mItemBase.checkItemIsNew(HallConst.ITEM_MATCH)) { //マッチを取った直後
			ConstBase.hintNumNow = 4;
		} else if(!mItemBase.checkUsed(HallConst.ITEM_MATCH)) { //マッチを使う前
			ConstBase.hintNumNow = 5;
		} else if(mItemBase.checkItemIsNew(HallConst.ITEM_ICE)) { //氷を取った直後
			ConstBase.hintNumNow = 6;
		} else if(!mItemBase.checkUsed(HallConst.ITEM_ICE)) { //氷を使う前
			ConstBase.hintNumNow = 7;
		} else if(!mItemBase.checkUsed(HallConst.ITEM_CARDKEY2)) { //カードキー大を使う前
			ConstBase.hintNumNow = 8;
		} else if(!mItemBase.checkUsed(HallConst.ITEM_PISTOL)) { //ピストルを使う前
			ConstBase.hintNumNow = 9;
		} else if(!mItemBase.checkUsed(HallConst.ITEM_CARD2)) { //カードを使う前
			ConstBase.hintNumNow = 10;
		}
		DLog.d("hintNumNow", String.valueOf(ConstBase.hintNumNow));
	}
	
	/**
	 * Must be called after a HallHintChecker has been built, because it uses the hmItemBase that
	 * the constructor stores.
	 */
	public static void getHintCard(){
		hmItemBase.getItem(HallConst.ITEM_CARD2);
		// The card's view is reached by item number, and its picture is changed after the base
		// getItem has handled it.
		hmItemBase.itemLayout.itemView[HallConst.ITEM_CARD2].setImageResource(R.drawable.itemcard_3);
	}

}
