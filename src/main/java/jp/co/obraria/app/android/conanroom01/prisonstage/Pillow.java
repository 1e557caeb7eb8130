/*
 * Pillow object stepping through the shared looking value that Ladder starts: a tap at 1 shows the
 * pillow and moves to 2; at 2 it shows the balloon spot or the empty pillow; at 3 it hands over
 * the balloon. objectStatus 1 marks the balloon as taken.
 */
package jp.co.obraria.app.android.conanroom01.prisonstage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class Pillow extends ObjectView {

    public Pillow(Context context, StageLayout baseLayout){ 
        super(context, baseLayout);
        imageIDNow = R.drawable.pillow1;
        rlp = makeRlp(100, 70, 244, 154);
    }
    
    @Override
    public void startObjectEvent(){

        // Each tap moves at most one branch forward, since looking is read once per call.
        if(mBaseLayout.looking == 1){
            setImageResource(imageIDNow);
            mBaseLayout.looking = 2; //＝シーツが上がっている状態
            showImage();
        
        }else if(mBaseLayout.looking == 2){
        //ベースアイテムでのチェックは不要では・・・？
            if(  mBaseLayout.mItemBasicManager.checkItemIsNew( PrisonConst.ITEM_BALLOON ) && objectStatus == 0){
                // Shown only while the balloon is still reported as new and has not been taken,
                // and then looking advances to 3.
                setImageResource(R.drawable.pillow2);
                mBaseLayout.looking = 3;
            }else{
                // Once the balloon is gone, or objectStatus is already 1, taps at looking 2 just
                // show the empty pillow.
                setImageResource(R.drawable.pillow3);
            }
            
        }else if(mBaseLayout.looking == 3){
            if(mBaseLayout.mItemBasicManager.checkItemIsNew(PrisonConst.ITEM_BALLOON)){
                //バルーンを手に入れた時
                mBaseLayout.mItemBasicManager.getItem( PrisonConst.ITEM_BALLOON);
                setImageResource(R.drawable.pillow3);
                // Setting objectStatus to 1 stops the looking 2 branch from showing the balloon
                // again.
                objectStatus = 1;
            }
        }
        
    }
    

}
