/*
 * ImageButton that fits its image centered, with no padding and a fully transparent background, so
 * only the image shows.
 */
package jp.co.obraria.app.android.conanroom01.base;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.ImageView;

public class JpgCustomImageButton extends ImageButton {


	public JpgCustomImageButton(Context c) {
		super(c);

		this.setScaleType(ImageView.ScaleType.FIT_CENTER);
		this.setPadding(0, 0, 0, 0);
		this.setBackgroundColor(0x00000000);
	}

}
