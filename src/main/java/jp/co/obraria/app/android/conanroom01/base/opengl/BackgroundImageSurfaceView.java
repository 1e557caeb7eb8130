/*
 * Shows one fixed background picture on a SurfaceView. The constructor decodes and scales the
 * picture once. Each time the surface is created, surfaceCreated starts a new thread whose run
 * locks the canvas, draws the picture at the top-left corner and posts the frame, then ends.
 */
package jp.co.obraria.app.android.conanroom01.base.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;

public class BackgroundImageSurfaceView extends SurfaceView implements SurfaceHolder.Callback,Runnable{
	 SurfaceHolder surfaceHolder = getHolder();
	 Thread thread;
	 int screen_width;
	 int screen_height;

	public Bitmap mImage;
	 public BitmapFactory.Options options;

	
	
	public BackgroundImageSurfaceView(Context context) {
		super(context);
		surfaceHolder.addCallback(this);
		
		options = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and has no alpha, which is half the memory of ARGB_8888
		// and enough for an opaque background.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		mImage = BitmapFactory.decodeResource(getResources(),R.drawable.epilogue2,options);
		// The decoded bitmap is replaced by one scaled, with filtering, to the full layout width
		// and the phone's height, so run can draw it at 0,0 with no scaling per frame.
		mImage = Bitmap.createScaledBitmap(mImage, ConstBase.SLS_WIDTH, ConstBase.THIS_PHONE_HEIGHT, true);
	}

	@Override
	public void run() {
		//描画処理
		Canvas canvas = surfaceHolder.lockCanvas();
		
		// The picture is drawn once per surface creation, so it stays until the surface is
		// recreated; lockCanvas returns null if the surface is already gone, and nothing is drawn.
		if (canvas != null) {
			canvas.drawBitmap(mImage, 0, 0, new Paint());
			
			
			surfaceHolder.unlockCanvasAndPost(canvas);
		}
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// The reported size is kept, but run draws the bitmap at the size it was scaled to in the
		// constructor.
		screen_width = width;
		screen_height = height;
	}


	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		//スレッド生成
		thread = new Thread(this);
		thread.start();
	}


	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the reference is dropped; the thread is neither interrupted nor joined.
		thread = null;
	}
	
	
	
}
