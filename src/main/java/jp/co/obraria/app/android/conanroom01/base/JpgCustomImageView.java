/*
 * Decodes drawable resources in RGB_565, two bytes per pixel and no alpha, and shows them at the
 * size the decoder gives. Unlike CustomImageView, it does not scale images to the stage size.
 */
package jp.co.obraria.app.android.conanroom01.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

public class JpgCustomImageView extends CustomImageBaseView {

	public JpgCustomImageView(Context c) {
		super(c);
	}

	// RGB_565でデコードして表示する
	@Override
	public void setImageResource(int resId) {
		Resources r = getResources();
		Bitmap bmp;

		BitmapFactory.Options imageOptions = new BitmapFactory.Options();
		imageOptions.inPurgeable = true;
		imageOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		// inPreferQualityOverSpeed is set only from GINGERBREAD_MR1 on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
			imageOptions.inPreferQualityOverSpeed = true;
		}
		bmp = BitmapFactory.decodeResource(r, resId, imageOptions);

		this.setImageBitmap(bmp);
	}

}
