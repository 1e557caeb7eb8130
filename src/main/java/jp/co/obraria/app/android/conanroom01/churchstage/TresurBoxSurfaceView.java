package jp.co.obraria.app.android.conanroom01.churchstage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.stage.CompleteListener;

/**
 * A transparent surface drawn above other views that raises the treasure box image through a mask,
 * then reports completion to the listener.
 */
public class TresurBoxSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

  static final long FPS = 20;
  static final long FRAME_TIME = 1000 / FPS;
  Thread thread;
  /** The one animation loop has been started; a surface made again does not start another. */
  boolean started;
  SurfaceHolder surfaceHolder;
  CompleteListener mCompleteListener = null;
  int screen_width, screen_height;
  FarLaserParts mNorthFarLaserParts;
  public Bitmap mImage;
  public Bitmap mMask;
  public Bitmap mBaseImage;
  Paint imagePaint;
  Paint maskPaint;
  Paint imageBasePaint;
  Matrix matrix;

  public TresurBoxSurfaceView(Context context, FarLaserParts northFarLaserParts, int width, int height, CompleteListener completeListener) {
    super(context);
    mCompleteListener = completeListener;
    mNorthFarLaserParts = northFarLaserParts;
    surfaceHolder = getHolder();
    surfaceHolder.addCallback(this);
    surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
    setFocusable(true);
    setZOrderOnTop(true);
    BitmapFactory.Options opts = new BitmapFactory.Options();
    opts.inPreferredConfig = Bitmap.Config.RGB_565;
    opts.inPurgeable = true;
    mImage = BitmapFactory.decodeResource(getResources(), R.drawable.treasurebox, opts);
    mMask = BitmapFactory.decodeResource(getResources(), R.drawable.box_mask, opts);
    // Both bitmaps are scaled to the same stage size so the mask and the image line up pixel for
    // pixel.
    mImage = Bitmap.createScaledBitmap(mImage, ConstBase.SLS_WIDTH, ConstBase.SLS_HEIGHT, true);
    mMask = Bitmap.createScaledBitmap(mMask, ConstBase.SLS_WIDTH, ConstBase.SLS_HEIGHT, true);

    maskPaint = new Paint();
    imagePaint = new Paint();
    // SRC_IN keeps image pixels only where the mask already drew, so the box shows through the
    // mask's shape.
    imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    imageBasePaint = new Paint();
    matrix = new Matrix();

  }

  @Override
  public void run() {

    final long time = 50;
    Paint p = new Paint();
    Paint wp = new Paint();
    wp.setStyle(Style.FILL);
    wp.setColor(Color.WHITE);

    p.setStyle(Style.FILL);
    p.setColor(Color.BLUE);
    long y = 0;
    long start = System.currentTimeMillis();
    // 201 frames are drawn, and completion fires only on the last one, i = 200.
    for (int i = 0; i < 201; i++) {
      // y stops growing at 101, so the image offset 100 - y moves from 99 up to -1 and then holds
      // still.
      if (y <= 100) {
        y++;
      }
      try {
        Canvas canvas = surfaceHolder.lockCanvas();
        // Without a surface (null canvas) the frame is skipped; the timing and the listener go on.
        if (canvas != null) {
          // マスクの上に宝箱の画像を下からせり上がるように描画する
          canvas.drawBitmap(mMask, 0, 0, maskPaint);
          canvas.drawBitmap(mImage, 0, 100 - y, imagePaint);
          surfaceHolder.unlockCanvasAndPost(canvas);
        }
        // Pacing follows y, not i: the target time is 50 ms times y from the start. Once y holds
        // at 101 the target stays near 5050 ms, so later frames draw without sleeping.
        long sleep = time * y - (System.currentTimeMillis() - start);
        if (sleep > 0) {
          Thread.sleep(sleep);
        }
        // This stays inside the try block; a frame without a surface is skipped above, so the
        // last frame still reaches it.
        if (i == 200) {
          mCompleteListener.onComplete();
        }
      } catch (Exception e) {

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
    // The drawing thread starts with the first surface; a surface made again (after a pause) is
    // drawn on by the loop still running.
    if (started) return;
    started = true;
    thread = new Thread(this);
    thread.start();

  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    if (thread != null) {
      // Clearing the field does not stop a running loop; run() never checks it.
      thread = null;
    }
  }

}
