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

/**
 * Full-stage overlay for one wall's laser spot, drawn with the laser_none image.
 */
public class FarLaserParts extends ObjectView {

	public FarLaserParts(Context context, StageLayout baseLayout) {
		super(context, baseLayout);
		
		//画像差し替え
		setImageResource(R.drawable.laser_none);
		
		//当たり判定
		setAlpha(ConstBase.ALPHA_100p);
		
	}
	
	//画面に近づいたときのイベント
	public void startObjectEvent() {
		
		super.startObjectEvent();
		
		
	}
	
	//元の場所に戻る
	public void backToWall() {
		
	}
	
	/**
	 * Decodes a resource as RGB_565 and scales it to SLS_WIDTH by SLS_HEIGHT, so every image fills
	 * the stage whatever its source size.
	 */
	public void setImageResource(int resourceID) {
		
		//画像ロード
		Resources r = this.getResources();

		BitmapFactory.Options imageOptions = new BitmapFactory.Options();
		imageOptions.inPurgeable = true;
		if(Build.VERSION.SDK_INT >= 10) 
		{
			//API level 10 以上の場合はtrueを設定する。
			imageOptions.inPreferQualityOverSpeed = true;
		}
		imageOptions.inPreferredConfig = Bitmap.Config.RGB_565;			
		
		Bitmap bmp = BitmapFactory.decodeResource(r, resourceID, imageOptions);
		Bitmap newbmp = Bitmap.createScaledBitmap(bmp, ConstBase.SLS_WIDTH, ConstBase.SLS_HEIGHT, false);
		// The scaled copy is kept; the decoded original is freed at once to limit memory, unless it
		// already had the stage size and is itself the copy.
		if(newbmp != bmp) bmp.recycle();
		
		setImageBitmap(newbmp);
		
	}
}
