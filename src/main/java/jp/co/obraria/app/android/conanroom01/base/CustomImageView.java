/*
 * ImageView whose setImageResource decodes the resource and stretches it to ConstBase.SLS_WIDTH ×
 * SLS_HEIGHT, ignoring aspect ratio. It then copies the result into a mutable RGB_565 bitmap, with
 * no alpha channel, before showing it.
 */
package jp.co.obraria.app.android.conanroom01.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

	public CustomImageView(Context c) {
		super(c);
	}

	// ステージサイズに拡大縮小し、RGB_565で表示する
	@Override
	public void setImageResource(int resId) {
		Resources r = getResources();
		Bitmap bmp;

		bmp = BitmapFactory.decodeResource(r, resId);

		// Filtered scaling, so enlarged stage images are smoothed rather than blocky.
		bmp = Bitmap.createScaledBitmap(bmp, ConstBase.SLS_WIDTH, ConstBase.SLS_HEIGHT, true);

		bmp = bmp.copy(Bitmap.Config.RGB_565, true);

		this.setImageBitmap(bmp);
	}

}
