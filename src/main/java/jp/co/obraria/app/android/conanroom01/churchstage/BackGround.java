package jp.co.obraria.app.android.conanroom01.churchstage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class BackGround extends ObjectView {
	public BackGround(Context context_, StageLayout baseLayout) {
		super(context_,baseLayout);
		this.setImageResource(R.drawable.epilogue1);
		this.setAlpha(ConstBase.ALPHA_100p);	
	}
	
	@Override
	public void setImageResource(int ResidImage) {
		// インスタンス生成に使用するパラメータを生成
    	Resources r = this.getResources();
    	BitmapFactory.Options imageOptions = new BitmapFactory.Options();
    	// RGB_565 stores two bytes per pixel with no alpha, which halves memory compared with
    	// ARGB_8888 for a full-screen image.
    	imageOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		imageOptions.inPurgeable = true;
		if( Build.VERSION.SDK_INT >= 10 )
			imageOptions.inPreferQualityOverSpeed = true;
        // 画像データを生成
		Bitmap bmp = BitmapFactory.decodeResource(r, ResidImage, imageOptions);
		// The image is stretched to the exact phone size without filtering. The unscaled source is
		// recycled right away (unless it already had that size and is itself the copy), so only the
		// scaled copy stays in memory.
		Bitmap newbmp = Bitmap.createScaledBitmap(bmp, ConstBase.THIS_PHONE_WIDTH, ConstBase.THIS_PHONE_HEIGHT, false);
		if(newbmp != bmp) bmp.recycle();
		// インスタンスをセット
		this.setImageBitmap(newbmp);	
	}
	
	/**
	 * Background parts never return to the wall, so this is left empty.
	 */
	public void backToWall(){
	// 背景パーツは戻らないので空
	}

	@Override
	public void startObjectEvent() {
	}
}
