/*
 * Shows one still frame on a translucent surface kept above the window. The constructor decodes
 * two drawables, preferring RGB_565, and scales both to gamew by gameh. Each surfaceCreated then
 * starts a thread whose run draws the image, cuts the mask out of it with DST_OUT, posts the frame
 * and ends. surfaceChanged only records the size, and surfaceDestroyed only drops the thread
 * reference.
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

/**
 * 画像表示用のSurfaceView（1回描画）
 *
 */
public class TrainSurfaceRightView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    public Bitmap mImage;
    public Bitmap mMask;
    Paint maskPaint;
    Paint imagePaint;
    Thread thread;
    SurfaceHolder surfaceHolder;
    int screen_width;
    int screen_height;

    static final long FPS = 20;
    /**
     * 1000 / 20 gives 50 milliseconds per frame by integer division.
     */
    static final long FRAME_TIME = 1000 / FPS;

    public TrainSurfaceRightView(Context context, int gamew, int gameh){
        super(context);

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        setFocusable(true);
        setZOrderOnTop(true);

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;

        mImage = BitmapFactory.decodeResource(getResources(), R.drawable.rightditch3,opt);
        mMask = BitmapFactory.decodeResource(getResources(), R.drawable.train_mask2,opt);

        // Both bitmaps get the same size, so drawing each at (0,0) lines the mask up with the
        // image pixel for pixel.
        mImage = Bitmap.createScaledBitmap(mImage, gamew, gameh, true);
        mMask = Bitmap.createScaledBitmap(mMask, gamew, gameh, true);

        maskPaint = new Paint();
        // DST_OUT keeps what the canvas already holds only where the mask is transparent, and
        // clears it where the mask is opaque.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        imagePaint = new Paint();
    }

    @Override
    public void run() {

        Paint p = new Paint();
        Paint p_bg = new Paint();
        p_bg.setStyle(Paint.Style.FILL);
        p_bg.setColor(Color.WHITE);
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.BLUE);

        Canvas canvas = surfaceHolder.lockCanvas();
        // Without a surface (null canvas) nothing is drawn; the next surfaceCreated draws again.
        if (canvas == null) return;
        // The image must go down first, because the mask's DST_OUT acts on what is already on the
        // canvas.
        canvas.drawBitmap(mImage, 0, 0, imagePaint);
        canvas.drawBitmap(mMask, 0, 0, maskPaint);               // イメージからマスク部分を抜く
        surfaceHolder.unlockCanvasAndPost(canvas);

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        screen_width = width;
        screen_height = height;
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Each new surface gets a fresh thread that draws once and ends, so the picture returns
        // whenever the surface is made again.
        thread = new Thread(this);
        thread.start();
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        thread = null;
    }

    @Override
    public void finalize(){
        // recycle frees each bitmap's pixel memory; the null checks keep a second pass from
        // touching a released bitmap.
        if (mImage != null) {
        	mImage.recycle();
        	mImage = null;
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
      }

}
