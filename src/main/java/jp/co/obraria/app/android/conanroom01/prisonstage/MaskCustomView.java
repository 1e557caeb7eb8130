package jp.co.obraria.app.android.conanroom01.prisonstage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.view.SurfaceHolder;
import android.view.View;

import jp.co.obraria.app.android.conanroom01.R;

/**
 * View that draws a mask bitmap rotated by maskAngle degrees with CLEAR, then draws the image
 * behind it with DST_OVER.
 */
public class MaskCustomView extends View {

	SurfaceHolder mSurfaceHolder;
	Thread thread;
	
	static final int BALL_R = 30; //ドローを呼び出す時に使うかも
	
    static final long FPS = 20; //アニメーション更新頻度（Frame Per Second）
    static final long FRAME_TIME = 1000 / FPS; //更新間隔 [msec]

	Paint imagePaint,maskPaint;
	Matrix mat;
    
	private int mPosX = 0; // 座標
	private int mPosY = 0; // 座標
	int cx, cy;
	public MaskCustomView(Context context) {
		super(context);
		cx = cy = BALL_R; //ボールの座標
	}
	
	int screen_width, screen_height;
	
	

	/**
	 * Decoded when the field initialisers run, before the constructor body, so getResources()
	 * already has the context passed to super.
	 */
	public Bitmap mImage = BitmapFactory.decodeResource(getResources(), R.drawable.lidmirror);
	public Bitmap mMask = BitmapFactory.decodeResource(getResources(), R.drawable.lidmirror_mask);

	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.save();

		Paint maskPaint = new Paint();
		maskPaint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
		
		Paint imagePaint = new Paint();

		imagePaint.setXfermode(new PorterDuffXfermode(Mode.DST_OVER));
		
		Matrix mat = new Matrix();
		// Rotation is maskAngle degrees; animation() sets it in the range 0 to 90.
		mat.postRotate(maskAngle);
		// A new rotated bitmap is created on every draw, which is why DrawAllocation is
		// suppressed.
		Bitmap bmp = Bitmap.createBitmap(mMask, 0, 0, mMask.getWidth(), mMask.getHeight(), mat, true);

		canvas.drawBitmap(bmp, 0, 0, maskPaint);
		canvas.drawBitmap(mImage, mPosX, mPosY, imagePaint);

		canvas.restore();

	}
	
	 private int maskAngle = 0;
	 public void animation(){
	    	// Each angle, 0 to 90, is set and drawn one frame (FRAME_TIME) after the one before.
	    	for(int i = 0; i< 91; i++){
	    		final int angle = i;
	    		postDelayed(new Runnable() {
	    			@Override
	    			public void run() {
	    				maskAngle = angle;
	    				invalidate();
	    			}
	    		}, FRAME_TIME * i);
	    	}
	    
	    
	    }
	 
}
