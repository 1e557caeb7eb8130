/*
 * Picks the current hint number from stage progress. The checks run from the earliest puzzle to
 * the latest and the first match wins. The hint number rises from 0 to 13 as items are found,
 * used, and flags or object states change. The result is written to the shared
 * ConstBase.hintNumNow and logged.
 */
package jp.co.obraria.app.android.conanroom01.prisonstage;

import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.HintChecker;
import jp.co.obraria.app.android.conanroom01.base.item.ItemBase;
import jp.co.obraria.app.android.conanroom01.base.stage.StageBase;
import jp.co.obraria.app.android.lib.commons.log.DLog;

/**
 * プリズンステージ用ヒントチェッカー
 */
public class PrisonHintChecker extends HintChecker {
    public PrisonHintChecker(StageBase sb, ItemBase ib) {
        super(sb, ib);
    }
    
    @Override
    public void checkHintNumNow(){
        
        // Order matters: for example, if checkItemIsNew is false for boots and balloon but true
        // for bulb, the result is 2, whatever the later checks would say.
        if(mItemBase.checkItemIsNew(PrisonConst.ITEM_BOOTS) ){
            ConstBase.hintNumNow = 0;
        
        }else if(mItemBase.checkItemIsNew(PrisonConst.ITEM_BALLOON) ){
            ConstBase.hintNumNow = 1;
        
        }else if(mItemBase.checkItemIsNew(PrisonConst.ITEM_BULB) ){
            ConstBase.hintNumNow = 2;            
        
        }else if(mStageBase.stageObjectsMap.get("rotateDev").objectStatus == 0 ){
            ConstBase.hintNumNow = 3;
        
        }else if(mItemBase.checkUsed(PrisonConst.ITEM_BULB) == false ){
            ConstBase.hintNumNow = 4;
        
        }else if(mItemBase.checkUsed(PrisonConst.ITEM_BOOTS) == false ){
            ConstBase.hintNumNow = 5;
        
        }else if(PrisonConst.onlight == 0){
            ConstBase.hintNumNow = 6;
            
        
        }else if(mItemBase.checkItemIsNew(PrisonConst.ITEM_HOSE)  ){
            // Here onlight is already known to be nonzero; any value other than 1 or 2 leaves
            // hintNumNow as it was.
            if(PrisonConst.onlight == 1){
                ConstBase.hintNumNow = 7;
            }else if(PrisonConst.onlight == 2){
                ConstBase.hintNumNow = 8;
            }
        }else if(PrisonConst.filledWaterOnce == false){
            ConstBase.hintNumNow = 9;

        }else if(mStageBase.stageObjectsMap.get("toiletPlate").objectStatus == 0  ){
            ConstBase.hintNumNow = 10;
        
        }else if(mItemBase.checkItemIsNew(PrisonConst.ITEM_TRAIN)){
            ConstBase.hintNumNow = 11;
        
        }else if(mItemBase.checkItemIsNew(PrisonConst.ITEM_BIN)){
            ConstBase.hintNumNow = 12;
            
        }else{
            // 13 is the hint for when every earlier check has passed.
            ConstBase.hintNumNow = 13;
        }

        DLog.d("hintNumNow", String.valueOf(ConstBase.hintNumNow));
    }

    
}
