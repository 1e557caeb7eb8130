/*
 * Shows an instructions image over the stage and walks the player through it in three steps
 * tracked by objectStatus. On creation it sets the stage's looking value to 99. The first
 * startObjectEvent swaps to the swipe image and resets looking to 0. A left or right flick after
 * that removes the view and re-enables the option view's page buttons.
 */
package jp.co.obraria.app.android.conanroom01.entrancestage;

import android.content.Context;
import android.widget.RelativeLayout;

import jp.co.obraria.app.android.conanroom01.MainActivity;
import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.stage.PartsView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

/**
 * 操作説明を表示するクラス
 * 説明画像を表示し、タップでスワイプ説明に切り替え、フリックで取り除く。
 */
public class ConfirmManualParts extends PartsView {

    public ConfirmManualParts(Context context, StageLayout baseLayout) {
        super(context, baseLayout);

        //サイズ調整用
        rlp = new RelativeLayout.LayoutParams(
				ConstBase.SLS_WIDTH,
				ConstBase.SLS_HEIGHT);
        this.setImageResource(R.drawable.confirmmanual);
        this.setAlpha(ConstBase.ALPHA_100p);

        //説明表示中は部屋の見ている状態を専用の値にする
        mBaseLayout.looking = 99;

    }
	
	@Override
	public void backToWall() {
	}
	
	@Override
	public void startObjectEvent(){
		//一回のみしか発動しないように制限
		if(objectStatus == 0){
            this.setImageResource(R.drawable.confirmswipe);
            // Resetting to 0 puts the room back in the far view, so objects such as Door react to
            // taps again.
            this.mBaseLayout.looking = 0;
            objectStatus = 1;
		}
	}
	

    @Override
    public void flickToLeftParts() {
        // A flick only counts once the swipe image is up (status 1), so flicking before the tap
        // does nothing; setting status 2 stops a second flick from removing the view again.
        if (objectStatus==1) {
            mBaseLayout.removeView(this);
            objectStatus = 2;

            //ページ操作ボタン有効化
            if (mContext != null) {
                if (((MainActivity)mContext).getGameOptionView() != null) {
                    ((MainActivity)mContext).getGameOptionView().setImageButtonFocusableAndEnabled(true);
                }
            }
        }
    }

    @Override
    public void flickToRightParts() {
        if (objectStatus==1) {
            mBaseLayout.removeView(this);
            objectStatus = 2;

            //ページ操作ボタン有効化
            if (mContext != null) {
                if (((MainActivity)mContext).getGameOptionView() != null) {
                    ((MainActivity)mContext).getGameOptionView().setImageButtonFocusableAndEnabled(true);
                }
            }
        }
    }

}
