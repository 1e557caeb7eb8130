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
public class TurnLidmirrorSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    public Bitmap mImage;
    public Bitmap mMask;
    public Bitmap mBaseImage;
    Paint maskPaint;
    Paint imagePaint;
    Paint imageBasePaint;
    Thread thread;
    /** The one animation loop has been started; a surface made again does not start another. */
    boolean started;
    SurfaceHolder surfaceHolder;
    int screen_width;
    int screen_height;
    RotateDevLock mRotateDevLock;
    Matrix matrix;

    CompleteListener mCompleteListener;

    static final long FPS = 20;
    /**
     * Milliseconds per frame; the lid turns one degree a frame.
     */
    static final long FRAME_TIME = 25;

    public TurnLidmirrorSurfaceView(Context context, RotateDevLock rotdev, int gamew, int gameh,
    		CompleteListener cl){
        super(context);

        mCompleteListener = cl;

        mRotateDevLock = rotdev;

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        setFocusable(true);
        setZOrderOnTop(true);

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;

        mImage = BitmapFactory.decodeResource(getResources(), R.drawable.lidmirror,opt);
        mMask = BitmapFactory.decodeResource(getResources(), R.drawable.lidmirror_mask,opt);
        mBaseImage = BitmapFactory.decodeResource(getResources(), R.drawable.lidmirror_cover,opt);

        mImage = Bitmap.createScaledBitmap(mImage, gamew, gameh, true);
        mMask = Bitmap.createScaledBitmap(mMask, gamew, gameh, true);
        mBaseImage = Bitmap.createScaledBitmap(mBaseImage, gamew, gameh, true);

        maskPaint = new Paint();
        // DST_ATOP draws the rotated mask, and SRC_IN then keeps only the image pixels that fall
        // inside it.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        imagePaint = new Paint();
        imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        
        imageBasePaint = new Paint();
        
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

        // 121 frames: the angle rises by 1 degree per frame up to 91 and then holds while the rest
        // of the frames are drawn.
        for(int cnt=0;cnt<121;cnt++){

            //90度で止めるます
            if (count < 91) count++;

            try{
                Canvas canvas = surfaceHolder.lockCanvas();
                // Without a surface (null canvas) the frame is skipped; the timing and the listener
                // go on.
                if (canvas != null) {
                    // The mask and the cover both rotate about the mask's centre, so both bitmaps
                    // must keep the same scaled size.
                    matrix.setRotate( count, mMask.getWidth()/2, mMask.getHeight()/2 );

                    canvas.drawBitmap( mMask, matrix, maskPaint);
                    canvas.drawBitmap(mImage, 0, 0, imagePaint);
                    canvas.drawBitmap( mBaseImage, matrix, imageBasePaint);

                    surfaceHolder.unlockCanvasAndPost(canvas);
                }

                // The target time is FRAME_TIME times the angle, so it stops growing once the angle
                // holds. From then on waitTime is negative and the remaining frames run without
                // sleeping.
                long waitTime = FRAME_TIME*count - (System.currentTimeMillis() - startTime);
                if(waitTime>0){
                    Thread.sleep(waitTime);
                }

                // The listener fires only after the 121st frame has been posted (or skipped
                // without a surface) and any wait has passed.
                if (cnt == 120) {
                    mCompleteListener.onComplete();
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
        thread = null;
    }

    @Override
    public void finalize(){
        if (mImage != null) {
        	mImage.recycle();
        	mImage = null;
        }
        if (mBaseImage != null) {
        	mBaseImage.recycle();
        	mBaseImage = null;
        }
        if (mMask != null) {
        	mMask.recycle();
        	mMask = null;
        }
        if (maskPaint != null) {
        	maskPaint = null;
        }
        if (imagePaint != null) {
        	imagePaint = null;
        }
        if (imageBasePaint != null) {
        	imageBasePaint = null;
        }
      }

}
