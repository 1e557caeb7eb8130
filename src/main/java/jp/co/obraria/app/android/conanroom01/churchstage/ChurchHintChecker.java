/*
 * Picks the current hint number for the church stage and writes it to ConstBase.hintNumNow. It
 * tests item and puzzle state in a fixed order, and the first condition that holds decides. For
 * example: switch not new, laser on, no new key or crystal, both spring holes cut and crystal
 * unused gives 4. If nothing matches, the previous value stays.
 */
package jp.co.obraria.app.android.conanroom01.churchstage;

import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.HintChecker;
import jp.co.obraria.app.android.conanroom01.base.item.ItemBase;
import jp.co.obraria.app.android.conanroom01.base.stage.StageBase;
import jp.co.obraria.app.android.lib.commons.log.DLog;

public class ChurchHintChecker extends HintChecker {

    public ChurchHintChecker(StageBase sb, ItemBase ib) {
        super(sb, ib);
    }
	
    @Override
    public void checkHintNumNow() {
		
		// Order matters: an earlier true test hides every later one, so a new switch always gives
		// hint 0.
		if(mItemBase.checkItemIsNew(ChurchConst.ITEM_SWITCH)){//スイッチが新しく手に入っていたら
			ConstBase.hintNumNow = 0;
			
		}else if(ChurchConst.onLaser == false){//レーザーがついてなかったら
			ConstBase.hintNumNow = 1;
			
		}else if(mItemBase.checkItemIsNew(ChurchConst.ITEM_BOXKEY) || mItemBase.checkItemIsNew(ChurchConst.ITEM_CRYSTAL)){//ITEM_BOXKEYか水晶が新しく手に入っていたら
			ConstBase.hintNumNow = 2;
			
		}else if(ChurchConst.cutSpringHoleLeft == false || ChurchConst.cutSpringHoleRight == false){//バネの左右の穴が開いていなかったら
			ConstBase.hintNumNow = 3;
			
		}else if((ChurchConst.cutSpringHoleLeft == true && ChurchConst.cutSpringHoleRight == true)&&mItemBase.checkUsed(ChurchConst.ITEM_CRYSTAL) == false){//バネの穴が開いていて、水晶をまだ使っていなかったら
			ConstBase.hintNumNow = 4;
			
		}else if(mItemBase.checkUsed(ChurchConst.ITEM_CRYSTAL) && ChurchNovelData.NOVEL_41 == false){//水晶を使っていて、その感想がまだだったら
			ConstBase.hintNumNow = 5;
			
		}else if(mItemBase.checkItemIsNew(ChurchConst.ITEM_GOLD)){//金のアイテムが新しく手に入っていたら
			ConstBase.hintNumNow = 6;
		}
        
        // Logs the value even when no branch changed it.
        DLog.d("hintNumNow", String.valueOf(ConstBase.hintNumNow));
    }

}
