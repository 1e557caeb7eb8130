/*
 * Chooses which hint to show next from eight static flags, one per hint in order. checkHintNow
 * scans HINT_1 through HINT_8 and writes the 0-based index of the first false flag to
 * ConstBase.hintNumNow. The flags are static, so they are shared by every instance and persist
 * between instances.
 */
package jp.co.obraria.app.android.conanroom01.base;

import jp.co.obraria.app.android.conanroom01.base.item.ItemBase;
import jp.co.obraria.app.android.conanroom01.base.stage.StageBase;

public class HintChecker {
	public StageBase mStageBase;
	public ItemBase mItemBase;

	public static boolean HINT_1 = false;
	public static boolean HINT_2 = false;
	public static boolean HINT_3 = false;
	public static boolean HINT_4 = false;
	public static boolean HINT_5 = false;
	public static boolean HINT_6 = false;
	public static boolean HINT_7 = false;
	public static boolean HINT_8 = false;

	public HintChecker(StageBase sb, ItemBase ib) {
		mStageBase = sb;
		mItemBase = ib;
	}

	/**
	 * 表示させるhintの数字をセットするためのもの
	 */
	public void checkHintNow() {
		// Example: with HINT_1 and HINT_2 true and HINT_3 false, the result is 2. If all eight
		// flags are true, no branch runs and hintNumNow keeps its previous value.
		if (!HINT_1) {
			ConstBase.hintNumNow = 0;
		} else if (!HINT_2) {
			ConstBase.hintNumNow = 1;
		} else if (!HINT_3) {
			ConstBase.hintNumNow = 2;
		} else if (!HINT_4) {
			ConstBase.hintNumNow = 3;
		} else if (!HINT_5) {
			ConstBase.hintNumNow = 4;
		} else if (!HINT_6) {
			ConstBase.hintNumNow = 5;
		} else if (!HINT_7) {
			ConstBase.hintNumNow = 6;
		} else if (!HINT_8) {
			ConstBase.hintNumNow = 7;
		}
	}

	public void checkHintNumNow() {
	}
}
