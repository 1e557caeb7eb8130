/*
 * Item handling for the prison stage. The constructor builds the table of twelve items, creates
 * the item layout, starts the player with the cutter and attaches the layout to the main layout.
 * startEvent is a per-item state machine kept in each view's itemStatus: taps swap the item image,
 * play sounds, and use up or give other items, often only when a particular item is currently
 * chosen. Nothing happens for items the player does not hold.
 */
package jp.co.obraria.app.android.conanroom01.prisonstage;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.item.ItemBase;
import jp.co.obraria.app.android.conanroom01.base.item.ItemInfo;
import jp.co.obraria.app.android.conanroom01.base.item.ItemLayout;
import jp.co.obraria.app.android.conanroom01.base.item.ItemView;
import jp.co.obraria.app.android.lib.commons.log.DLog;

public class PrisonItem extends ItemBase {

    public PrisonItem(Context context, Activity activity, RelativeLayout mainLayout){
        super(context, activity, mainLayout);
        // These fields are assigned again after the superclass constructor has received the same
        // values.
        mContext = context;
        mActivity = activity;

        // The table's position in this array and the IDs are separate things; ItemLayout keeps each
        // view at its item ID, whatever its row here.
        ItemInfo[] itemSetterInfo = {
                                     new ItemInfo(0,                    1,  R.drawable.itemcard),  //最初からあるアイテム
                                     new ItemInfo(PrisonConst.ITEM_BALLOON,        4,  R.drawable.itemballoon1),
                                     new ItemInfo(PrisonConst.ITEM_BIN,            1,  R.drawable.itembin1),
                                     new ItemInfo(PrisonConst.ITEM_BOOTS,          2,  R.drawable.itemboots1),
                                     new ItemInfo(PrisonConst.ITEM_BULB,           3,  R.drawable.itembulb1),
                                     new ItemInfo(PrisonConst.ITEM_CUTTER,         1,  R.drawable.itemsharpener2),
                                     new ItemInfo(PrisonConst.ITEM_DENCHI,         2,  R.drawable.itemdenchi),
                                     new ItemInfo(PrisonConst.ITEM_HOSE,           3,  R.drawable.itemhose),
                                     new ItemInfo(PrisonConst.ITEM_LID,            5,  R.drawable.itemlid1),
                                     new ItemInfo(PrisonConst.ITEM_MAGNET_BLUE,       7,  R.drawable.itemmagnetblue),
                                     new ItemInfo(PrisonConst.ITEM_MAGNET_RED,       6,  R.drawable.itemmagnetred),
                                     new ItemInfo(PrisonConst.ITEM_TRAIN,          6,  R.drawable.itemtrain1),  //動的に変化するアイテム

                                     };
        // itemMax is the table length, 12, including the row with ID 0.
        itemMax = itemSetterInfo.length;
        itemLayout = new ItemLayout(mContext, itemMax, itemSetterInfo, this);
        
        // Only the cutter starts out owned and on show.
        itemLayout.itemView[PrisonConst.ITEM_CUTTER].hadThis = true; //カードは最初から持っているアイテム
        // The cutter is marked as held and shown with its initial image before the layout itself
        // is attached to the main layout.
        itemLayout.itemView[PrisonConst.ITEM_CUTTER].setImageResource(itemLayout.itemView[PrisonConst.ITEM_CUTTER].initialImageID);
        itemLayout.addView(itemLayout.itemView[PrisonConst.ITEM_CUTTER], itemLayout.itemView[PrisonConst.ITEM_CUTTER].rlp);
        mainLayout.addView(itemLayout);
    }
    
    //startEventのオーバーライド
    @Override
    public void startEvent(int itemNum, int itemStatus, ItemView itemView){
        // Every branch sits under this check, so tapping an item the player does not hold does
        // nothing.
        if(itemView.hadThis){

            DLog.d("itemPrison", "startEventに入った！");
            
            if(itemNum == PrisonConst.ITEM_BALLOON){
                // The balloon and boots branches test the itemStatus argument, while the other
                // branches read itemView.itemStatus.
                if(itemStatus == 0 && choiceItemNum == PrisonConst.ITEM_CUTTER){ //カード選択中のものにしか反応しないようにする
                    itemView.setImageResource(R.drawable.itemballoon2);
                    itemView.itemStatus = 1;
                    // Opening the balloon uses up the cutter, so this change happens at most once.
                    this.useItem(PrisonConst.ITEM_CUTTER);
                } 
                
            }else if(itemNum == PrisonConst.ITEM_BIN){
                if(itemView.itemStatus == 0){
                    SoundBase.getInstance().playSESoundFile("openbin.ogg",  null);
                    itemView.setImageResource(R.drawable.itembin2);
                    itemView.itemStatus = 1;

                }else if(itemView.itemStatus == 1){
                    // Status 2 shows the grid key image; no further item is given here, and later
                    // taps match no branch.
                    itemView.setImageResource(R.drawable.itemgridkey);

                    SoundBase.getInstance().playSESoundFile("get.ogg",  null);
                    itemView.itemStatus = 2;
                    //ここでアイテム手に入れない
                }

            }else if(itemNum == PrisonConst.ITEM_BOOTS){
                if(itemStatus == 0){
                    //ブーツ手に入れて未使用
                    itemView.setImageResource(R.drawable.itemboots2);
                    itemView.itemStatus = 1;

                }else if(itemStatus == 1){
                    // Taking the boots off at status 1 gives the bulb item and puts the first
                    // boots image back; at status 2 a tap only plays a sound.
                    getItem(PrisonConst.ITEM_BULB);
                    itemView.setImageResource(R.drawable.itemboots1);
                    itemView.itemStatus = 2;
                    //ブーツ脱いでライト手に入れる

                }else if(itemStatus == 2){
                    //コビトライト手に入れた後のブーツ
                     SoundBase.getInstance().playSESoundFile("bootswater.ogg",  null);                  
                }

            }else if(itemNum == PrisonConst.ITEM_BULB){
                // The sound plays on every tap, and the image toggles between status 0 and 1 on
                // each one.
                SoundBase.getInstance().playSESoundFile("bulb.ogg",  null);                  

                if(itemView.itemStatus == 0){
                    itemView.setImageResource(R.drawable.itembulb2);
                    itemView.itemStatus = 1;
                }else if(itemView.itemStatus == 1){
                    itemView.setImageResource(R.drawable.itembulb1);
                    itemView.itemStatus = 0;
                }

            }else if(itemNum == PrisonConst.ITEM_CUTTER || itemNum == PrisonConst.ITEM_DENCHI || itemNum == PrisonConst.ITEM_HOSE){
                //別にない

            }else if(itemNum == PrisonConst.ITEM_LID){
                // This needs the balloon both chosen and opened (status 1), and the lid itself at
                // status 1; otherwise the tap is ignored.
                if(choiceItemNum == PrisonConst.ITEM_BALLOON && itemLayout.itemView[PrisonConst.ITEM_BALLOON].itemStatus == 1){
                    //バルーン手に入れてコビトバルーンが膨らんでいないと反応なし
                    if(itemView.itemStatus == 1){
                        // The balloon is used up, and the lid moves to status 2, after which this
                        // branch no longer fires.
                        useItem(PrisonConst.ITEM_BALLOON);
                        itemView.itemStatus = 2;
                         SoundBase.getInstance().playSESoundFile("get.ogg",  null);
                        itemView.setImageResource(R.drawable.itemlid2);
                    }
                }
            }else if(itemNum == PrisonConst.ITEM_MAGNET_BLUE || itemNum == PrisonConst.ITEM_MAGNET_RED){

            }else if(itemNum == PrisonConst.ITEM_TRAIN){
                // 0   ただのカード
                // 1   広げた（未使用）状態。
                
                if(itemView.itemStatus == 0){
                    // Status 0 opens the train to status 1.
                    itemView.setImageResource(R.drawable.itemtrain2);
                    itemView.itemStatus = 1;
                
                }else if(itemView.itemStatus == 1){
                    // At status 1, the battery must be the chosen item to move to status 2, which
                    // uses it up; any other tap folds the train back to status 0.
                    if(choiceItemNum == PrisonConst.ITEM_DENCHI){
                    //電池手に入れたとき
                        itemView.setImageResource(R.drawable.itemtrain3);
                        useItem(PrisonConst.ITEM_DENCHI);
                        SoundBase.getInstance().playSESoundFile("get.ogg",  null);
                        itemView.itemStatus = 2;
                    }else{
                        itemView.setImageResource(R.drawable.itemtrain1);
                        itemView.itemStatus = 0;
                        
                    }
                
                }else if(itemView.itemStatus == 2){
                    // Status 3 is final: the train shows its first image and later taps do
                    // nothing.
                    itemView.setImageResource(R.drawable.itemtrain1);
                    itemView.itemStatus = 3;
                }else if(itemView.itemStatus == 3){
                }
            }
        }
    }

}
