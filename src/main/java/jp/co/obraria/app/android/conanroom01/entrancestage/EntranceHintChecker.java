/*
 * Picks the current hint number for the entrance stage and stores it in ConstBase.hintNumNow, then
 * logs it. A new pencil or handle item gives 0, which hides the hint button. Otherwise the first
 * matching progress check wins, in order: inputDevice, sunPlate, driver, moon paper, moonPlate,
 * and 7 when all are passed.
 */
package jp.co.obraria.app.android.conanroom01.entrancestage;

import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.HintChecker;
import jp.co.obraria.app.android.conanroom01.base.item.ItemBase;
import jp.co.obraria.app.android.conanroom01.base.stage.StageBase;
import jp.co.obraria.app.android.lib.commons.log.DLog;

public class EntranceHintChecker extends HintChecker{
	
	public EntranceHintChecker(StageBase sb, ItemBase ib) {
		super(sb, ib);
	}

	@Override
	public void checkHintNumNow() {
		
		//エントランス用ヒント文チェック IsNew系も同時処理
		if (mItemBase.checkItemIsNew(EntranceConst.ITEM_PENCIL) || mItemBase.checkItemIsNew(EntranceConst.ITEM_HANDLE)) {
			ConstBase.hintNumNow = 0;// "0" ...ヒントボタン非表示
		} else {
			// Each get must find its key, or the dereference throws a NullPointerException.
			if (mStageBase.stageObjectsMap.get("inputDevice").objectStatus == 0) {
				ConstBase.hintNumNow = 1;// "1" ...部屋内を調べるように促すヒント文
			} else if (mStageBase.stageObjectsMap.get("sunPlate").objectStatus < 1) {
				ConstBase.hintNumNow = 2;// "2" ...太陽のプレートを調べるように促すヒント文
			} else if (mStageBase.stageObjectsMap.get("sunPlate").objectStatus < 3) {
				ConstBase.hintNumNow = 3;// "3" ...鉛筆でのプレートの回し方の時のヒント文
			} else if (mItemBase.checkItemIsNew(EntranceConst.ITEM_DRIVER)) {
				ConstBase.hintNumNow = 4;// "4" ...ドライバーの使い方のヒント文
			} else if (mItemBase.checkItemIsNew(EntranceConst.ITEM_MOONPAPER)) {
				ConstBase.hintNumNow = 5;// "5" ...三日月紙の見方のヒント文
			} else if (mStageBase.stageObjectsMap.get("moonPlate").objectStatus < 2) {
				ConstBase.hintNumNow = 6;// "6" ...月のプレートのヒント文
			} else {
				ConstBase.hintNumNow = 7;// ステージ最後まで達したときもHintボタンを有効にするため
			}
		}
		 DLog.d("hintNumNow", String.valueOf(ConstBase.hintNumNow));
	}

}
