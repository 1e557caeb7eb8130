/*
 * Plays a fixed five-image animation on its own surface, then reports completion through the
 * CompleteListener. The constructor decodes and scales the five frames. surfaceCreated starts one
 * background thread running run(), which paces 251 steps at 20 frames per second, shows each image
 * for 50 steps and calls onComplete at step 250. surfaceChanged only records the surface size,
 * surfaceDestroyed only drops the thread reference, and finalize recycles the bitmaps.
 */
package jp.co.obraria.app.android.conanroom01.entrancestage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.stage.CompleteListener;

public class TurnLaserDeviceSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	CompleteListener mCompleteListener;
	InputDevice mInputDevice;
	SurfaceHolder surfaceHolder;
	Thread thread;
	/** The one animation loop has been started; a surface made again does not start another. */
	boolean started;

	int screen_width;
	int screen_height;

	Matrix matrix;
	Paint   maskPaint, imagePaint ;

	public Bitmap mFlame1;
	public Bitmap mFlame2;
	public Bitmap mFlame3;
	public Bitmap mFlame4;
	public Bitmap mFlame5;
	public Bitmap mBaseImage;
	public Bitmap mMask;
	Paint imageBasePaint;

	/** １秒あたりのフレーム数 */
	static final long FPS = 20;
	/** １フレームの時間ms */
	static final long FRAME_TIME = (1 * 1000) / FPS;


	public TurnLaserDeviceSurfaceView(Context context ,
			InputDevice inputDevice, CompleteListener listener) {

		super(context);
		mCompleteListener = listener;
		mInputDevice = inputDevice;
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		// TRANSLUCENT combined with setZOrderOnTop(true) puts the surface above the window and
		// lets its pixels carry transparency.
		surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
		setFocusable(true);

	    setZOrderOnTop(true)	;
	    BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel, half of ARGB_8888, and has no alpha, so the frames
		// draw fully opaque.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;

	    mFlame1 = BitmapFactory.decodeResource(getResources(), R.drawable.anim1_1,options);
	    mFlame2 = BitmapFactory.decodeResource(getResources(), R.drawable.anim1_2,options);
	    mFlame3 = BitmapFactory.decodeResource(getResources(), R.drawable.anim1_3,options);
	    mFlame4 = BitmapFactory.decodeResource(getResources(), R.drawable.anim1_4,options);
	    mFlame5 = BitmapFactory.decodeResource(getResources(), R.drawable.anim1_5,options);

	    // Each frame is rescaled to ConstBase.SLS_WIDTH by ConstBase.SLS_HEIGHT, so drawing it at
	    // (0, 0) covers that area; the fields now hold the scaled copies.
	    mFlame1 = Bitmap.createScaledBitmap(mFlame1, ConstBase.SLS_WIDTH, ConstBase.SLS_HEIGHT, true);
	    mFlame2 = Bitmap.createScaledBitmap(mFlame2, ConstBase.SLS_WIDTH, ConstBase.SLS_HEIGHT, true);
	    mFlame3 = Bitmap.createScaledBitmap(mFlame3, ConstBase.SLS_WIDTH, ConstBase.SLS_HEIGHT, true);
	    mFlame4 = Bitmap.createScaledBitmap(mFlame4, ConstBase.SLS_WIDTH, ConstBase.SLS_HEIGHT, true);
	    mFlame5 = Bitmap.createScaledBitmap(mFlame5, ConstBase.SLS_WIDTH, ConstBase.SLS_HEIGHT, true);

		imageBasePaint = new Paint() ;
	}

	/**
	 * FRAME_TIME is 1000 / 20 = 50 ms, so step n is due n × 50 ms after t. Count 1–49 draws
	 * mFlame1, 50–99 mFlame2, and so on up to 200–249 for mFlame5, about 2.5 s per image and about
	 * 12.5 s in all.
	 */
	public void run() {

    	Paint backgroundPaint = new Paint() ;
		backgroundPaint.setStyle(Paint.Style.FILL);
		backgroundPaint.setColor(Color.WHITE);
		Paint blurPaint = new Paint() ;
		blurPaint.setStyle(Paint.Style.FILL);
		blurPaint.setColor(Color.BLUE);

    	// count runs one ahead of i (1 to 251) and serves as both the frame number and the wait
    	// multiplier.
    	long count = 0;
    	// t is read once, so each wait is measured from the start rather than from the previous
    	// frame; a late frame shortens the next wait instead of delaying every later one.
    	long t = System.currentTimeMillis();
    	for (int i = 0; i < 251; i++) {
    		count++;

	     	try {
		    	Canvas c = surfaceHolder.lockCanvas();

		    	// Without a surface (null canvas) the frame is skipped; the timing and the listener go on.
		    	if(c != null){
			    	if(count < 50){
				    	c.drawBitmap(mFlame1, 0, 0, imagePaint);
			    	}
			    	else if(count < 100){
				    	c.drawBitmap(mFlame2, 0, 0, imagePaint);
			    	}
			    	else if(count < 150){
				    	c.drawBitmap(mFlame3, 0, 0, imagePaint);
			    	}
			    	else if(count < 200){
				    	c.drawBitmap(mFlame4, 0, 0, imagePaint);
			    	}
			    	else if(count < 250){
				    	c.drawBitmap(mFlame5, 0, 0, imagePaint);
			    	}
		    		// Every canvas returned by lockCanvas is posted here, including on count 250
		    		// and 251, where no branch draws.
		    		surfaceHolder.unlockCanvasAndPost(c);
		    	}

	    		// 次のフレームの描画開始時間を待つ
	    		final long wait = (FRAME_TIME * count) - (System.currentTimeMillis() - t);
                // Example: at count 10 the target is 500 ms. If 480 ms have passed, the thread
                // sleeps 20 ms; if 530 ms have passed, wait is negative and the next step runs at
                // once.
                if (0 < wait) {
                        Thread.sleep(wait);
                }
                // onComplete runs once, on this background thread, at step 250; one more step
                // (count 251) follows before the loop ends.
                if(count ==250){
                	mCompleteListener.onComplete();
                }
	     	}
	        catch (Exception e) {
			}
       	}
	}
	/**
	 * The size is only recorded; frames are still drawn at their fixed scaled size.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		screen_width = width;
		screen_height = height;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// A surface made again (after a pause) is drawn on by the loop still running.
		if(started) return;
		started = true;
		thread = new Thread(this);
		thread.start();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only drops the reference; the running loop is not stopped and still runs to its end,
		// skipping its frames until a surface is made again.
		thread = null;
	}
	/**
	 * Frees the pixel memory of each non-null bitmap field and clears it; the paints are only set
	 * to null.
	 */
	@Override
	public void finalize(){
		if ( mFlame1 != null ){
			mFlame1.recycle();
			mFlame1 = null ;
		}
		if ( mFlame2 != null ){
			mFlame2.recycle();
			mFlame2 = null ;
		}
		if ( mFlame3 != null ){
			mFlame3.recycle();
			mFlame3 = null ;
		}
		if ( mFlame4 != null ){
			mFlame4.recycle();
			mFlame4 = null ;
		}
		if ( mFlame5 != null ){
			mFlame5.recycle();
			mFlame5 = null ;
		}
		if ( mBaseImage != null ){
			mBaseImage.recycle();
			mBaseImage = null ;
		}
		if ( mMask != null ){
			mMask.recycle();
			mMask = null ;
		}
		if ( maskPaint != null ){
			maskPaint = null ;
		}
		if ( imagePaint != null ){
			imagePaint = null ;
		}
		if ( imageBasePaint != null ){
			imageBasePaint = null ;
		}
	}

}
