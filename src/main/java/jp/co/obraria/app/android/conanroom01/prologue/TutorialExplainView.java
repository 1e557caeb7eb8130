/*
 * Image telop that shows tutorial messages. It starts with tutorial0 at a layout built by
 * makeRlp(320, 90, 160, 390). Background adds it to the stage with that rlp and then swaps its
 * image and alpha step by step. Its event hooks do nothing.
 */
package jp.co.obraria.app.android.conanroom01.prologue;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.stage.PartsView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

/**
 * チュートリアル説明用テロップ
 */
public class TutorialExplainView extends PartsView {
    int mStageNum;

    public TutorialExplainView(Context context, StageLayout mBaseLayout) {
        super(context, mBaseLayout);
        // 最初の画像ID
        imageIDNow = R.drawable.tutorial0;
        this.setImageResource(imageIDNow);
        // レイアウト設定
        rlp = makeRlp(320, 90, 160, 390);
    }

    @Override
    public void startObjectEvent() {
    }

    @Override
    public void backToWall() {

    }

}
