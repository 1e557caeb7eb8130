/*
 * Runs the hall fireplace. When mBaseLayout.looking is 1, a tap switches to the close view
 * (looking 2); taps inside the fireplace's touch region then pour whiskey, light it with a match,
 * or react to ice. objectStatus records the progress: 0 before whiskey, 1 after it, 2 once lit.
 * Lighting sets the stage-wide HallConst.burning flag. While burning, the close view takes over
 * the flame animation from the Danro object and shows a looping three-frame AnimationDrawable
 * built by makeDrawable, and backToWall stops that animation and the fire sound.
 */
package jp.co.obraria.app.android.conanroom01.hallstage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class FirePlace extends ObjectView{
	/**
	 * Looked up from stageObjectsMap under "danro" on first need and kept, so its burning
	 * animation can be stopped on entering the close view.
	 */
	Danro mDanro;

	/**
	 * Non-null only while the close view shows the fire; startAnimation creates it and backToWall
	 * stops and clears it.
	 */
	AnimationDrawable firingAnimationDrawable;
	/**
	 * Frame duration in milliseconds, so the three flame frames loop every 300 ms.
	 */
	int frameTime		 = 100;
	
	public FirePlace(Context context, StageLayout setterBaseLayout) {
		super(context, setterBaseLayout);
		imageIDNow		 = R.drawable.fireplace1;
		rlp	= makeRlp(120, 120, 130, 320);
	}

	@Override
	public void startObjectEvent() {
		// Looking 1 means the wall view: this tap opens the close view, and only a later tap at
		// looking 2 reaches the item checks below.
		if(mBaseLayout.looking==1) {
			if(HallConst.burning) {
				if(mDanro==null) mDanro = (Danro)mBaseLayout.mStageBasicManager.stageObjectsMap.get("danro");
				// The Danro animation is stopped and dropped before this view builds its own, so
				// two flame animations are not held at once.
				mDanro.burningAnimationDrawable.stop();
				mDanro.burningAnimationDrawable = null;
				System.gc();
			}
			setImageResource(imageIDNow);
			mBaseLayout.looking = 2;
			showImage();
			// A fire lit earlier is shown again each time the close view opens, since backToWall
			// discards the animation.
			if(HallConst.burning) startAnimation();
		} else if(mBaseLayout.looking==2) {
			// Item actions count only for taps inside this region; taps elsewhere in the close
			// view do nothing.
			if(checkTouch(160, 250, 200, 300)) {
				if(!HallConst.burning) {
					if(mBaseLayout.mItemBasicManager.choiceItemNum == HallConst.ITEM_WISKEY) {
						mBaseLayout.mItemBasicManager.useItem(HallConst.ITEM_WISKEY);
						imageIDNow = R.drawable.fireplace2;
						SoundBase.getInstance().playSESoundFile("pour.ogg", null);
						setImageResource(imageIDNow);
						objectStatus = 1;
					} else if(mBaseLayout.mItemBasicManager.choiceItemNum == HallConst.ITEM_MATCH) {
						// The match without whiskey (objectStatus 0) only shows story 71 the first
						// time and is not used up.
						if(objectStatus==0) {
							if(!HallNovelData.NOVEL_71) {
								HallNovelData.NOVEL_71 = true;
								mBaseLayout.mStageBasicManager.mNovelView.startNovel(71);
							}
						} else {
							// Lighting needs whiskey first; once lit, objectStatus is 2 and
							// burning is true, so no branch here runs again.
							if(objectStatus==1) {
								mBaseLayout.mItemBasicManager.useItem(HallConst.ITEM_MATCH);
								objectStatus++;
								HallConst.burning = true;
								// The "south" object must be in stageObjectsMap; its image
								// switches to the lit version.
								mBaseLayout.mStageBasicManager.stageObjectsMap.get("south").setImageResource(R.drawable.st3_south2);
								startAnimation();
								SoundBase.getInstance().playSESoundFile("fire.ogg", "loop");
								if(!HallNovelData.NOVEL_81) {
									HallNovelData.NOVEL_81 = true;
									mBaseLayout.mStageBasicManager.mNovelView.startNovel(81);
								}
							}
						}
					}
				} else {
					// Ice on a burning fire only triggers story 131 once; the ice is not used up
					// here.
					if((HallConst.burning) && (mBaseLayout.mItemBasicManager.choiceItemNum == HallConst.ITEM_ICE)) {
						if(!HallNovelData.NOVEL_131) {
							HallNovelData.NOVEL_131 = true;
							mBaseLayout.mStageBasicManager.mNovelView.startNovel(131);
						}
					}
				}
			}
		}
	}
	/**
	 * 画像リソースを画面サイズに縮小したDrawableを作成します
	 * @param resId 画像リソースID
	 */
	
	public Drawable makeDrawable(int resId, int width, int height){

		// The ImageView is used to reach Resources, and the scaled bitmap is also set on it before
		// being wrapped in the returned BitmapDrawable.
		ImageView mBackImage = new ImageView(getContext());	//背景画像取得
		Resources res = mBackImage.getResources();
		
		Bitmap bmp;
		
		// RGB_565 keeps no alpha channel and uses 2 bytes per pixel instead of 4, halving the
		// memory of each frame.
		BitmapFactory.Options options = new BitmapFactory.Options(); 
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable=true;
		
		// inPreferQualityOverSpeed is only set from API level 10 up.
		if (Build.VERSION.SDK_INT >= 10)
			options.inPreferQualityOverSpeed = true;
		
		// The decoded bitmap is then scaled to ConstBase.SLS_WIDTH × SLS_HEIGHT; the original is
		// recycled only if scaling returned a new bitmap, since createScaledBitmap can return the
		// same instance when the size already matches.
		bmp = BitmapFactory.decodeResource(res, resId , options);
		
		//画像を画面サイズに
		Bitmap newbmp = Bitmap.createScaledBitmap(bmp, ConstBase.SLS_WIDTH, ConstBase.SLS_HEIGHT, false);
		
		//bmpを開放
		if(newbmp != bmp) bmp.recycle();
		
		mBackImage.setImageBitmap(newbmp);
		BitmapDrawable dw = new BitmapDrawable(mBackImage.getResources(),newbmp);
		return dw;
	}
	
	@Override
	public void backToWall() {
		// Without a lit fire there is no animation or sound to stop, so this goes straight to the
		// base return.
		if(HallConst.burning) {
			SoundBase.getInstance().stopSESoundFile("fire.ogg");
			if(firingAnimationDrawable != null) {
				firingAnimationDrawable.stop();
				setBackgroundDrawable(null);
				firingAnimationDrawable = null;
				System.gc();
			}
		}		
		super.backToWall();
	}
	
	/**
	 * Called when the fire is lit and whenever the close view opens while burning; each call
	 * decodes three fresh full-size frames.
	 */
	public void startAnimation(){
		
		firingAnimationDrawable = new AnimationDrawable();
		
		Drawable dw1 = makeDrawable(R.drawable.fireplace3_1, ConstBase.SLS_WIDTH, ConstBase.SLS_HEIGHT); //背景画像取得
		Drawable dw2 = makeDrawable(R.drawable.fireplace3_2, ConstBase.SLS_WIDTH, ConstBase.SLS_HEIGHT); //背景画像取得
		Drawable dw3 = makeDrawable(R.drawable.fireplace3_3, ConstBase.SLS_WIDTH, ConstBase.SLS_HEIGHT); //背景画像取得
		
		//アニメーションのフレーム設定
		firingAnimationDrawable.addFrame(dw1,frameTime);
		firingAnimationDrawable.addFrame(dw2,frameTime);
		firingAnimationDrawable.addFrame(dw3,frameTime);
		
		//アニメーションループ設定
		firingAnimationDrawable.setOneShot(false);
		
		// Backgroundにアニメーションを設定
		setAlpha(ConstBase.ALPHA_000p);
		// The flames are drawn as the view background, while the image alpha set just before
		// governs the foreground picture.
		setBackgroundDrawable(firingAnimationDrawable);
		
		// アニメーションの開始
		firingAnimationDrawable.start();
	}
}
