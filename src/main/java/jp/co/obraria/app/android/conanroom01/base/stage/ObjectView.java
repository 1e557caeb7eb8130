/*
 * A tappable image that sits on a stage layout. makeRlp turns a 320x480 design rectangle into
 * pixel layout params, and the touch listener records each touch point and calls startObjectEvent,
 * which subclasses can fill in and test with checkTouch. showImage zooms the view up from its
 * stage rectangle to full screen, and while it plays the shared animationListener holds
 * animatingFlag true so touches are ignored. A downward flick in a zoomed view calls backToWall,
 * which rebuilds the wall through the base layout's manager, hides this view and resets looking to
 * 0; on the wall, left and right flicks turn the stage instead.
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

/**
 * ステージ上のオブジェクト
 *
 *
 */
public class ObjectView extends CustomImageBaseView
{
	private boolean animatingFlag;	//アニメーション中か否か
	public int imageIDNow;
	private int mResourceID;

	public RelativeLayout.LayoutParams rlp;
	public RelativeLayout.LayoutParams getRlp(){return rlp;}
	/**
	 * Last touch point, written by StageObjectTouchListener.touch() before startObjectEvent runs,
	 * so checkTouch called from startObjectEvent sees the current touch.
	 */
	int touchPosX;
	int touchPosY;
	/**
	 * Pixel rectangle filled in by makeRlp; showImage reads it to size and centre the zoom, so
	 * with makeRlp never called the zoom starts at scale 0 from the top-left corner.
	 */
	public int viewPosX;
	public int viewPosY;
	public int viewWidth;
	public int viewHeight;

	public int objectStatus = 0;
	public boolean itemTaken = false;
	public boolean touched = false;
	public boolean cantBacktoWall = false;	//壁紙に戻れなくするFlag

	public boolean cantTouchFlag = false;	//オブジェクトタッチできないFlag

	/**
	 * Set through setParentObjectView; backToWall clears its image along with this view's.
	 */
	private ObjectView parentObjectView = null;

	/**
	 * Checked by the left and right flick handlers; while true, flicks on the wall do not turn the
	 * stage.
	 */
	public boolean cantflickableRLFlag = false;	//左右にフリックできなくするFlag

	protected Context mContext;
	/**
	 * Set to this only in the StageLayout constructor, which is also the only constructor that
	 * attaches the listeners that read it.
	 */
	private ObjectView mThisView;
	public StageLayout mBaseLayout;

	/**
	 * Builds a plain image with no touch listeners and no base layout; the bitmap is decoded at
	 * once through the overridden setImageResource.
	 */
	public ObjectView(Context context, int resourceID) {
		super(context);
		mContext = context;

		setImageResource(resourceID);
	}

	public ObjectView(Context context, StageLayout baseLayout) {
		super(context);
		mThisView = this;
		mContext = context;

		this.setOnTouchListener(new StageObjectTouchListener());

		this.setOnLongClickListener(new ItemLongTouchListener());

		this.mBaseLayout = baseLayout;

		// Starts fully transparent; showAlphaMax or showImage makes it visible.
		this.setAlpha(ConstBase.ALPHA_000p);// 0%

}

    //このObjectが親だったらObjectは含まれていない・・・
	public void setParentObjectView(ObjectView parentView){
		parentObjectView = parentView;
	}

	/**
	 * 写真などのObjectをタッチした時に起きるイベント・写真を開くなど
	 *
	 */
	public void startObjectEvent(){
	}


	@SuppressLint("NewApi")
	@Override
	public void setImageResource(int resourceId) {
		Resources resources 				= getResources();
		BitmapFactory.Options imageOptions 	= new BitmapFactory.Options();

		// RGB_565 stores 2 bytes per pixel and has no alpha channel, so transparent areas of the
		// resource are not kept.
		imageOptions.inPreferredConfig 		= Bitmap.Config.RGB_565;
		imageOptions.inScaled 				= true;
		imageOptions.inPurgeable 			= true;
		// 16 KB scratch buffer handed to the decoder.
		imageOptions.inTempStorage 			= new byte[16384];
		// inPreferQualityOverSpeed is only set on API level 14 and higher.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			imageOptions.inPreferQualityOverSpeed 	= true;
	    }

       Bitmap bmp = BitmapFactory.decodeResource(resources, resourceId, imageOptions);
       this.setImageBitmap(bmp);

	}

	/**
	 * Picks the factor from the smaller side's ratio: for an 800x600 image and a 200x200 request,
	 * width is larger, so the result is round(600/200) = 3; if neither side exceeds the request
	 * the result stays 1.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		   //画像の元サイズ
		   final int height = options.outHeight;
		   final int width = options.outWidth;
		   int inSampleSize = 1;

		   if (height > reqHeight || width > reqWidth) {
		       if (width > height) {
		           inSampleSize = Math.round((float)height / reqHeight);
		       } else {
		           inSampleSize = Math.round((float)width / reqWidth);
		       }
		   }
		   return inSampleSize;
	}

	public void showAlphaMax() {
		//100%
		this.setAlpha(ConstBase.ALPHA_100p);
	}

	//ステージから大写しにした時に・・・・
	protected void showImage() {
		//resource画像はpaddingあり、メモリにのせるbitmapは無し・・・
		//以下の2行はResource時を期待しているので・・・・
		this.setAlpha(ConstBase.ALPHA_100p);// 100%
		// Padding is cleared so the bitmap fills the whole full-stage frame.
		this.setPadding(0,0,0,0);

		// Removing and re-adding puts the view last in the layout, so it draws on top, now with
		// the full-stage params.
		this.mBaseLayout.removeView(this);
		this.mBaseLayout.addView(this,ConstBase.STAGE_rlp);

		AnimationSet comingStageMove = new AnimationSet(true);

		// The start scale is the on-stage size over the screen size, so the animation begins with
		// the image covering its stage rectangle and grows to full size around that rectangle's
		// centre, given in absolute pixels.
		float scaleWidth	= (float)viewWidth/ConstBase.THIS_PHONE_WIDTH;
		float scaleHeight 	= (float)viewHeight/ConstBase.THIS_PHONE_HEIGHT;
		float pivotX 		= viewPosX + viewWidth/2;
		float pivotY 		= viewPosY + viewHeight/2;

        //Objectの中心点から拡大して出現
        ScaleAnimation comingScaleAnimation1 = new ScaleAnimation(scaleWidth, 1,
        														  scaleHeight, 1,
        														  pivotX,  //中心点
        														  pivotY);

        //透過処理
        AlphaAnimation aa = new AlphaAnimation(0,1);

        comingStageMove.addAnimation(comingScaleAnimation1);
		comingStageMove.addAnimation(aa);

		// Fill-after keeps the final full-size, opaque frame once the 250 ms set ends.
		comingStageMove.setDuration(250L);
		comingStageMove.setFillAfter(true);
		// The listener's start and end callbacks toggle animatingFlag, which makes touch() skip
		// startObjectEvent during the zoom.
		comingStageMove.setAnimationListener(this.animationListener);

		this.startAnimation(comingStageMove);

	}

    //ObjectのLayoutParamsを計算するメソッド
    public RelativeLayout.LayoutParams makeRlp(int width,int height,int posX,int posY){

    	// Design space is 320 wide and 480 tall; posX is the horizontal centre and posY the top
    	// edge. Example: width 64, height 96, posX 160, posY 240 gives ratios 0.2 and 0.2, left
    	// (160-32)/320 = 0.4 and top 0.5, so the view is 0.2 of SLS_WIDTH wide with a left margin
    	// of 0.4 of SLS_WIDTH.
    	float fWidth	= ((float)width/320);		//ItemのWidth比率
    	float fHeight	= ((float)height/480);		//ItemのHeight比率
    	float fPosX		= (posX - width/2.0F)/320;//ItemのPosX比率 posXが中心なので-WIDTH/2する
    	float fPosY		= (float)posY/480;			//ItemのPosY比率

    	DLog.d("fPos","width:" + String.valueOf(fWidth)+ "height:" +
    			String.valueOf(fHeight)+ "PosX:" + String.valueOf(fPosX)+
    						"PosY:" + String.valueOf(fPosY));

    	// Results are stored in the view fields as well as returned; the int casts truncate toward
    	// zero.
    	viewWidth	= (int)(ConstBase.SLS_WIDTH * fWidth);		//Width化
    	viewHeight	= (int)(ConstBase.SLS_HEIGHT* fHeight);		//Height化
    	viewPosX	= (int)(ConstBase.SLS_WIDTH * fPosX);		//PosX化
    	viewPosY	= (int)(ConstBase.SLS_HEIGHT* fPosY);		//PosY化

    	DLog.d("ItemPos","width:" + String.valueOf(viewWidth)+ "height:" +
    			String.valueOf(viewHeight)+ "PosX:" + String.valueOf(viewPosX)+
    						"PosY:" + String.valueOf(viewPosY));

    	// Only the left and top margins place the view, so the params rely on alignment to the
    	// layout's top-left corner.
    	RelativeLayout.LayoutParams mrlp = new RelativeLayout.LayoutParams (viewWidth, viewHeight);
		mrlp.setMargins(viewPosX, viewPosY, 0, 0);

		return mrlp;
    }

    //objectの大きさによって当たり判定を変えなければいけないのでこのメソッドを用意
    public boolean checkTouch(int width,int height,int posX,int posY){

    	// Same conversion as makeRlp, but into locals, so testing a rectangle leaves this view's
    	// own size and position unchanged.
    	float fWidth	= ((float)width/320);		//ItemのWidth比率
    	float fHeight	= ((float)height/480);		//ItemのHeight比率
    	float fPosX		= (posX - width/2.0F)/320;//ItemのPosX比率 posXが中心なので-WIDTH/2する
    	float fPosY		= (float)posY/480;			//ItemのPosY比率

    	int tViewWidth	= (int)(ConstBase.SLS_WIDTH * fWidth);		//Width化
    	int tViewHeight	= (int)(ConstBase.SLS_HEIGHT* fHeight);		//Height化
    	int tViewPosX	= (int)(ConstBase.SLS_WIDTH * fPosX);		//PosX化
    	int tViewPosY	= (int)(ConstBase.SLS_HEIGHT* fPosY);		//PosY化

    	// Comparisons are strict, so a touch exactly on an edge is a miss.
    	if( touchPosX < tViewPosX + tViewWidth &&			//タッチX座標が画像右側より左にある
    		touchPosX > tViewPosX &&			//画像左側よりも右側にある
    		touchPosY < tViewPosY + tViewHeight &&		//タッチY座標が画像下側より上にある
    		touchPosY > tViewPosY )				//画像上側より下にある
    	{
    		DLog.d("checkTouchX","left:"+tViewPosX + "right:" + (tViewPosX + tViewWidth));
    		DLog.d("checkTouch","オブジェクトタッチ成功！");
    		return true;
    	}
    		return false;
    }

	/**
	 * Empty override, so a direct call such as the one in StageBase.finalize does nothing for this
	 * view.
	 */
	@Override
	public void finalize() {
	}


	//基本的にタッチリスナがついてくる・・・
	public class StageObjectTouchListener extends TouchListener{
		public void touch() {

			// The point is stored before the animation and flag checks, so it updates even for
			// touches that are then ignored.
			touchPosX = (int)currentX;
			touchPosY = (int)currentY;

			//Animation中はタッチができないようにする・・・
            if(!animatingFlag && !mThisView.cantTouchFlag){

	            mThisView.startObjectEvent();
				}
		}

		//下へフリック・・・
		public void flickToDown(){
			//バックできるかどうかのチェックをはらわないといけない・・・
			if(mThisView.mBaseLayout.looking != 0 && !mThisView.cantBacktoWall) {
	    		// Only runs while zoomed in (looking not 0) and while going back is allowed.
	    		mThisView.backToWall();
			}

		}
		//右へフリック・・・
		public void flickToRight(){
			// On the wall (looking 0) a right flick calls moveStageLeft and a left flick calls
			// moveStageRight.
			if(mThisView.mBaseLayout.looking == 0 && !cantflickableRLFlag){
				//とりあえずそのままのレイアウトとする
				mThisView.mBaseLayout.moveStageLeft(mBaseLayout);
        	}
		}

		//左へフリック・・・
		public void flickToLeft(){
			if(mThisView.mBaseLayout.looking == 0 && !cantflickableRLFlag){
				//とりあえずそのままのレイアウトとする
				mThisView.mBaseLayout.moveStageRight(mBaseLayout);
        	}
		}
	}


	//ItemのLongClick用リスナー・・・・LongClickイベントを持っているItemは本クラスをオーバーライドしてlongClicked()を上書きする．
	protected class ItemLongTouchListener extends TouchLongListener{
		@Override
		public void longClicked(){
			//ここにLongClickで処理したいことを記述する・・・

		}
	}

	//アニメーション終了用リスナー・・・
	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation anim) {
        	// backToWall shares this listener, so its set also sets and clears this flag.
        	ObjectView.this.animatingFlag = true;

        }

        @Override
        public void onAnimationRepeat(Animation anim) {
        }

        @Override
        public void onAnimationEnd(Animation anim) {
        	ObjectView.this.animatingFlag = false;

        }



    };



	//壁紙に戻る・・・
	public void backToWall() {
        // The set has no child animations; only its listener and fill-after take effect.
        AnimationSet comingStageMove = new AnimationSet(true);

		comingStageMove.setDuration(250L);
		comingStageMove.setFillAfter(true);
		// Through the shared listener, this set's start and end callbacks toggle animatingFlag as
		// in showImage.
		comingStageMove.setAnimationListener(this.animationListener);

		this.startAnimation(comingStageMove);

		//レイアウトのクリア
		mBaseLayout.removeAllViews();
		// Views are cleared first so the manager rebuilds the wall on an empty layout; this also
		// takes the zoomed view off the stage.
		mBaseLayout.mStageBasicManager.addViewToWall(mBaseLayout);

		this.setAlpha(ConstBase.ALPHA_000p);

		// Back on the wall: the downward flick no longer calls backToWall, and side flicks turn
		// the stage again.
		mBaseLayout.looking = 0;
		// Dropping the drawables lets the zoomed bitmaps go; System.gc below only requests a
		// collection.
		this.setImageDrawable(null);

		if(parentObjectView != null){
			parentObjectView.setImageDrawable(null);
		}

		System.gc();
	}
}
