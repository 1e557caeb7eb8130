/*
 * Plain ImageView subclass with a context-only constructor, used as JpgCustomImageView's base.
 */
package jp.co.obraria.app.android.conanroom01.base;

import android.content.Context;
import android.widget.ImageView;

public class CustomImageBaseView extends ImageView {

	public CustomImageBaseView(Context c) {
		super(c);

	}

}
