/*
 * Builds the prologue stage. It sends a screen view, turns hints off, creates the Background on
 * the north layout and registers it in stageObjectsMap under "backGround", the key PrologueItem
 * uses to find it. It then places the Background on the wall and blocks its taps. Two delayed
 * posts follow: after 200 ms the option buttons are disabled if the game option view exists, and
 * after 5000 ms novel event 1 starts with the Background, which begins the scene.
 */
package jp.co.obraria.app.android.conanroom01.prologue;

import android.content.Context;
import android.os.Handler;
import android.widget.RelativeLayout;

import java.util.HashMap;

import jp.co.obraria.app.android.conanroom01.MainActivity;
import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.item.ItemBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageBase;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;
import jp.co.obraria.app.android.lib.commons.tracker.TrackerWrapper;

public class PrologueStage extends StageBase {

    /** ステージが表示しているときのContext */
    private Context mContext;

    /**
     * コンストラクタ
     */
    public PrologueStage(Context context, MainActivity activity, RelativeLayout mainLayout,
            ItemBase itemBasicManager) {
        super(context, activity, mainLayout, itemBasicManager);

        // GAにStageを送信する
        TrackerWrapper.sendView(ConstBase.GA_PROLOGUE_VIEW_NAME);
        // 重そうなのでGC処理
        System.gc();

        // ヒントボタンフラグを反映する
        ConstBase.hintFlag = false;

        // Kept for the delayed Runnable, which casts it to MainActivity to reach the option view.
        mContext = context;

        // 背景の設定
        final Background backGround = new Background(context, northStageLayout);

        // タップストーリー生成
        stageObjectsMap = new HashMap<String, ObjectView>();
        // stageObjectsMapにオブジェクトを追加
        stageObjectsMap.put("backGround", backGround);

        // Reloads prologue1, the image the Background constructor has already loaded.
        backGround.setImageResource(R.drawable.prologue1);
        ObjectView[] objectFolderNorth = { backGround };
        northStageLayout.objectFolder = objectFolderNorth;
        addViewToWall(northStageLayout);

        // タップ無効フラグを有効にする
        backGround.cantTouchFlag = true;

        // オプション設定ボタン無効処理（0.2秒遅らせる）
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The option view can still be missing 200 ms after construction, so nothing is
                // done in that case.
                if (mContext != null && ((MainActivity) mContext).getGameOptionView() != null) {
                    ((MainActivity) mContext).getGameOptionView().setImageButtonFocusableAndEnabled(false);
                }
            }
        }, 200);

        // 最初のストーリーを表示（5秒遅らせる）
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 最初のストーリーを表示
                mNovelView.startNovelForEvent(1, backGround);
            }
        }, 5000);

    }

    /** 壁にオブジェクトを配置するメソッド */
    public void addViewToWall(StageLayout stageLayout) {
        // The object at index 0 is added with the full-stage STAGE_rlp and later objects use
        // addViewRlp; here the folder holds only the Background.
        for (int i = 0; i < stageLayout.objectFolder.length; i++) {
            if (i < 1) {
                stageLayout.addView(stageLayout.objectFolder[i], ConstBase.STAGE_rlp);
            } else {
                stageLayout.addViewRlp(stageLayout.objectFolder[i]);
            }
        }
    }
}
