/*
 * Replaces the default image loading with its own decode of the drawable resource as an RGB_565,
 * purgeable bitmap, then shows it with setImageBitmap.
 */
package jp.co.obraria.app.android.conanroom01.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

public class PngCustomImageView extends CustomImageBaseView {

	public PngCustomImageView(Context context) {
		super(context);
	}

	@Override
	public void setImageResource(int resId) {
        Resources r = getResources();
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();

        // RGB_565 uses two bytes per pixel and has no alpha channel.
        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        bitmapOptions.inPurgeable = true;
        // inPreferQualityOverSpeed exists only from API level 10, hence the check.
        if (Build.VERSION.SDK_INT >= 10) {
            bitmapOptions.inPreferQualityOverSpeed = true;
        }

        Bitmap bmp = BitmapFactory.decodeResource(r, resId, bitmapOptions);
		
        // 通常どおりセット
        setImageBitmap(bmp);
	}

}
