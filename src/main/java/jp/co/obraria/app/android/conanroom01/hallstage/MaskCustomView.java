/*
 * Draws the mirror-lid image with a rotating mask cut out of it. onDraw first erases the canvas
 * where the rotated mask falls, then paints the image behind what is left. animation steps the
 * mask angle from 0 to 90 degrees, redrawing at each step.
 */
package jp.co.obraria.app.android.conanroom01.hallstage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.SurfaceHolder;
import android.view.View;

import jp.co.obraria.app.android.conanroom01.R;

public class MaskCustomView extends View {
	//元画像
	public Bitmap mImage;
	//マスク画像
	public Bitmap mMask;
	private int mPosX = 0;// 画像再描画用のX座標
	private int mPosY = 0;// 画像再描画用のY座標
	
	//マスクの回転角度
	private int maskAngle = 0;
	
	static final int BALL_R = 30;   // ボールの半径
	
	Paint maskPaint , imagePaint;
	Matrix mat;

	 /** Frames per second */
    static final long FPS = 20;

    int cx = BALL_R, cy  = BALL_R;             // ボールの重心位置(初期値)
    int screen_width, screen_height; // 画面のサイズ
    Thread thread;            // スレッド
    SurfaceHolder mSurfaceHolder;

    /** Time per frame for ImageMode (= 1000ms/FPS) */
    static final long FRAME_TIME = 1000 / FPS;

	// コンストラクタ
	public MaskCustomView(Context context) {
		super(context);
		//元画像とマスク画像をリソースファイルから読み込む
		mImage = BitmapFactory.decodeResource(getResources(), R.drawable.lidmirror);
		mMask = BitmapFactory.decodeResource(getResources(), R.drawable.lidmirror_mask);
		
	}
	@Override
	@SuppressLint("DrawAllocation")
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		//マスク
		Paint maskPaint = new Paint();
		// CLEAR makes drawing the mask erase pixels instead of painting them. DST_OVER then puts
		// the image underneath what is already on the canvas, so the image shows only where the
		// canvas was left transparent.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR)); // マスクの設定
		Paint imagePaint = new Paint();
		imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER)); //マスクの前面にするための設定
		// 回転させたマスク画像を描画
		Matrix mat = new Matrix();
		mat.postRotate(maskAngle);
		// A new rotated copy of the mask is built on every draw. Its size follows the rotated
		// bounds, and it is drawn with its top-left corner at (0,0).
		Bitmap b = Bitmap.createBitmap(mMask, 0, 0,mMask.getWidth(),mMask.getHeight(), mat, true);
		canvas.drawBitmap(b, 0, 0,maskPaint);
		
		
		// キャンバスに対して "マスクで切り抜かれた領域以外を描画させる" 設定をして画像を描画する
		canvas.drawBitmap(mImage, mPosX, mPosY, imagePaint);
		canvas.restore();
	}
	/**
	 * With FPS 20, FRAME_TIME is 1000 / 20 = 50 ms, so the 91 steps are posted at 0, 50, ... 4500
	 * ms. Calling this again before the last step posts a second series that interleaves with the
	 * first.
	 */
	public void animation(){
		// Each angle, 0 to 90, is set and drawn one frame (FRAME_TIME) after the one before.
		for(int i=0; i<91; i++){
			final int angle = i;
			postDelayed(new Runnable() {
				@Override
				public void run() {
					// Runs on the view's thread; invalidate schedules onDraw, which reads the new
					// maskAngle.
					maskAngle = angle;
					invalidate();
				}
			}, FRAME_TIME * i);
		}
	}

}
