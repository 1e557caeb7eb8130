/*
 * Draws a clock face and two rotating hands on a translucent SurfaceView and moves the hands one
 * step as the player touches it. Each run() call paints one frame from the shared countSum, face
 * first and then both hands, and then adds 6 to countSum. The surface's creation starts one such
 * call on a new thread, and later steps come from the touch listener calling run() directly.
 * Completion is reported when touch() sees countSum at 2046, and a long flick resets the count and
 * returns to the wall.
 */
package jp.co.obraria.app.android.conanroom01.hallstage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff.Mode;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.TouchListener;
import jp.co.obraria.app.android.conanroom01.base.TouchLongListener;
import jp.co.obraria.app.android.conanroom01.base.stage.CompleteListener;
import jp.co.obraria.app.android.lib.commons.log.DLog;

@SuppressLint({ "ViewConstructor", "NewApi" })
public class ClockHandsSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	/**
	 * 再描画間隔
	 */
	final static long FRAME_TIME = 1000 / 40;
	final static long FPS = 40;
	// Minute-hand angle in degrees built up across frames. Starting at -6 makes the first frame,
	// which adds 6, draw the minute hand at 0 degrees, and -6 plus 342 steps of 6 gives the 2046
	// that touch() waits for.
	long countSum = -6;
	// One less than the number of touch events needed for a step. The constructor sets it to 3
	// when the phone width is at least 1080 and to 0 otherwise, and touch() copies it back into
	// needCnt.
	static int NEED_CNT_DEFAULT = 3;

	Paint maskPaint;
	Paint imagePaint;
	Thread thread;

	public Bitmap clockBase;
	public Bitmap minutesHand;
	public Bitmap hourHand;

	SurfaceHolder surfaceHolder = getHolder();
	int screen_width;
	int screen_height;

	Paint dummyPaint;

	Matrix matrixM;
	Matrix matrixH;

	CompleteListener mCompleteListener;
	ClockTop mClockTop;

	public ClockHandsSurfaceView(Context context, int initWidth, int initHeight, ClockTop top, CompleteListener listener) {
		super(context);
		this.mClockTop = top;
		if (ConstBase.THIS_PHONE_WIDTH >= 1080) {
			NEED_CNT_DEFAULT = 3;
		} else {
			NEED_CNT_DEFAULT = 0;
		}

		surfaceHolder.addCallback(this);

		surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
		setFocusable(true);
		setZOrderOnTop(false);

		this.mCompleteListener = listener;

		Options opt = new Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;

		clockBase = BitmapFactory.decodeResource(getResources(), R.drawable.clocktop2, opt);
		minutesHand = BitmapFactory.decodeResource(getResources(), R.drawable.minute, opt);
		hourHand = BitmapFactory.decodeResource(getResources(), R.drawable.hour, opt);

		//リソースサイズを調整
		minutesHand = Bitmap.createScaledBitmap(minutesHand, initWidth, initHeight, true);
		hourHand = Bitmap.createScaledBitmap(hourHand, initWidth, initHeight, true);
		clockBase = Bitmap.createScaledBitmap(clockBase, ConstBase.SLS_WIDTH, ConstBase.SLS_HEIGHT, true);

		dummyPaint = new Paint();
		matrixM = new Matrix();
		matrixH = new Matrix();

		HandTouchListener touchListener = new HandTouchListener();
		setOnTouchListener(touchListener);
		TouchLongListener tll = new TouchLongListener();
		setOnLongClickListener(tll);

	}

	public class HandTouchListener extends TouchListener {
		MotionEvent ev;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			this.ev = event;
			return super.onTouch(v, event);
		}

		/**
		 * Each non-UP event raises touchCnt, and once touchCnt passes needCnt one step is drawn
		 * and needCnt drops, stopping at -1. With needCnt starting at 3, steps come after 4, 3 and
		 * 2 events, and then after every event.
		 */
		@Override
		public void justTouch() {
			if (ev.getAction() != MotionEvent.ACTION_UP) {
				touchCnt++;
				if (touchCnt > needCnt) {
					ClockHandsSurfaceView.this.run();
					touchCnt = 0;
					if (needCnt >= 0) {
						needCnt--;
					}
				}

				DLog.d("countSum", String.valueOf(countSum));
			}
		}

		/**
		 * Puts the step counters back to their starting values, and fires onComplete only when
		 * countSum is exactly 2046.
		 */
		@Override
		public void touch() {
			touchCnt = 0;
			needCnt = NEED_CNT_DEFAULT;
			if (countSum == 2046) {
				mCompleteListener.onComplete();
			}
		}

		/**
		 * Only a flick where lastTouchY minus flickY reaches -SLS_HEIGHT/2 closes the clock, and
		 * countSum goes back to -6 so a reopened clock starts at 0.
		 */
		@Override
		public void flickToDown() {
			if (lastTouchY - flickY <= -ConstBase.SLS_HEIGHT / 2) {
				ConstBase.DO_HALLSTAGE_CLOCK_MOTION_NOW = false;
				mClockTop.backToWall();
				countSum = -6;
			}
		}

	}

	int touchCnt = 0;
	int needCnt = NEED_CNT_DEFAULT;
	// Draws one frame and advances the count. Any exception, such as lockCanvas returning null
	// before the surface exists, is swallowed before the increment, so countSum is left unchanged.
	@Override
	public void run() {

		/**
		 * 分針の角度を算出
		 */
		final long angleM = 6;
		final long angleH = 12;
		long count = 0;
		count = count + angleM;
		try {

			Canvas c = surfaceHolder.lockCanvas();
			/**
			 * 背景を塗りつぶし
			 */
			c.drawColor(Color.TRANSPARENT, Mode.CLEAR);

			// Both hands pivot on their own centre. With countSum at 354, the minute hand is drawn
			// at 360 degrees and the hour hand at 354 / 12 = 29 after integer division.
			matrixM.setRotate(countSum + count, minutesHand.getWidth() / 2, minutesHand.getHeight() / 2);
			matrixH.setRotate(countSum / angleH, hourHand.getWidth() / 2, hourHand.getHeight() / 2);

			matrixM.postTranslate(ConstBase.stageSizeWidthIphoneToAndroid(10), ConstBase.stageSizeHeightIphoneToAndroid(110));
			matrixH.postTranslate(ConstBase.stageSizeWidthIphoneToAndroid(10), ConstBase.stageSizeHeightIphoneToAndroid(110));
			c.drawBitmap(clockBase, 0, 0, dummyPaint);
			c.drawBitmap(minutesHand, matrixM, dummyPaint);
			c.drawBitmap(hourHand, matrixH, dummyPaint);

			surfaceHolder.unlockCanvasAndPost(c);

			if (count == 6) {
				countSum = countSum + count;
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		screen_width = width;
		screen_height = height;
	}

	// The new thread draws only the first frame, because run() has no loop.
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		thread = null;

	}

}
