/*
 * Manages the prologue inventory and ties key actions to the tutorial telop on the Background. The
 * constructor registers three items (slot 0 and the two keys) and adds their ItemLayout to the
 * main layout. Searching a key sets searchFlag and shows tutorial2. Selecting an uncombined key
 * after a search shows tutorial3. When the event of one held key runs while the other key is
 * chosen, both keys are used, the item shows the combined image, the backGround object's
 * objectStatus is incremented, and the key whose event ran is granted again. The Background is
 * looked up lazily from stageObjectsMap under "backGround", so PrologueStage must have registered
 * it first.
 */
package jp.co.obraria.app.android.conanroom01.prologue;

import android.app.Activity;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.item.ItemBase;
import jp.co.obraria.app.android.conanroom01.base.item.ItemInfo;
import jp.co.obraria.app.android.conanroom01.base.item.ItemLayout;
import jp.co.obraria.app.android.conanroom01.base.item.ItemView;
import jp.co.obraria.app.android.lib.commons.log.DLog;

public class PrologueItem extends ItemBase {
    /** 背景 */
    Background background;

    /** 調べるフラグ */
    boolean searchFlag = false;

    public PrologueItem(Context context, Activity activity, RelativeLayout mainLayout) {
        super(context, activity, mainLayout);

        mContext = context;
        mActivity = activity;

        // itemMax becomes 3, the length of this array, and ItemLayout is built from the same
        // array.
        ItemInfo[] itemSetterInfo = {
                new ItemInfo(0, 1, R.drawable.itemcard), new ItemInfo(PrologueConst.ITEM_MANSION_KEY1, 1,
                        R.drawable.itemmansionkey1),
                new ItemInfo(PrologueConst.ITEM_MANSION_KEY2, 2, R.drawable.itemmansionkey2), };
        itemMax = itemSetterInfo.length;
        itemLayout = new ItemLayout(mContext, itemMax, itemSetterInfo, this);
        mainLayout.addView(itemLayout);
    }

    @Override
    public void startEvent(int itemNum, int itemStatus, ItemView itemView) {
        // Only items the player holds can start the combine logic.
        if (itemView.hadThis) {
            DLog.d("itemPrison", "startEventに入った！");
            if (itemNum == PrologueConst.ITEM_MANSION_KEY1) {
                if (choiceItemNum == PrologueConst.ITEM_MANSION_KEY2) {
                    // 鍵1と鍵2を組み合わせた状態
                    useItem(PrologueConst.ITEM_MANSION_KEY2);
                    useItem(PrologueConst.ITEM_MANSION_KEY1);
                    itemView.setImageResource(R.drawable.itemmansionkey3);
                    // In the prologue flow this moves Background from status 8 to 9, so its next
                    // startObjectEvent runs the status 9 step.
                    mStageManager.stageObjectsMap.get("backGround").objectStatus++;

                    // background is set only in searchingItem or selectingItem, so one of them
                    // must have run before any combine.
                    background.teView.setImageResource(R.drawable.tutorial0);
                    itemLayout.watchingNow = false;
                    getItemWithFDEvent(PrologueConst.ITEM_MANSION_KEY1,
                            mStageManager.stageObjectsMap.get("backGround"), false);
                    // itemStatus 1 marks the key as combined, which keeps selectingItem from
                    // showing tutorial3 for it again.
                    itemView.itemStatus = 1;
                }
            } else if (itemNum == PrologueConst.ITEM_MANSION_KEY2) {
                if (choiceItemNum == PrologueConst.ITEM_MANSION_KEY1) {
                    // 鍵1と鍵2を組み合わせた状態
                    useItem(PrologueConst.ITEM_MANSION_KEY1);
                    useItem(PrologueConst.ITEM_MANSION_KEY2);
                    itemView.setImageResource(R.drawable.itemmansionkey3);
                    mStageManager.stageObjectsMap.get("backGround").objectStatus++;

                    background.teView.setImageResource(R.drawable.tutorial0);
                    itemLayout.watchingNow = false;
                    getItemWithFDEvent(PrologueConst.ITEM_MANSION_KEY2,
                            mStageManager.stageObjectsMap.get("backGround"), false);
                    itemView.itemStatus = 1;
                }
            }
        }

    }

    /** 自分がサーチされたときの処理 */
    public void searchingItem(ItemView iv) {
        // 背景
        if (background == null) {
            background = (Background) mStageManager.stageObjectsMap.get("backGround");
        }
        if (iv.itemNum == PrologueConst.ITEM_MANSION_KEY1 || iv.itemNum == PrologueConst.ITEM_MANSION_KEY2) {
            background.teView.setImageResource(R.drawable.tutorial2);
            // Searching a key is the precondition that selectingItem checks before it shows
            // tutorial3.
            searchFlag = true;
        }
    }

    /** 自分が選択されたときの処理 */
    public void selectingItem(ItemView iv) {
        // 背景
        if (background == null) {
            background = (Background) mStageManager.stageObjectsMap.get("backGround");
        }
        if ((iv.itemNum == PrologueConst.ITEM_MANSION_KEY1 || iv.itemNum == PrologueConst.ITEM_MANSION_KEY2)
                && iv.itemStatus == 0 && searchFlag) {

            Animation mFadeInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fadein);
            // チュートリアル説明テロップ画面追加
            background.teView.setImageResource(R.drawable.tutorial3);
            background.teView.startAnimation(mFadeInAnimation);
        }
    }
}
