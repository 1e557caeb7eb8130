/*
 * A stage image like ObjectView, but with a hook for each side flick. The touch listener stores
 * the touch point and calls startObjectEvent unless animatingFlag or cantTouchFlag is set; a left
 * or right flick first turns the stage when the base layout is on the wall and then always calls
 * flickToLeftParts or flickToRightParts. makeRlp converts a 320x480 design rectangle to pixels and
 * keeps the result in rlp, and checkTouch tests the last touch against a rectangle shifted right
 * by SIDE_MARGIN. showImage zooms the view from its rectangle to full size over 500 ms, and
 * backToWall rebuilds the wall through the base layout's manager and resets looking to 0.
 */
package jp.co.obraria.app.android.conanroom01.base.stage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.CustomImageBaseView;
import jp.co.obraria.app.android.conanroom01.base.TouchListener;
import jp.co.obraria.app.android.conanroom01.base.TouchLongListener;
import jp.co.obraria.app.android.lib.commons.log.DLog;

//ステージ上のパーツ
public class PartsView extends CustomImageBaseView {
	public int imageIDNow;

	public RelativeLayout.LayoutParams rlp;
	public RelativeLayout.LayoutParams getRlp() {
		return rlp;
	}

	int touchPosX;
	int touchPosY;
	public int viewPosX;
	public int viewPosY;
	public int viewWidth;
	public int viewHeight;
	protected int initialImageID;
	private int mResourceID;

	public int objectStatus = 0;
	public boolean itemTaken = false;
	public boolean touched = false;
	/**
	 * Public, and set by the listener built in showImage; touch() ignores taps while it is true.
	 */
	public boolean animatingFlag = false;//アニメーション中か否か
	public boolean cantTouchFlag = false;//タッチできない時、タッチできる時
	public boolean cantBacktoWall = false;//壁紙に戻れなくするFlag

	protected Context mContext;
	private PartsView mThisView;
	public StageLayout mBaseLayout;
	
	/**
	 * Only stores the context: no listeners, no base layout and no image.
	 */
	public PartsView(Context context) {
		super(context);
		mContext = context;
	}


	public PartsView(Context context, int resourceID) {
		super(context);

		mContext = context;

		setImageResource(resourceID);
	}

	/**
	 * Unlike ObjectView, this constructor leaves alpha unchanged, so the view shows as soon as it
	 * has an image.
	 */
	public PartsView(Context context, StageLayout baseLayout) {
		super(context);

		mContext = context;
		mThisView = this;

		this.setOnTouchListener(new StageObjectTouchListener());

		this.setOnLongClickListener(new ItemLongTouchListener());

		this.mBaseLayout = baseLayout;

	}

	@SuppressLint("NewApi")
	@Override
	public void setImageResource(int resourceId) {
		Resources res = getResources();
		BitmapFactory.Options imageOptions = new BitmapFactory.Options();
		imageOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		imageOptions.inScaled = true;
		imageOptions.inPurgeable = true;

		// inPreferQualityOverSpeed is set from API level 10 (GINGERBREAD_MR1); no temp-storage
		// buffer is given here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1){
			imageOptions.inPreferQualityOverSpeed = true;
		}

		Bitmap bmp = BitmapFactory.decodeResource(res, resourceId, imageOptions);

		this.setImageBitmap(bmp);

	}
	
	//オブジェクトタッチ用

	/**
	 * 写真などのObjectをタッチした時に起きるイベント・写真を開くなど
	 *
	 */
	protected void startObjectEvent() {

	}
	
	

	//フリック用
	public void flickToLeftParts(){
		
	}
	
	public void flickToRightParts(){
		
	}


	// ステージから大写しにした時に・・・
	protected void showImage() {
		this.setAlpha(ConstBase.ALPHA_100p);// 100%

		this.setPadding(0, 0, 0, 0);
		
		this.mBaseLayout.removeView(this);

        // WRAP_CONTENT params with no margins, so the view sits at the layout's top-left at the
        // bitmap's own size rather than in a fixed stage frame.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.mBaseLayout.addView(this, rlp);

		AnimationSet comingStageMove = new AnimationSet(true);

		// The start scale is stage size over screen size and the pivot is the stage rectangle's
		// centre in absolute pixels, so makeRlp must have filled the view fields first.
		float scaleWidth = (float) viewWidth
				/ ConstBase.THIS_PHONE_WIDTH;
		float scaleHeight = (float) viewHeight
				/ ConstBase.THIS_PHONE_HEIGHT;
		float pivotX = viewPosX + viewWidth / 2;
		float pivotY = viewPosY + viewHeight / 2;

		// Objectの中心点から拡大して出現
		ScaleAnimation comingScaleAnimation1 = new ScaleAnimation(scaleWidth,
				1, scaleHeight, 1, pivotX, // 中心点
				pivotY);

		AlphaAnimation aa = new AlphaAnimation(0, 1);

		comingStageMove.addAnimation(comingScaleAnimation1);
		comingStageMove.addAnimation(aa);

		comingStageMove.setDuration(500L);
		comingStageMove.setFillAfter(true);

		// A new listener is made on each call; it sets the public animatingFlag at the start of
		// the zoom and clears it at the end.
		Animation.AnimationListener animationListener = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation anim) {
				PartsView.this.animatingFlag = true;

			}

			@Override
			public void onAnimationRepeat(Animation anim) {
			}

			@Override
			public void onAnimationEnd(Animation anim) {
				PartsView.this.animatingFlag = false;

			}

		};
		comingStageMove.setAnimationListener(animationListener);

		this.startAnimation(comingStageMove);

	}

	// ObjectのLayoutParamsを計算するメソッド
	public RelativeLayout.LayoutParams makeRlp(int width, int height, int posX,
			int posY) {

		// Example: width 32, height 48, posX 80, posY 120 gives ratios 0.1 and 0.1, left
		// (80-16)/320 = 0.2 and top 0.25, each then multiplied by SLS_WIDTH or SLS_HEIGHT.
		float fWidth = ((float) width / 320); // ItemのWidth比率
		float fHeight = ((float) height / 480); // ItemのHeight比率
		float fPosX = (posX - width / 2.0F) / 320;// ItemのPosX比率
														// posXが中心なので-WIDTH/2する
		float fPosY = (float) posY / 480; // ItemのPosY比率

		DLog.d("fPos", "width:" + String.valueOf(fWidth) + "height:"
				+ String.valueOf(fHeight) + "PosX:" + String.valueOf(fPosX)
				+ "PosY:" + String.valueOf(fPosY));

		viewWidth = (int) (ConstBase.SLS_WIDTH * fWidth); // Width化
		viewHeight = (int) (ConstBase.SLS_HEIGHT * fHeight); // Height化
		viewPosX = (int) (ConstBase.SLS_WIDTH * fPosX); // PosX化
		viewPosY = (int) (ConstBase.SLS_HEIGHT * fPosY); // PosY化

		DLog.d("ItemPos", "width:" + String.valueOf(viewWidth) + "height:"
				+ String.valueOf(viewHeight) + "PosX:"
				+ String.valueOf(viewPosX) + "PosY:" + String.valueOf(viewPosY));

		RelativeLayout.LayoutParams mrlp = new RelativeLayout.LayoutParams(
				viewWidth, viewHeight);
		mrlp.setMargins(viewPosX, viewPosY, 0, 0);

		// Kept in rlp so getRlp returns the last computed params.
		this.rlp = mrlp;
		return mrlp;
	}

	// objectの大きさによって当たり判定を変えなければいけないのでこのメソッドを用意
	// rlpは計算後に用いるのでメンバ変数で保持することにした
	public boolean checkTouch(int width, int height, int posX, int posY) {

		// Same conversion as makeRlp, into locals, so the view's fields and rlp stay unchanged.
		float fWidth = ((float) width / 320); // ItemのWidth比率
		float fHeight = ((float) height / 480); // ItemのHeight比率
		float fPosX = (posX - width / 2.0F) / 320;// ItemのPosX比率
														// posXが中心なので-WIDTH/2する
		float fPosY = (float) posY / 480; // ItemのPosY比率

		int tViewWidth = (int) (ConstBase.SLS_WIDTH * fWidth); // Width化
		int tViewHeight = (int) (ConstBase.SLS_HEIGHT * fHeight); // Height化
		int tViewPosX = (int) (ConstBase.SLS_WIDTH * fPosX); // PosX化
		int tViewPosY = (int) (ConstBase.SLS_HEIGHT * fPosY); // PosY化



		// Both horizontal bounds add SIDE_MARGIN, the same margin StageBase puts on each side of
		// the basic stage layout; the edges are strict, so a touch on a border misses.
		if (touchPosX < tViewPosX + tViewWidth + ConstBase.SIDE_MARGIN && // タッチX座標が画像右側より左にある
				touchPosX > tViewPosX + ConstBase.SIDE_MARGIN && // 画像左側よりも右側にある
				touchPosY < tViewPosY + tViewHeight && // タッチY座標が画像下側より上にある
				touchPosY > tViewPosY) // 画像上側より下にある
		{
			DLog.d("checkTouchX","left:"+tViewPosX + "right:" + (tViewPosX + tViewWidth));
			return true;
		}
		return false;
	}

	// 基本的にタッチリスナがついてくる・・・
	public class StageObjectTouchListener extends TouchListener {
		public void touch() {
			// Stored before the flag check, so ignored touches still update the point that
			// checkTouch uses.
			touchPosX = (int) currentX;
			touchPosY = (int) currentY;
			// Animation中はタッチができないようにする・・・
			if (!animatingFlag && !mThisView.cantTouchFlag) {
				mThisView.startObjectEvent();
			}
		}

		// 下へフリック・・・
		public void flickToDown() {
			if (mThisView.mBaseLayout.looking != 0 && !mThisView.cantBacktoWall) {
				mThisView.backToWall();
			}

		}

		// 右へフリック・・・
		public void flickToRight() {
			// There is no side-flick flag here: on the wall the stage always turns, with a right
			// flick calling moveStageLeft.
			if (mThisView.mBaseLayout.looking == 0 ) {
				mThisView.mBaseLayout.moveStageLeft(mBaseLayout); // とりあえずそのままのレイアウトとする
			}
			// Runs whether or not the stage turned, including while zoomed in.
			mThisView.flickToRightParts();
		}

		// 左へフリック・・・
		public void flickToLeft() {
			if (mThisView.mBaseLayout.looking == 0 ) {
				mThisView.mBaseLayout.moveStageRight(mBaseLayout); // とりあえずそのままのレイアウトとする
			}
			mThisView.flickToLeftParts();
		}

	}

	// ItemのLongClick用リスナー・・・・LongClickイベントを持っているItemは本クラスをオーバーライドしてlongClicked()を上書きする．
	protected class ItemLongTouchListener extends TouchLongListener {
		@Override
		public void longClicked() {
			// ここにLongClickで処理したいことを記述する・・・
		}
	}

	
	// 壁紙に戻る・・・
	public void backToWall() {
		// No listener is attached, so going back does not change animatingFlag.
		AnimationSet comingStageMove = new AnimationSet(true);
		comingStageMove.setDuration(500L);
		comingStageMove.setFillAfter(true);

		this.startAnimation(comingStageMove);

		// レイアウトのクリア
		this.mBaseLayout.removeAllViews();

		// Views are cleared first so the manager adds the wall views to an empty layout; unlike
		// ObjectView, this view keeps its bitmap.
		this.mBaseLayout.mStageBasicManager.addViewToWall(mBaseLayout);

		this.setAlpha(ConstBase.ALPHA_000p);

		// Back on the wall: downward flicks stop calling backToWall and side flicks turn the stage
		// again.
		this.mBaseLayout.looking = 0;
	}

	/**
	 * Empty override; StageBase.finalize clears the inputButton bitmaps itself instead of calling
	 * this.
	 */
	@Override
	public void finalize() {
	}

}
