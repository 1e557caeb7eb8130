/*
 * Plays a one-off rotation of about 4.5 seconds on a translucent surface. Each of 90 frames raises
 * the angle by 2 degrees, up to 180, and rotates a mask and a top bitmap about their centres. It
 * fills the rotated mask with a still texture and posts the frame. The constructor decodes five
 * drawables, preferring RGB_565, and scales each to gamew by gameh. surfaceCreated starts the loop
 * on its own thread only once, guarded by started, and the CompleteListener is called from that
 * thread at the last frame. Each frame's wait is measured from the start time, so a slow frame
 * shortens the next sleep instead of delaying the whole run.
 */
package jp.co.obraria.app.android.conanroom01.prisonstage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.stage.CompleteListener;

/**
 * アニメーション表示用のSurfaceView（1回限り）
 *
 */
public class TurnWCPlateSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    public Bitmap mImage;
    public Bitmap mMask;
    public Bitmap mImageShadow;
    public Bitmap mImagetoilettex;
    public Bitmap mBase;
    Paint maskPaint;
    Paint imagePaint;
    Paint dummyPaint;
    Thread thread;
    /** The one animation loop has been started; a surface made again does not start another. */
    boolean started;
    SurfaceHolder surfaceHolder;
    int screen_width;
    int screen_height;
    /**
     * Shared by every frame; setRotate resets it each time, so angles do not pile up.
     */
    Matrix matrix;

    CompleteListener mCompleteListener;

    static final long FPS = 40;
    /**
     * 1000 / 40 gives 25 milliseconds, the same figure the loop uses per degree of rotation.
     */
    static final long FRAME_TIME = 1000 / FPS;


    public TurnWCPlateSurfaceView(Context context, int gamew, int gameh, CompleteListener cl){
        super(context);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        setFocusable(true);
        setZOrderOnTop(true);

        mCompleteListener = cl;



        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;

        mImage = BitmapFactory.decodeResource(getResources(), R.drawable.platetex,opt);
        mMask = BitmapFactory.decodeResource(getResources(),R.drawable.plate_mask,opt);
        mImageShadow = BitmapFactory.decodeResource(getResources(),R.drawable.plate_shadow,opt);
        mImagetoilettex = BitmapFactory.decodeResource(getResources(),R.drawable.toilettex2,opt);
        mBase = BitmapFactory.decodeResource(getResources(),R.drawable.toiletwall,opt);



        mImage = Bitmap.createScaledBitmap(mImage, gamew, gameh, true);
        mMask = Bitmap.createScaledBitmap(mMask, gamew, gameh, true);
        mImageShadow = Bitmap.createScaledBitmap(mImageShadow, gamew, gameh, true);
        mImagetoilettex = Bitmap.createScaledBitmap(mImagetoilettex, gamew, gameh, true);
        mBase = Bitmap.createScaledBitmap(mBase, gamew, gameh, true);



        maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        imagePaint = new Paint();
        imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        dummyPaint = new Paint();   // ダミーペイント

        matrix = new Matrix();


    }


    @Override
    public void run() {

        Paint p = new Paint();
        Paint p_bg = new Paint();
        p_bg.setStyle(Paint.Style.FILL);
        p_bg.setColor(Color.WHITE);
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.BLUE);

        long count = 0;
        long startTime = System.currentTimeMillis();

        for(int cnt=0;cnt<90;cnt++){
            // The angle runs 2, 4, … and reaches 180 on the ninetieth pass, when cnt is 89.
            count = count + 2;

            try{




                 Canvas canvas = surfaceHolder.lockCanvas();

                 // Without a surface (null canvas) the frame is skipped; the timing and the listener
                 // go on.
                 if (canvas != null) {
                    // ---アニメーション開始---
                     Matrix matrix2 = new Matrix();
                     // The top bitmap gets a new matrix each frame. Both matrices pivot on the
                     // bitmap centre, which is the same point because all the bitmaps share one
                     // scaled size.
                     matrix2.setRotate( count, mImagetoilettex.getWidth()/2, mImagetoilettex.getHeight()/2 );
                     matrix.setRotate( count, mMask.getWidth()/2, mMask.getHeight()/2 );

                     // With DST_ATOP the canvas takes the rotated mask's alpha and keeps its own
                     // colour where it already had content, so the mask's shape governs the next
                     // draw.
                     canvas.drawBitmap(mMask, matrix,  maskPaint);
                     // SRC_IN paints mImage, unrotated, only where the canvas is now covered, so
                     // the texture stays still while the shape that shows it turns.
                     canvas.drawBitmap(  mImage, 0, 0, imagePaint);
                     // Drawn last with default blending, so it lies over the masked texture at the
                     // same angle.
                     canvas.drawBitmap( mImagetoilettex, matrix2, dummyPaint);
                    // ---アニメーション終了---

                     surfaceHolder.unlockCanvasAndPost(canvas);
                 }
                 // The target is 25 ms per degree since the start. After the first frame count is
                 // 2, so the wait runs until 50 ms have passed, and the last frame aims at 4500
                 // ms.
                 long waitTime = 25*count - (System.currentTimeMillis() - startTime);

                 // Called on this animation thread before the final sleep, so it can come up to
                 // one frame, about 50 ms, ahead of the last target time.
                 if (cnt == 89) {
                	 mCompleteListener.onComplete();
                 }

                // A negative wait means the loop is behind, so no sleep is taken. Any exception in
                // a frame, including an interrupted sleep, is caught, and the loop goes on to the
                // next frame.
                if(waitTime>0){
                         Thread.sleep(waitTime);

                }
            }catch(Exception e){
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        screen_width = width;
        screen_height = height;
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A surface made again (after a pause) is drawn on by the loop still running.
        if (started) return;
        started = true;
        thread = new Thread(this);
        thread.start();
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the reference is dropped. The running loop carries on and skips drawing while
        // lockCanvas gives no canvas.
        thread = null;
    }

    @Override
    public void finalize(){
        // The animation thread holds this view as its Runnable, so this cannot run while the loop
        // is still drawing; it recycles all five bitmaps and nulls the paints.
        if (mMask != null) {
        	mMask.recycle();
        	mMask = null;
        }
        if (mImage != null) {
        	mImage.recycle();
        	mImage = null;
        }
        if (mImageShadow != null) {
        	mImageShadow.recycle();
        	mImageShadow = null;
        }
        if (mImagetoilettex != null) {
        	mImagetoilettex.recycle();
        	mImagetoilettex = null;
        }
        if (mBase != null) {
        	mBase.recycle();
        	mBase = null;
        }
        if (maskPaint != null) {
        	maskPaint = null;
        }
        if (imagePaint != null) {
        	imagePaint = null;
        }
        if (dummyPaint != null) {
        	dummyPaint = null;
        }
      }

}
