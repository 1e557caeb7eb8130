/*
 * Draws one masked picture on a transparent SurfaceView placed above the window. The constructor
 * decodes the ditch image and the train mask as RGB_565 and scales both to the given game size. It
 * also prepares a DST_OUT paint for the mask. Each surfaceCreated starts a new thread that runs
 * run once: it locks the canvas, draws the image then the mask, and posts the frame. finalize
 * recycles both bitmaps.
 */
package jp.co.obraria.app.android.conanroom01.prisonstage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import jp.co.obraria.app.android.conanroom01.R;

public class TrainSurfaceLeftView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	Thread thread;
	int screen_width, screen_height;
	SurfaceHolder surfaceHolder = getHolder();
	static final long FPS = 20;
	/**
	 * At 20 frames per second this works out to 1000 / 20 = 50 ms.
	 */
	static final long FRAME_TIME = 1000/FPS;
	public Bitmap mImage;
	public Bitmap mMask;
    Paint maskPaint,imagePaint;
	
	public TrainSurfaceLeftView(Context context,int gameWidth ,int gameHeight)
	{
		super(context);
		surfaceHolder.addCallback(this);
		// TRANSLUCENT gives the surface an alpha channel, so its transparent pixels show what lies
		// behind it.
		surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
		setFocusable(true);
		this.setZOrderOnTop(true);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        
		mImage = BitmapFactory.decodeResource(getResources(), R.drawable.leftditch6, options);
		mMask  = BitmapFactory.decodeResource(getResources(), R.drawable.train_mask , options);
        
        // Both bitmaps are scaled with filtering to gameWidth by gameHeight, so the mask lines up
        // pixel for pixel with the image when both are drawn at 0,0.
        mImage = Bitmap.createScaledBitmap(mImage, gameWidth, gameHeight, true);
        mMask = Bitmap.createScaledBitmap(mMask, gameWidth,gameHeight, true);

		
        maskPaint = new Paint();
        // Under DST_OUT each destination pixel is kept in proportion to one minus the source
        // alpha, so the mask removes image pixels by its own alpha.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT)); 
        
        imagePaint = new Paint();
        
	}
	
	//画像をマスクで切り抜いて一度だけ描画する
	@Override
	public void run() {
		long previousFrameTime = 0;
		Paint paint = new Paint(); 
		Paint bgPaint = new Paint();//背景
		
		bgPaint.setStyle(Paint.Style.FILL);
		bgPaint.setColor(Color.WHITE);
		
		paint.setStyle(Paint.Style.FILL); 
	    paint.setColor(Color.BLUE); 
	    
	    previousFrameTime = System.currentTimeMillis();
	    
		// lockCanvas returns null if the surface is gone; nothing is drawn then, and the next
		// surfaceCreated draws again.
		Canvas canvas = surfaceHolder.lockCanvas();
		if(canvas == null) return;
		
		// The image must be drawn first, because DST_OUT only affects pixels that are already on
		// the canvas.
		canvas.drawBitmap(mImage, 0, 0, imagePaint);
		canvas.drawBitmap(mMask, 0, 0, maskPaint);
		
		surfaceHolder.unlockCanvasAndPost(canvas);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
		screen_width = width;
		screen_height = height;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A fresh thread for each surfaceCreated redraws after the surface is recreated, because a
		// SurfaceView loses its contents when it is destroyed.
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the field does not stop a thread; run returns by itself after its single frame.
		thread = null;
	}
	
	//クリアのメモリ解放
	@Override
	public void finalize(){
		if(mImage != null){	
			// recycle frees each bitmap's pixel memory, after which it can no longer be drawn.
			mImage.recycle();
			mImage = null;		
		}
		if(mMask != null){
			mMask.recycle();
			mMask = null;
		}
		if(maskPaint != null){
			maskPaint = null;
		}
		if(imagePaint != null){
			imagePaint = null;
		}
	}

}
