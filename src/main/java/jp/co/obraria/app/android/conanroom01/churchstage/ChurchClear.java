/*
 * Runs the church stage's ending sequence as one view that moves forward a step at a time. Each
 * call to startObjectEvent runs the step that cnt selects and then raises cnt, so steps 1 to 9 run
 * in order, one per call. Most steps swap images, sound or full-screen layers on mBaseLayout and
 * start a numbered novel passage, passing this view along. Later steps rely on views that earlier
 * steps created and added, such as bgp, wv and backgroundSurfaceView. Step 9 adds the goal buttons
 * and a web view.
 */
package jp.co.obraria.app.android.conanroom01.churchstage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jp.co.obraria.app.android.conanroom01.MainActivity;
import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.SplashActivity;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.opengl.BackgroundImageSurfaceView;
import jp.co.obraria.app.android.conanroom01.base.opengl.FFParticleGLSurfaceView;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;
import jp.co.obraria.app.android.lib.commons.misc.PackageUtil;
import jp.co.obraria.app.android.lib.commons.tracker.TrackerWrapper;

public class ChurchClear extends ObjectView {
	/**
	 * Number of the next ending step to run; it starts at 1, and once step 9 raises it to 10 no
	 * branch matches and further calls do nothing.
	 */
	int cnt = 1;
	
    private Context mContext;
    ChurchStage mChurchStage;
	Animation mFadeInAnimation, mFadeOutAnimation;
	/**
	 * Made in the constructor but only added to the layout in step 2, then removed in step 3.
	 */
	BackGround bgp;
	/**
	 * Made in the constructor, added in step 5, animated in step 6, and faded out and removed in
	 * step 8.
	 */
	WordView wv;
	FFParticleGLSurfaceView mGLView;
	FFParticleGLSurfaceView mGLView2;
	BackgroundImageSurfaceView backgroundSurfaceView;
	private WebView mSplashWebView;
	/**
	 * Full-screen layout params shared by this view and every layer added at phone size.
	 */
	RelativeLayout.LayoutParams ccrlp;
	ChurchClear thisView;
	
	public ChurchClear(Context context, StageLayout baseLayout){
		super(context, baseLayout);
		mContext = context;
		
		// The cast throws ClassCastException unless the layout's stage manager is a ChurchStage.
		mChurchStage = (ChurchStage) mBaseLayout.mStageBasicManager;
	
		// Calls this class's own setImageResource, which scales the image to the SLS size.
		setImageResource(R.drawable.ladder2);
		setAlpha(ConstBase.ALPHA_100p);
		mFadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fadein);
		mFadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fadeout);
		bgp = new BackGround(getContext(), mBaseLayout);
		wv = new WordView(getContext());
		cantflickableRLFlag = true;
		cantBacktoWall = true;
		ccrlp = new RelativeLayout.LayoutParams(ConstBase.THIS_PHONE_WIDTH, ConstBase.THIS_PHONE_HEIGHT);
	}

	@Override
	public void startObjectEvent() {
		mBaseLayout.looking = 99;
		// Step 1 hides the item and option layouts and puts this view back at full screen size; it
		// is removed before being added because Android rejects adding a view that already has a
		// parent.
		if(cnt == 1){
			startAnimation(mFadeInAnimation);
			ConstBase.hintFlag = false;
			cantTouchFlag = true;
			
			mChurchStage.mNovelView.setEndingNovelLayout();
			mChurchStage.mMainLayout.removeView(mBaseLayout.mItemBasicManager.itemLayout);
			mChurchStage.mMainLayout.removeView(mChurchStage.mOptionButtonLayout);
			mBaseLayout.removeView(this);
			mBaseLayout.addView(this, ccrlp);
			SoundBase.getInstance().stopBgm();
			SoundBase.getInstance().playSESoundFile("summer2.ogg", "loop");
			// From here on, images are scaled to SLS width and full phone height.
			setFullHeightImageResource(R.drawable.epilogue1);

			mBaseLayout. mStageBasicManager. mNovelView.startNovelForEvent(160, this);
			cnt++;
		}else if(cnt == 2){
			//GA
			TrackerWrapper.sendView(ConstBase.GA_EPILOGUE_VIEW_NAME);
			
			setFullHeightImageResource(R.drawable.epilogue2);
			mBaseLayout.addView(bgp, ccrlp);
			// bgp was just added on top, so this brings the epilogue image back above it.
			bringToFront();
			startAnimation(mFadeInAnimation);
			SoundBase.getInstance().playBgm(R.raw.epilogue, true);
			mBaseLayout. mStageBasicManager. mNovelView.startNovelForEvent(163, this);
			cnt++;
		}else if(cnt == 3){
			// The particle view and backgroundSurfaceView are added before bgp is removed so the
			// screen is never left without a full-screen layer.
			mGLView = new FFParticleGLSurfaceView(getContext());
			mGLView.startRendering(20, 60);
			mBaseLayout.addView(mGLView, ccrlp);
			
			backgroundSurfaceView = new BackgroundImageSurfaceView(getContext());
			mBaseLayout.addView(backgroundSurfaceView, ccrlp);
			
			
			mBaseLayout.removeView(bgp);
			
			mBaseLayout. mStageBasicManager. mNovelView.startNovelForEvent(166, this);
			cnt++;
		}else if(cnt == 4){
			// Sets a shared static flag and then continues the novel; nothing else on screen
			// changes in this step.
			ConstBase.particleFlag = true;
			
			mBaseLayout. mStageBasicManager. mNovelView.startNovelForEvent(168, this);
			cnt++;
		}else if(cnt == 5){
			mBaseLayout.addView(wv);
			mBaseLayout. mStageBasicManager. mNovelView.startNovelForEvent(183, this);
			cnt++;
		}else if(cnt == 6){
			// Moves novelNumNow to textView's current length; this step starts no novel passage
			// and hands this view to wv.startAnimation instead.
			mBaseLayout. mStageBasicManager. mNovelView.novelNumNow = mBaseLayout. mStageBasicManager. mNovelView.textView.length();
			wv.bringToFront();
			wv.startAnimation(this);
			cnt++;
		}else if(cnt == 7){
			mBaseLayout. mStageBasicManager. mNovelView.startNovelForEvent(185, this);
	    	cnt++;
		}else if(cnt == 8){
			// The 600 ms delay lets the fade-out play before wv is taken off the layout.
			wv.startAnimation(mFadeOutAnimation);
			mBaseLayout. mStageBasicManager. mNovelView.startNovelForEvent(188, this);
			cnt++;
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					mBaseLayout.removeView(wv);
				}},600);
		}else if(cnt == 9){
			// backgroundSurfaceView was created in step 3, so this step depends on steps 3 to 8
			// having run first.
			backgroundSurfaceView.startAnimation(mFadeInAnimation);
			// Decodes the third epilogue image, scales it to the phone's size, and has the surface
			// view draw it with a direct run() call.
			backgroundSurfaceView.mImage = BitmapFactory.decodeResource(getResources(), R.drawable.epilogue3, backgroundSurfaceView.options); 
			backgroundSurfaceView.mImage = Bitmap.createScaledBitmap(backgroundSurfaceView.mImage, ConstBase.THIS_PHONE_WIDTH, ConstBase.THIS_PHONE_HEIGHT, true);
			backgroundSurfaceView.run();
			addGoalButton();
			mSplashWebView = new WebView(getContext());
	        mSplashWebView.loadUrl("http://portal.example/cms/cms_top.php?key1=26&key2=6");
	        ConstBase.setWebViewSettings(getContext(), mSplashWebView.getSettings());
	        mSplashWebView.setVerticalScrollbarOverlay(true);
	        mSplashWebView.setInitialScale(50);
	        mBaseLayout.addView(mSplashWebView, makeRlp(320, 150, 160, 480));
	        mSplashWebView.setVisibility(View.VISIBLE);
			// cnt becomes 10, which no branch matches, so this is the last step.
			cnt++;
		}
	}

	@Override
	public void backToWall() {
		
	}
	
	/**
	 * Adds two image buttons at the end of the ending. The first asks for confirmation in a dialog
	 * and, on the positive answer, starts SplashActivity with request code 200. The second opens
	 * the app's market page; both log a tracker event first.
	 */
	public void addGoalButton() {
        	//タイトルに戻る
	        ImageView goalBackToTitileButtonView = new ImageView(getContext());
	        goalBackToTitileButtonView.setImageResource(R.drawable.goalbtn1);
	        goalBackToTitileButtonView.setOnClickListener(new OnClickListener()
		        {
		        	@Override
		        	public void onClick(View arg0) {
		        		//GA
		                TrackerWrapper.sendEvent(ConstBase.GA_MAIN_ACTIVITY_CATEGORY, ConstBase.GA_BUTTON_ACTION, ConstBase.GA_MENU_TOP_BUTTON_EPILOGUE_LABEL, 1L);
					       //returntotop_dialog を表示
					    	LayoutInflater inflater = (LayoutInflater) mContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					    	final View view = inflater.inflate(R.layout.returntotop_dialog_epilogue, null);
					    	AlertDialog.Builder alertDlgBld = new AlertDialog.Builder(mContext);
					    	alertDlgBld.setView(view);
					    	alertDlgBld.setPositiveButton(mContext.getString(R.string.returntopdialog_epilogue_positive), new DialogInterface.OnClickListener()
					    	{
					    		public void onClick(DialogInterface dialog, int which) {
					    			//GA
					                TrackerWrapper.sendEvent(ConstBase.GA_MAIN_ACTIVITY_CATEGORY, ConstBase.GA_BUTTON_ACTION, ConstBase.GA_RETURN_TO_TOP_EPILOGUE_LABEL, 1L);
					                
					    			Intent intent = new Intent(mContext, SplashActivity.class);
					    			intent.putExtra(ConstBase.FROM_MAINACTIVITY_KEY, true);
									((MainActivity)mContext).startActivityForResult(intent, 200);
					    		}
					    	});
					    	alertDlgBld.setNegativeButton(mContext.getString(R.string.returntopdialog_epilogue_negative), new DialogInterface.OnClickListener()
				        	{
				    			@Override
				    			public void onClick(DialogInterface dialog, int which) {
				    			}
				        	});
				        	// With cancel turned off, the back key cannot close the dialog, so one
				        	// of its two buttons must be pressed.
				        	alertDlgBld.setCancelable(false);
				        	AlertDialog alert;
				        	alert = alertDlgBld.create();
				        	alert.show();
		        	}
		        });
	        
	        //評価する
			ImageView goalReviewButtonView = new ImageView(getContext());
	        goalReviewButtonView.setImageResource(R.drawable.goalbtn2);
	        // Passes this app's own package name together with a fixed label to the market helper.
	        goalReviewButtonView.setOnClickListener(new OnClickListener()
		        {
		        	@Override
		        	public void onClick(View arg0) {
		        		//GA
		        		TrackerWrapper.sendEvent(ConstBase.GA_MAIN_ACTIVITY_CATEGORY, ConstBase.GA_BUTTON_ACTION, ConstBase.GA_EVALUATE_BUTTON_LABEL, 1L);
		        		//アプリを評価する
		        		PackageUtil.goMarket(ChurchClear.this.getContext(), ChurchClear.this.getContext().getPackageName(), "conan room01:Game Clear");
		        	}
		        });
	        
	        // Both buttons share the same first two makeRlp arguments and differ only in the
	        // third, 84 against 232.
	        mBaseLayout.addView(goalBackToTitileButtonView, makeRlp(168, 50, 84, 47));
	        mBaseLayout.addView(goalReviewButtonView,makeRlp(168, 50, 232, 47));
    }
	
	/**
	 * Decodes as RGB_565 and stretches to SLS_WIDTH by SLS_HEIGHT with no filtering. The source is
	 * recycled only when createScaledBitmap returned a new bitmap, because for an already matching
	 * size it hands back the source itself.
	 */
	public void setImageResource(int resourceId)
    {
        Resources r = getResources();
        final BitmapFactory.Options imageOptions = new BitmapFactory.Options();
        imageOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        imageOptions.inPurgeable = true;

        // SDK Ver. 2.3.3 以降ならオプション追加
        if (Build.VERSION.SDK_INT >= 10) {
            imageOptions.inPreferQualityOverSpeed = true;
        }
        Bitmap bmp = BitmapFactory.decodeResource(r, resourceId, imageOptions);
        Bitmap newbmp = Bitmap.createScaledBitmap(bmp, ConstBase.SLS_WIDTH, ConstBase.SLS_HEIGHT, false);
        if (newbmp != bmp) bmp.recycle();
        setImageBitmap(newbmp);
    }
	
	/**
	 * Same decode and recycle steps as setImageResource, but the height used is THIS_PHONE_HEIGHT
	 * instead of SLS_HEIGHT.
	 */
	public void setFullHeightImageResource(int resourceId)
    {
        Resources r = getResources();
        final BitmapFactory.Options imageOptions = new BitmapFactory.Options();
        imageOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        imageOptions.inPurgeable = true;

        // SDK Ver. 2.3.3 以降ならオプション追加
        if (Build.VERSION.SDK_INT >= 10) {
            imageOptions.inPreferQualityOverSpeed = true;
        }
        Bitmap bmp = BitmapFactory.decodeResource(r, resourceId, imageOptions);
        Bitmap newbmp = Bitmap.createScaledBitmap(bmp, ConstBase.SLS_WIDTH, ConstBase.THIS_PHONE_HEIGHT, false);
        if (newbmp != bmp) bmp.recycle();
        setImageBitmap(newbmp);
    }

}
