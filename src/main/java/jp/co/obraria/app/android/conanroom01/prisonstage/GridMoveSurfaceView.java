/*
 * Draws the grid overlay on a SurfaceView that sits above the window and can show transparency.
 * The constructor loads the base image and its mask and scales both to the requested size. Each
 * time the surface is created, a new thread runs run() once. That run draws the image, erases it
 * through the mask, and posts the single frame. PrisonClear builds this view at the full stage
 * size, adds it over the stage while the gate slides, and removes it afterwards.
 */
package jp.co.obraria.app.android.conanroom01.prisonstage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import jp.co.obraria.app.android.conanroom01.R;

public class GridMoveSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {

    SurfaceHolder surfaceHolder;
    Thread thread;

	static final long FPS = 20; //アニメーション更新頻度（Frame Per Second）
    static final long FRAME_TIME = 1000 / FPS; //更新間隔 [msec]

    public Bitmap mBaseImage;
    public Bitmap mImage;
    public Bitmap mMask;
    Matrix matrix;

    int screen_width, screen_height;

	Paint maskPaint, imagePaint, imageBasePaint;

	PrisonClear mPrisonClear;
	
	public GridMoveSurfaceView(Context context, PrisonClear pc, int x, int y) {
		super(context);
		mPrisonClear = pc;
		// holderを取得
		surfaceHolder = getHolder();
		// surfaceHolder に Callback を設定
		surfaceHolder.addCallback(this);
		// A translucent format together with setZOrderOnTop lets the erased parts of the frame
		// show what lies beneath the surface.
		surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
		setFocusable(true);

		setZOrderOnTop(true); //SurfaceView を一番上にする。

		Options options = new Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;

		mImage = BitmapFactory.decodeResource(getResources(), R.drawable.movegridbase, options);
		mMask = BitmapFactory.decodeResource(getResources(), R.drawable.movegrid_mask, options);

		// Both bitmaps are scaled to the same x by y size, so drawing each at 0,0 lines the mask
		// up pixel for pixel with the image.
		mImage = Bitmap.createScaledBitmap(mImage, x, y, true);
		mMask = Bitmap.createScaledBitmap(mMask, x, y, true);

		maskPaint = new Paint();
		// DST_OUT keeps the image already drawn only in proportion to one minus the mask's alpha,
		// so opaque mask pixels cut holes.
		maskPaint.setXfermode(new PorterDuffXfermode(Mode.DST_OUT));
		
		imagePaint = new Paint();

	}

	/**
	 * Runs on the thread that surfaceCreated starts, renders exactly one frame and then returns;
	 * the image must be drawn before the mask, or the mask would have nothing to erase.
	 */
	public void run() {
		
		
		Paint paint = new Paint();

		Paint myPaint = new Paint();
		myPaint.setStyle(Style.FILL);
		myPaint.setColor(Color.WHITE);
		paint.setStyle(Style.FILL);
		paint.setColor(Color.BLUE);

			Canvas canvas = surfaceHolder.lockCanvas();
			// Without a surface (null canvas) nothing is drawn; the next surfaceCreated draws again.
			if(canvas == null) return;

			canvas.drawBitmap(mImage, 0, 0, imagePaint);

			canvas.drawBitmap(mMask, 0, 0, maskPaint);
			
			surfaceHolder.unlockCanvasAndPost(canvas);
	}
	
	// SurfaceHolder.Callback の必須メソッド
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Stores the size that the system reports for the surface.
		screen_width = width;
		screen_height = height;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// A new thread is started for every creation, so the surface is redrawn once each time it
		// comes back.
		thread = new Thread(this);
		thread.start();
	}
	

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the reference is dropped; the thread ends by itself after its one frame.
		thread = null;
	}


}
