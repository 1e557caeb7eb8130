package jp.co.obraria.app.android.conanroom01.prologue;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

/**
 * Full-screen image layer used by the prologue background to stack a second picture over or under
 * it, so a fade-in on the top layer crossfades between two scenes.
 */
public class BackGroundParts extends ObjectView {

    public BackGroundParts(Context context, StageLayout baseLayout) {
        super(context, baseLayout);
        setImageResource(R.drawable.prologue2);
        // 実体化オブジェクトのアルファ値を設定
        setAlpha(ConstBase.ALPHA_100p);
    }

    public void startObjectEvent() {

    }

    /**
     * Decodes as RGB_565 and purgeable to keep memory low, then scales to exactly SLS_WIDTH by
     * SLS_HEIGHT; any alpha channel in the source is lost.
     */
    public void setImageResource(int resourceId) {
        // Bitmapの元データを生成
        Resources res = this.getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        // inPreferQualityOverSpeed only exists from API 10, so it is set only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            options.inPreferQualityOverSpeed = true;
        }
        Bitmap bmp = BitmapFactory.decodeResource(res, resourceId, options);

        // 画像サイズを変更する
        Bitmap newbmp = Bitmap.createScaledBitmap(bmp, ConstBase.SLS_WIDTH, ConstBase.SLS_HEIGHT, false);
        // The unscaled source is recycled right away (unless it already had the stage size and is
        // itself the copy); only the scaled copy stays referenced by the view.
        if (newbmp != bmp) bmp.recycle();
        // 変更したサイズの画像を設定
        setImageBitmap(newbmp);

    }

    /** 落ちたて状態から元に戻す時に指定 */
    public void backToWall() {

    }

}
