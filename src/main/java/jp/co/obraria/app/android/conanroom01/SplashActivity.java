/*
 * Shows a splash image, fades into a title screen with a logo and a blinking start button, then
 * into a stage-select screen where five stage buttons sit in a paged pager, and finally launches
 * MainActivity with the chosen stage. On a cold start it first writes screen-size values into
 * ConstBase static fields, which makeRlp and the stage-screen layout read. When started from
 * MainActivity that step is skipped and the title and stage screens are built at once. Billing
 * goes through InAppBillingWrapper, whose callbacks, like the purchase dialog listener, update
 * ConstBase purchase flags and rebuild the stage buttons so locked images become normal ones. A
 * stage starts with a door animation and sound, then onCompletion launches MainActivity, and
 * onActivityResult with code 200 releases the views and finishes.
 */
package jp.co.obraria.app.android.conanroom01;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.obraria.android.lib.gcm.DismissHooker;
import jp.co.obraria.android.lib.gcm.GCMUtilities;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.CustomWebView;
import jp.co.obraria.app.android.conanroom01.base.PurchaseDialog;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.util.CustomViewPager;
import jp.co.obraria.app.android.conanroom01.util.InAppBillingWrapper;
import jp.co.obraria.app.android.conanroom01.util.MessageSender;
import jp.co.obraria.app.android.conanroom01.util.WebApiWrapper;
import jp.co.obraria.app.android.lib.applauncher.AppLauncher;
import jp.co.obraria.app.android.lib.applauncher.AppLauncherConsts;
import jp.co.obraria.app.android.lib.commons.http.JsonHttpResponseHandler;
import jp.co.obraria.app.android.lib.commons.log.DLog;
import jp.co.obraria.app.android.lib.commons.security.popgate.Codec;
import jp.co.obraria.app.android.lib.commons.tracker.TrackerWrapper;
import jp.co.obraria.app.android.lib.iab.v3.util.Purchase;
import jp.co.obraria.app.android.lib.remotestacktrace.ExceptionHandler;

/**
 * One click handler serves every button, including the ones built in code, which are told apart by
 * id. The MediaPlayer completion callback fires when the door sound ends and moves to the game
 * screen, and handleDismiss reopens the stage-select screen.
 */
public class SplashActivity extends Activity implements OnClickListener, MediaPlayer.OnCompletionListener, DismissHooker {

	// LayoutParamsを利用する際の定数
    private static final int MP = LayoutParams.MATCH_PARENT;
    private static final int WC = LayoutParams.WRAP_CONTENT;

	/**
	 * Logcat tag
	 */
	private static final String TAG = SplashActivity.class.getSimpleName();
	
	private ImageView mSplashScreen;
	private ImageView mLogo;
	private ImageButton mStartButton;
	private WebView mSplashWebView;
	private WebView mApplisWebView;

	private ImageButton mTitleButton;
	private ImageButton mPurchaseButton;

	private RelativeLayout mSplashBase;

	private RelativeLayout mSelectStageBase;

	private RelativeLayout mSelectStageView;

	private Animation mFadeOutAnimation;
	private Animation mFadeInAnimation;
	private Animation mSplashBaseFadeOutAnimation;
	private Animation mOpeningdoorFadeOutAnimation;
	private Animation mLogoScaleAnimation;

	private CustomViewPager mViewPager;
	private CustomPagerAdapter mPagerAdapter;

	/**
	 * Holds the five stage buttons in stage order. The pager adapter keeps this same list object,
	 * so the list is emptied and refilled in place rather than replaced, and the pager sees the
	 * new buttons.
	 */
	private List<CImageButton> mSelectStageButtonList = new ArrayList<CImageButton>();
	/**
	 * The unselected bitmap for each stage index, either normal or locked. The selection loop in
	 * onClick uses it to reset the other buttons, and it is recycled whenever the buttons are
	 * rebuilt.
	 */
	private List<Bitmap> mStageNormalBitmapList = new ArrayList<Bitmap>();
	/**
	 * Set once a stage start begins. After that, stage taps and the back-to-title button are
	 * ignored.
	 */
	private boolean isStartingStage = false;
	/**
	 * Guard that makes createSelectStageView build the stage screen only once, however many paths
	 * call it.
	 */
	private boolean isCreateSelectStage = false;
	/**
	 * Index 0 to 4 of the chosen stage. It selects the analytics label from GA_STAGE and is sent
	 * to MainActivity as an extra.
	 */
	private int mSelectStage = 0;

	private CustomWebView mWebview;

	private PurchaseDialog mPurchaseDialog;
	/**
	 * Ids for buttons created in code. Stage buttons get STAGEBUTTON_ID plus their index, and
	 * onClick treats any id at or above STAGEBUTTON_ID as a stage button once the other ids have
	 * been checked.
	 */
	private final int PURCHASEBUTTON_ID = 100000;
	private final int TITLEBUTTON_ID = 200000;
	private final int STAGEBUTTON_ID = 30030000;
	private final int STARTBUTTON_ID = 40040000;

    private AppLauncher mLauncher;


    /**
     * Written as a side effect of each makeRlp call. onCreate reads viewWidth and viewHeight right
     * after calling makeRlp.
     */
    public int viewWidth;
    public int viewHeight;
    public int viewPosX;
    public int viewPosY;

    private boolean isStartFromMainActivity = false;

    // ステージ開始時にGoogleアナリティクスへ送るラベル
    private String[] GA_STAGE = new String[]{ConstBase.GA_STAGE_START_PROLOGUE_LABEL,
            ConstBase.GA_STAGE_START_ENTRANCE_LABEL, ConstBase.GA_STAGE_START_PRISON_LABEL,
            ConstBase.GA_STAGE_START_HALL_LABEL, ConstBase.GA_STAGE_START_CHURCH_LABEL};

    /**
     * Smallest screen width in dp, or 0 on API 12 and below. It only chooses the pager's negative
     * page margin.
     */
    private int sw;


	/**
	 * サウンド管理
	 */
	private SoundBase mSoundBase;


	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    // Fullscreen is set before setContentView, so the layout is measured without a status bar.
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.splash_activity);
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// MainActivityから遷移したかを判断
		isStartFromMainActivity = getIntent().getBooleanExtra(ConstBase.FROM_MAINACTIVITY_KEY, false);

		// Debug logging is switched on or off before any DLog call below runs.
		DLog.setDebuggable(ConstBase.isDebugable());
		setVolumeControlStream(AudioManager.STREAM_MUSIC);


        // GCMの登録処理呼び出し
        GCMUtilities.runGCM(this);
        // The registration id is read right after runGCM, so the log shows whatever is stored at
        // that moment.
        DLog.d(TAG, "registration id = " + GCMUtilities.getRegistrationID(this));

        // UA設定及びapplis情報取得
		AppLauncher.setUserAgent(this);
		// The scheme data is prepared before the launcher object is created with the same list
		// type.
		AppLauncher.prepareSchemeData(this, AppLauncherConsts.LAUNCHER_TYPE.list, null);
        mLauncher = new AppLauncher(this, AppLauncherConsts.LAUNCHER_TYPE.list, null);

		// RemoteStackTraceを登録
		ExceptionHandler.register(this);

		// Googleアナリティクス関連処理
		TrackerWrapper.init(getApplicationContext());
		// The launch intent's data URI, which may be null, is handed to the tracker as campaign
		// information.
		Intent intent = getIntent();
		Uri uri = intent.getData();
		TrackerWrapper.setCampaign(uri);


        // smallestScreenWidthDp exists from API 13. Older devices get 0, so both tablet checks in
        // createSelectStageView fail and the 80dp margin is used.
        if(Build.VERSION.SDK_INT>12){
            sw = getResources().getConfiguration().smallestScreenWidthDp;
        }else sw=0;

        // Shared default wrap-content params, stored statically for code outside this class.
        ConstBase.BASE_RLP = new RelativeLayout.LayoutParams(WC,WC);

		// SoundBase初期化
		mSoundBase = SoundBase.getInstance();
		// 起動時以外は初期化しない
		if(!isStartFromMainActivity){
			// When returning from MainActivity this block is skipped, so the SoundBase singleton
			// and the ConstBase sizes keep the values set earlier in the process.
			mSoundBase.init(this, null);

			// Sound-effect file names for the "base" group are loaded up front, so
			// playSESoundFile("click.ogg") can play later.
			String[] se = mSoundBase.getSoundData("base");
			mSoundBase.initSESoundFiles(se);

			// get disp-size
			WindowManager wm = (WindowManager) getSystemService(Service.WINDOW_SERVICE);
			Display disp = wm.getDefaultDisplay();
			// The raw display size in pixels; every later size calculation derives from these two
			// values.
			ConstBase.THIS_PHONE_HEIGHT = disp.getHeight();

			ConstBase.THIS_PHONE_WIDTH = disp.getWidth();

			DLog.d("PHONE_HEIGHT", String.valueOf(ConstBase.THIS_PHONE_HEIGHT));
			DLog.d("PHONE_WIDTH", String.valueOf(ConstBase.THIS_PHONE_WIDTH));


			// 画面設定
			ConstBase.SLS_HEIGHT = (int)(ConstBase.THIS_PHONE_HEIGHT * 0.757f);
			// The stage area takes 75.7% of the screen height and keeps a 640:860 width-to-height
			// ratio. For a 720x1280 screen: height 968, width 640*968/860 = 720, so no clamping is
			// needed.
			ConstBase.SLS_WIDTH = (int)(640f * (ConstBase.SLS_HEIGHT / 860f));

			// 画面サイズの方が大きき場合は画面幅に則る
			if (ConstBase.SLS_WIDTH > ConstBase.THIS_PHONE_WIDTH) {
				// If the ratio makes the area wider than the screen, the width is fixed to the
				// screen and the height follows. For 1080x1920: the first pass gives 1453 tall and
				// 1081 wide, which is too wide, so width becomes 1080 and height 860*1080/640 =
				// 1451.
				ConstBase.SLS_WIDTH = ConstBase.THIS_PHONE_WIDTH;
				ConstBase.SLS_HEIGHT = (int)(860f * (ConstBase.SLS_WIDTH / 640f));
			}

			ConstBase.STAGE_rlp = new RelativeLayout.LayoutParams (ConstBase.SLS_WIDTH, ConstBase.SLS_HEIGHT);

			DLog.d("計算した画面横幅", String.valueOf(ConstBase.SLS_WIDTH));

			// 画面マージン
			ConstBase.SIDE_MARGIN = (ConstBase.THIS_PHONE_WIDTH - ConstBase.SLS_WIDTH) / 2;

			// minibase
			ConstBase.IBS_WIDTH = ConstBase.SLS_WIDTH;
			// The mini base keeps the stage width, and its height is 10.2% of the screen.
			ConstBase.IBS_HEIGHT = (int)(ConstBase.THIS_PHONE_HEIGHT * 0.102f);
		}

		mSplashBase = (RelativeLayout) findViewById(R.id.splash_base);
		mSelectStageBase = (RelativeLayout) findViewById(R.id.select_stage_base);
		mSplashScreen = (ImageView) findViewById(R.id.splash_top);
		mLogo = (ImageView) findViewById(R.id.logo);
		mSplashWebView = (WebView) findViewById(R.id.splash_webview);

		// The returned params are not used here; the call only fills viewWidth and viewHeight.
		// With a 720x968 area, 320x180 gives 720 by 363.
		makeRlp(320,180,0,0);
		RelativeLayout.LayoutParams relativeParams=new RelativeLayout.LayoutParams(viewWidth,viewHeight);

		// The web view sits above the cy_button, centered, so its position depends on that button
		// being in the layout.
		relativeParams.addRule(RelativeLayout.ABOVE, R.id.cy_button);
		relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mSplashWebView.setLayoutParams(relativeParams);

		ConstBase.setWebViewSettings(this, mSplashWebView.getSettings());

		mSplashWebView.loadUrl("http://sp.app-portal.example/cms/cms_top.php?key1=26&key2=5");
		mSplashWebView.setVerticalScrollbarOverlay(true);
		// Starts the page at 50% zoom.
		mSplashWebView.setInitialScale(50);

		mStartButton = (ImageButton) findViewById(R.id.start_button);
		mStartButton.setScaleType(ImageView.ScaleType.FIT_CENTER);

		// 320x100 on the 320x480 basis is the full area width and 100/480 of its height, for
		// example 720 by 201.
		makeRlp(320,100,0,0);
		RelativeLayout.LayoutParams paramsStartButton=new RelativeLayout.LayoutParams(viewWidth,viewHeight);

		paramsStartButton.addRule(RelativeLayout.ABOVE, R.id.splash_webview);
		paramsStartButton.addRule(RelativeLayout.CENTER_HORIZONTAL);

		mStartButton.setLayoutParams(paramsStartButton);
		mStartButton.setOnClickListener(this);

		// Used when leaving the title. Stage buttons are created disabled and are enabled only
		// when this fade ends, so they cannot be tapped mid-transition.
		mFadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fadeout);
		mFadeOutAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				// ステージ選択ボタン有効化
				setImageButtonEnabled(true);
				mApplisWebView.setVisibility(View.VISIBLE);
			}
		});

		// Used when returning to the title from the stage screen.
		mFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);

		// A separate instance from mFadeOutAnimation because it carries a different listener. Its
		// end builds the title screen through createOpeningView.
		mSplashBaseFadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fadeout);
		mSplashBaseFadeOutAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				createOpeningView();
			}
		});

		// When the door fade ends, the whole stage-select layer is hidden so the loading view
		// underneath shows.
		mOpeningdoorFadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fadeout_openingdoor);
		mOpeningdoorFadeOutAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				mSelectStageBase.setVisibility(View.GONE);
			}
		});

		// The last step of the opening sequence: the start button appears only after the logo has
		// scaled in.
		mLogoScaleAnimation = AnimationUtils.loadAnimation(this, R.anim.logo_scale);
		mLogoScaleAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				// 点滅アニメーションをつけた後、表示する
				if(mStartButton.getVisibility() == View.GONE || mStartButton.getVisibility() == View.INVISIBLE){
					// Alpha goes from 1 to 0 over 800ms. REVERSE with INFINITE repeats makes the
					// button fade out and back every 1.6s.
					AlphaAnimation animation_alpha = createAlphaAnimation(1.0f, 0, 800, null);
					animation_alpha.setRepeatMode(Animation.REVERSE);
					animation_alpha.setRepeatCount(Animation.INFINITE);
					mStartButton.startAnimation(animation_alpha);
					mStartButton.setVisibility(View.VISIBLE);
				}
			}
		});

		if(!isStartFromMainActivity){
			// 課金処理初期化
			if(ConstBase.isPurchaseDebugable()){
				// デバッグ時は課金処理を行わずに選択画面を生成する
				createSelectStageView();
			}else{
				// Both the success and failure callbacks of the billing listener call
				// createSelectStageView, so the stage screen is built once the billing check
				// reports either way.
				InAppBillingWrapper.getInstance(this, mCompleteCheckPurchaseListener).initIab();
			}

			// 3秒後にfadeoutアニメーションを開始する
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// After 3 seconds the splash fades, and the end of that fade starts
					// createOpeningView.
					mSplashScreen.startAnimation(mSplashBaseFadeOutAnimation);
					mSplashScreen.setVisibility(View.GONE);
				}
			}, 3000);

			// Title music starts at 2.5 seconds, half a second before the splash fade.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mSoundBase.playBgm(R.raw.title, SplashActivity.this, true, 1.0f, 1.0f);
				}
			}, 2500);
		}else{
			// Coming back from the game skips the splash and logo animations and shows the title
			// in its final state at once.
			mSoundBase.playBgm(R.raw.title, SplashActivity.this, true, 1.0f, 1.0f);

			mSplashScreen.setVisibility(View.GONE);

			RelativeLayout titleBase = (RelativeLayout) findViewById(R.id.title_base);
			titleBase.setVisibility(View.VISIBLE);
			mLogo.setVisibility(View.VISIBLE);
			mSplashWebView.setVisibility(View.VISIBLE);

			// 点滅アニメーションをつけた後、表示する
			AlphaAnimation animation_alpha = createAlphaAnimation(1.0f, 0, 800, null);
			animation_alpha.setRepeatMode(Animation.REVERSE);
			animation_alpha.setRepeatCount(Animation.INFINITE);
			mStartButton.startAnimation(animation_alpha);
			mStartButton.setVisibility(View.VISIBLE);

			// 課金ボタンやホーム画面を生成
			createSelectStageView();
		}


		// This button has its listener set on both paths; onClick opens a full-screen web panel
		// for it.
		ImageButton cybutton = (ImageButton)findViewById(R.id.cy_button);
		cybutton.setOnClickListener(this);

		// アクセスログ送信
		WebApiWrapper.sendAccessLog(this, new JsonHttpResponseHandler());
		TrackerWrapper.sendView(ConstBase.GA_SPLASH_LOGO_VIEW_NAME);
		// Handlers registered with the shared MessageSender are told that this activity was
		// created.
		ConstBase.mMessageSender.notifyHandlers(this, MessageSender.ON_CREATE, null);
	}

	@Override
	protected void onStart() {
		super.onStart();
		TrackerWrapper.autoActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		TrackerWrapper.autoActivityStop(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 念のためnullチェックする
		if (mSoundBase != null) {
			// The sound field is set in onCreate; the null check covers lifecycle calls that come
			// before it.
			mSoundBase.pauseBgm();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if(mSoundBase != null){
			mSoundBase.resumeBgm();
		}
		// Handlers are asked to send a tracking view each time the activity resumes.
		ConstBase.mMessageSender.notifyHandlers(this, MessageSender.SEND_TRACK_VIEW, null);
	}


	@Override
	public void onDestroy(){
	    super.onDestroy();
	}

	// タイトル画面をフェードインで表示し、ロゴを表示する
	private void createOpeningView() {
		// Called from the end of the splash fade. The title base fades in, and 200ms after that
		// fade ends the logo scale animation starts. The end of that animation reveals the start
		// button.
		RelativeLayout titleBase = (RelativeLayout) findViewById(R.id.title_base);
		titleBase.setVisibility(View.VISIBLE);
		Animation titleBaseAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);
		titleBaseAnimation.setAnimationListener(new AnimationListener(){
			@Override public void onAnimationStart(Animation animation){
			}
			@Override
			public void onAnimationRepeat(Animation animation){
			}
			@Override
			public void onAnimationEnd(Animation animation){
				new Handler().postDelayed(new Runnable() {
				    @Override
				    public void run() {
						mLogo.startAnimation(mLogoScaleAnimation);
						mLogo.setVisibility(View.VISIBLE);
						mSplashWebView.setVisibility(View.VISIBLE);
				    }
				}, 200);
			}
		});
		// setAnimation, unlike startAnimation, attaches the animation to start on the view's next
		// draw.
		titleBase.setAnimation(titleBaseAnimation);
	}

	private void createSelectStageView() {

		// Reached from onCreate, showSelectStageView and every billing callback. Only the first
		// call builds anything; later calls return at once.
		if(!isCreateSelectStage){
			isCreateSelectStage = true;
		}else return;

		// ステージ選択画面の大元のビューを生成
		// 背景画像から背景を作成する 背景画像の縦幅に画面サイズを合わせる。
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// A bounds-only decode gives the background's pixel size without allocating its pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.selectback, opts);
		float selectStageBackgroundImageWidth = opts.outWidth;
		float selectStageBackgroundImageHeight = opts.outHeight;

		// The background is scaled to the full screen height. For example, a 640x960 image on a
		// 720x1280 screen gives scale 1.333, width 853 and margin (720-853)/2 = -66. A negative
		// margin centers a base wider than the screen.
		float scale = ConstBase.THIS_PHONE_HEIGHT / selectStageBackgroundImageHeight;
		int selectStageImageWidth = (int) (selectStageBackgroundImageWidth * scale);
		int margin = (ConstBase.THIS_PHONE_WIDTH - selectStageImageWidth) / 2;
		RelativeLayout.LayoutParams baseLayoutParam = new RelativeLayout.LayoutParams(
				selectStageImageWidth, ConstBase.THIS_PHONE_HEIGHT);
		// 中央に張るためのマージンを設定
		baseLayoutParam.setMargins(margin, 0, margin, 0);
		baseLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mSelectStageView = new RelativeLayout(this);
		mSelectStageBase.addView(mSelectStageView, baseLayoutParam);

		// 背景イメージ生成
		ImageView selectStageBaseImageView = new ImageView(this);
		selectStageBaseImageView.setImageResource(R.drawable.selectback);
		selectStageBaseImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The background image view itself spans the screen and is center-cropped inside the
		// scaled base.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				ConstBase.THIS_PHONE_WIDTH, ConstBase.THIS_PHONE_HEIGHT);
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mSelectStageView.addView(selectStageBaseImageView, rlp);


		mApplisWebView = new WebView(this);
		ConstBase.setWebViewSettings(this, mApplisWebView.getSettings());
		mApplisWebView.setVerticalScrollbarOverlay(true);
		mApplisWebView.loadUrl("http://sp.app-portal.example/cms/cms_top.php?key1=28&key2=1");
		// Placed with makeRlp, so its size follows the stage area (ConstBase.SLS_WIDTH and
		// SLS_HEIGHT), not the scaled background.
		mSelectStageView.addView(mApplisWebView, makeRlp(320,180,0,0));
		// Kept hidden until mFadeOutAnimation ends, when the stage screen is fully shown.
		mApplisWebView.setVisibility(View.GONE);


		// ステージ選択ようのボタンリストを生成
		mSelectStageButtonList.addAll(createSelectStageButtonList());

		// viewpager生成
		mPagerAdapter = new CustomPagerAdapter(this, mSelectStageButtonList);
		// The adapter was given the live button list, so later rebuilds of that list reach the
		// pager.
		mViewPager = new CustomViewPager(this);
		mViewPager.setAdapter(mPagerAdapter);

		// The page margin is set negative so that neighboring stage pages overlap and peek in. It
		// is 80dp by default, 120dp when the smallest width is at least 600dp, and 160dp at 720dp
		// or more, where the second check overrides the first.
		int pagerMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
		if(sw>=600){
			pagerMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
		}
		if(sw>=720){
			pagerMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics());
		}
		mViewPager.setPageMargin(-pagerMargin);

		// ページをキャッシュする枚数
		mViewPager.setOffscreenPageLimit(5);

		// background color set blank
		mViewPager.setBackgroundColor(android.graphics.Color.TRANSPARENT); // invisible(透明)
		// All three callbacks are empty; paging has no side effects here.
		mViewPager.setOnPageChangeListener( new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageScrollStateChanged(int state) {}

		});

		// 395 and 341 are positions measured on the background image and multiplied by the same
		// scale, so the pager stays over the same part of the art. With scale 1.333 that gives a
		// height of 526 and a top offset of 454.
		RelativeLayout.LayoutParams pagerLayoutParam = new RelativeLayout.LayoutParams(selectStageImageWidth, (int)(395 * scale));
		pagerLayoutParam.setMargins(0, (int)(341 * scale), 0, 0);
		mSelectStageView.addView(mViewPager, pagerLayoutParam);


		// タイトル画面に戻るボタン生成
		mTitleButton = new ImageButton(this);
		mTitleButton.setImageResource(R.drawable.returntotitle_harf_button);
		mTitleButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mTitleButton.setBackgroundDrawable(null);
		mTitleButton.setId(TITLEBUTTON_ID);
		mTitleButton.setOnClickListener(this);
		// Created disabled; setTitleViewEnabled(false) turns it on when the stage screen opens.
		mTitleButton.setEnabled(false);
		mTitleButton.setFocusable(false);
		// posY 540 on the 480 basis is 1.125 times the stage height, for example a top margin of
		// 1089 when the height is 968.
		mSelectStageView.addView(mTitleButton, makeRlp(150,80,10,540));

		// 課金ボタン生成
		mPurchaseButton = new ImageButton(this);
		mPurchaseButton.setImageResource(R.drawable.purchase_harf_button);
		mPurchaseButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mPurchaseButton.setBackgroundDrawable(null);
		mPurchaseButton.setId(PURCHASEBUTTON_ID);
		mPurchaseButton.setOnClickListener(this);
		mPurchaseButton.setEnabled(false);
		mPurchaseButton.setFocusable(false);
		mSelectStageView.addView(mPurchaseButton, makeRlp(150,80,160,540));


		// デバッグ時はスタートボタンを点滅表示する
		if(ConstBase.isPurchaseDebugable()){
			AlphaAnimation animation_alpha = createAlphaAnimation(1.0f, 0, 800, null);
			animation_alpha.setRepeatMode(Animation.REVERSE);
			animation_alpha.setRepeatCount(Animation.INFINITE);
			mStartButton.startAnimation(animation_alpha);
			mStartButton.setVisibility(View.VISIBLE);
		}

	}

	// 320x480基準のサイズ・位置からLayoutParamsを生成する
	public RelativeLayout.LayoutParams makeRlp(int width,int height,int posX,int posY){
        // Converts a size and position given on a 320x480 basis into pixels of the stage area, and
        // stores the results in the public view fields as well. For example, with a 720x968 area,
        // (150,80,160,540) becomes width 337, height 161, x 360 and y 1089.
        float fWidth = width / 320f;
        float fHeight = height / 480f;
        float fPosX = posX / 320f;
        float fPosY = posY / 480f;

        DLog.d("fPos", "width:" + String.valueOf(fWidth) +
                "height:" + String.valueOf(fHeight) +
                "PosX:" + String.valueOf(fPosX) +
                "PosY:" + String.valueOf(fPosY));
        // Casting to int truncates, so the sizes round down.
        viewWidth = (int)(ConstBase.SLS_WIDTH * fWidth);
        viewHeight = (int)(ConstBase.SLS_HEIGHT * fHeight);
        viewPosX = (int)(ConstBase.SLS_WIDTH * fPosX);
        viewPosY = (int)(ConstBase.SLS_HEIGHT * fPosY);

        DLog.d("ItemPos", "width:" + String.valueOf(viewWidth) +
                "height:" + String.valueOf(viewHeight) +
                "PosX:" + String.valueOf(viewPosX) +
                "PosY:" + String.valueOf(viewPosY));

        RelativeLayout.LayoutParams mrlp = new RelativeLayout.LayoutParams(viewWidth,viewHeight);
        // Only the left and top margins are set. Alignment rules, when needed, are added by the
        // caller.
        mrlp.setMargins(viewPosX, viewPosY, 0, 0);
        return mrlp;
    }

	// ステージ選択画面表示
	private void showSelectStageView() {
		// createSelectStageView guards itself; this check only avoids the call once it has run.
		if(!isCreateSelectStage){
			createSelectStageView();
		}
		mSoundBase.playSESoundFile("click.ogg", null);
		// 各種ボタンを押せないようにする
		setTitleViewEnabled(false);

		// The fade animation runs even though the view is marked gone right after. The end of that
		// fade enables the stage buttons.
		mSplashBase.startAnimation(mFadeOutAnimation);
		mSplashBase.setVisibility(View.GONE);

		TrackerWrapper.sendView(ConstBase.GA_SPLASH_STAGE_SELECT_VIEW_NAME);
	}

	/**
	 * ボタンに対する処理を設定している
	 */
	@Override
	public void onClick(View v) {
		// The fixed ids are checked before the id range test for stage buttons, which depends on
		// that order.
		if (v.getId() == R.id.start_button) {
			TrackerWrapper.sendEvent(ConstBase.GA_SPLASH_ACTIVITY_CATEGORY, ConstBase.GA_BUTTON_ACTION,
					ConstBase.GA_START_BUTTON_LABEL, 1L);

			// 選択画面を表示
			showSelectStageView();
		} else if (v.getId() == TITLEBUTTON_ID) {
			// Once a stage is starting, going back to the title is refused.
			if(!isStartingStage){
				// Googleアナリティクス関連処理
				TrackerWrapper.sendView(ConstBase.GA_SPLASH_LOGO_VIEW_NAME);
				// タイトル画面を表示し、選択画面を透過アニメーションで消す
				// 各種ボタンをタッチできるようにする
				setTitleViewEnabled(true);
				// Visibility is restored before the fade-in starts, so the title fades in over the
				// stage screen.
				mSplashBase.setVisibility(View.VISIBLE);
				mSplashBase.startAnimation(mFadeInAnimation);
			}
		} else if (v.getId() == PURCHASEBUTTON_ID) {
			// Googleアナリティクス関連処理
			TrackerWrapper.sendEvent(ConstBase.GA_SPLASH_ACTIVITY_CATEGORY,
					ConstBase.GA_BUTTON_ACTION, ConstBase.GA_PURCHASE_BUTTON_LABEL, 1L);
			// A new dialog is made on each tap. The field is shared with the dialog and billing
			// listeners, which stop its progress and dismiss it.
			mPurchaseDialog = new PurchaseDialog(this, PurchaseDialog.PURCHASE_STAGE_HINT);
			mPurchaseDialog.setPurchaseDialogOnClickListener(mPurchaseDialogOnClickListener);
			mPurchaseDialog.show();
		} else if(v.getId() == R.id.cy_button){
			TrackerWrapper.sendEvent(ConstBase.GA_SPLASH_ACTIVITY_CATEGORY,
					ConstBase.GA_BUTTON_ACTION, ConstBase.GA_KIYAKU_BUTTON_LABEL, 1L);
			// Each tap adds a new full-size panel over the splash base. The fade-out below removes
			// it again.
			mWebview = new CustomWebView(this);

			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(MP,MP);
			mSplashBase.addView(mWebview, param);
			mWebview.loadUrl("http://sp.app-portal.example/androidapps/");
			// タップでフェードアウトさせて閉じる
			mWebview.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// Tapping the panel fades it out over 300ms before it is removed.
					AlphaAnimation animation_alpha = createAlphaAnimation(1.0f, 0, 300, new AlphaAnimation.AnimationListener(){
						@Override
						public void onAnimationEnd(Animation arg0) {
							mWebview.setVisibility(View.GONE);
							mSplashBase.removeView(mWebview);
							// The panel's WebView (its first child) is destroyed; the next open makes a new panel.
							((WebView) mWebview.getChildAt(0)).destroy();
						}

						@Override
						public void onAnimationRepeat(Animation arg0) {
						}

						@Override
						public void onAnimationStart(Animation arg0) {
						}

					});
					mWebview.startAnimation(animation_alpha);
				}});
			{
				// fillAfter keeps the panel opaque after the 300ms fade-in.
				AlphaAnimation animation_alpha = createAlphaAnimation(0f, 1f, 300, null);
				animation_alpha.setFillAfter(true);
				mWebview.startAnimation(animation_alpha);
			}

		}else if (v.getId() >= STAGEBUTTON_ID && !isStartingStage) {
			// The ids of the stage buttons run from STAGEBUTTON_ID, so subtracting it gives the
			// stage index 0 to 4.
			mSoundBase.playSESoundFile("click.ogg", null);
			CImageButton button = (CImageButton)v;
			int nowTouchButtonId = v.getId() - STAGEBUTTON_ID;

			// Stages 2 to 4 are locked until the stage purchase flag is set, the same rule
			// createSelectStageButtonList uses for the lock images. The buttons are disabled while
			// the dialog is open, and CLOSE or a purchase result enables them again.
			if (nowTouchButtonId > 1 && !ConstBase.isPurchaseStage) {
				// ステージ課金を促すダイアログを表示する
				setImageButtonEnabled(false);
				mPurchaseDialog = new PurchaseDialog(this, PurchaseDialog.PURCHASE_STAGE);
				mPurchaseDialog.setPurchaseDialogOnClickListener(mPurchaseDialogOnClickListener);
				mPurchaseDialog.show();
			} else if (button.isSelected) {
				// 選択中ならステージスタートさせる
				isStartingStage = true;
				// 各種ボタンを触れられないようにする
				mTitleButton.setEnabled(false);
				mTitleButton.setFocusable(false);
				mPurchaseButton.setEnabled(false);
				mPurchaseButton.setFocusable(false);

				// Paging is frozen so the selected stage cannot scroll away during the door
				// animation.
				mViewPager.setPagingEnabled(false);

				mSelectStage = nowTouchButtonId;
				mApplisWebView.setEnabled(false);
				mApplisWebView.setFocusable(false);
				AlphaAnimation animation = createAlphaAnimation(1, 0, 150, null);
				animation.setFillAfter(true);
				mApplisWebView.startAnimation(animation);
				mApplisWebView.setVisibility(View.GONE);

				// openingdoorアニメーションを開始する
				mSelectStageBase.startAnimation(mOpeningdoorFadeOutAnimation);
				// ドアの音を再生し、終了時にonCompletionでゲーム画面へ移動する
				mSoundBase.playBgm(R.raw.openingdoor, this, false, 1.0f, 1.0f);

				// Googleアナリティクス関連処理
				TrackerWrapper.sendEvent(ConstBase.GA_SPLASH_ACTIVITY_CATEGORY,
						ConstBase.GA_BUTTON_ACTION, GA_STAGE[mSelectStage], 1L);
			} else {
				// Looks up the "stage<n>_2" drawable by name, so the resource names must follow
				// that pattern.
				int resId = getResources().getIdentifier("stage" + nowTouchButtonId + "_2",
						"drawable", getPackageName());
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId, getOptions());
				button.setImageBitmap(bitmap);
				button.isSelected = true;

				// The other four buttons go back to their normal or locked bitmaps. The count of 5
				// matches the fixed number of stage buttons.
				for (int count = 0; count < 5; count++) {
					if (count != nowTouchButtonId) {
						mSelectStageButtonList.get(count).setImageBitmap(mStageNormalBitmapList.get(count));
						mSelectStageButtonList.get(count).isSelected = false;
					}
				}
			}
		}
	}

	/**
	 * The buttons arrive as type codes. Purchase requests reply through
	 * mCompleteCheckPurchaseListener, which stops the dialog's progress.
	 */
	PurchaseDialog.PurchaseDialogOnClickListener mPurchaseDialogOnClickListener = new PurchaseDialog.PurchaseDialogOnClickListener() {

		@Override
		public void onClick(int buttonType) {
			DLog.v(TAG, "PDOnClickListener#onClick()");
			switch(buttonType) {
			case PurchaseDialog.STAGE:
				if(!ConstBase.isPurchaseStage) {
					// In purchase-debug mode the flag is set directly, and the buttons are rebuilt
					// without any billing call. The inner break leaves the switch.
					if (ConstBase.isPurchaseDebugable()) {
						// デバッグ時は流す
						ConstBase.isPurchaseStage = true;
						setPurchaseStageImage();
						// 各種ボタンを押せるようにする
						setImageButtonEnabled(true);
						break;
					}
					// 購入処理
					mPurchaseDialog.startProgress();
					// The dialog stays open with its progress showing until the billing listener
					// reports a result.
					InAppBillingWrapper.getInstance(SplashActivity.this, mCompleteCheckPurchaseListener)
					.buyItem(getString(R.string.iab_item_stage), Codec.encode(getString(R.string.developerpayload)));
				}
				break;

			case PurchaseDialog.HINT:
				if(!ConstBase.isPurchaseHint) {
					if (ConstBase.isPurchaseDebugable()) {
						// デバッグ時は流す
						ConstBase.isPurchaseHint = true;
						// The hint flag does not change any stage image, but the stage buttons are
						// still rebuilt and enabled here.
						setPurchaseStageImage();
						// 各種ボタンを押せるようにする
						setImageButtonEnabled(true);
						break;
					}
					// 購入処理
					mPurchaseDialog.startProgress();
					InAppBillingWrapper.getInstance(SplashActivity.this, mCompleteCheckPurchaseListener)
					.buyItem(getString(R.string.iab_item_specialhint), Codec.encode(getString(R.string.developerpayload)));
				}
				break;

			case PurchaseDialog.RESTORE:
				// Progress starts before the check. Restore runs only when at least one of the two
				// items is not yet purchased.
				mPurchaseDialog.startProgress();
				if(!ConstBase.isPurchaseStage ||	!ConstBase.isPurchaseHint) {
					// 復元処理
					InAppBillingWrapper.getInstance(SplashActivity.this, mCompleteCheckPurchaseListener)
					.restoreItem();
					break;
				}
				break;
			case PurchaseDialog.CLOSE:
				// Closing re-enables the stage buttons that were disabled when the purchase dialog
				// opened.
				mPurchaseDialog.dismiss();
				// ステージ選択ボタン有効化
				setImageButtonEnabled(true);
				break;
			default:
				// 何もしない
				mPurchaseDialog.dismiss();
				break;
			}
		}

	};

	/**
	 * Results of the billing setup check, of purchases and of restores. Each callback first calls
	 * createSelectStageView, so the button list exists before it is rebuilt or enabled.
	 */
	InAppBillingWrapper.CompleteCheckPurchaseListener mCompleteCheckPurchaseListener = new InAppBillingWrapper.CompleteCheckPurchaseListener() {
		/**
		 * 購入処理の成功時に実行される
		 */
		@Override
		public void onSuccess() {
			// setPurchaseStageImage rebuilds the buttons from the current ConstBase flags; this
			// callback does not set those flags itself.
			createSelectStageView();
			// 選択画面の背景を解禁した後のものに変更する
			setPurchaseStageImage();
			// 各種ボタンを押せるようにする
			setImageButtonEnabled(true);
			if(mPurchaseDialog != null) {
				mPurchaseDialog.stopProgress();
				if(mPurchaseDialog.isShowing()) {
					mPurchaseDialog.dismiss();
				}
			}
		}

		/**
		 * 購入処理時のエラー
		 */
		@Override
		public void onFailure(int statusCode, String responseString, Purchase purchase) {
			createSelectStageView();
			// 各種ボタンを押せるようにする
			setImageButtonEnabled(true);
			if(mPurchaseDialog != null)
				mPurchaseDialog.stopProgress();
			DLog.w(TAG, "CompleteCheckPurchaseListener#onFailure() statusCode = " + statusCode);
			DLog.w(TAG, "CompleteCheckPurchaseListener#onFailure() responseString = " + responseString);

			// The status codes come from the billing wrapper. Only -2000001 reads the Purchase
			// argument, using its SKU to decide which flag to set.
			if(statusCode == -2000000) {
				// 何もしない
				;
			} else if (statusCode == -2000001) {
				// 購入済み
				String sku = purchase.getSku();
				if (sku.equals(getString(R.string.iab_item_stage))) {
					// フラグ処理（ステージ解禁）
					ConstBase.isPurchaseStage = true;
					// UI処理（選択画面アップデート）
					setPurchaseStageImage();
				} else if (sku.equals(getString(R.string.iab_item_specialhint))) {
					// フラグ処理（ヒント解禁）
					ConstBase.isPurchaseHint = true;
				}
			} else if (statusCode == -2000002) {
				// 課金情報の不正
				showErrorDialog(SplashActivity.this, "エラー", "課金情報が不正です。");
			} else if (statusCode == 1 || statusCode == 2) {
				showErrorDialog(SplashActivity.this, "エラー", "課金情報が不正です。");
			}
		}

		/**
		 * Throwableのエラー
		 */
		@Override
		public void onFailure(int statusCode, String responseString, Throwable throwable, Purchase purchase) {
			createSelectStageView();
			// 各種ボタンを押せるようにする
			setImageButtonEnabled(true);
			if(mPurchaseDialog != null)
				mPurchaseDialog.stopProgress();
			DLog.w(TAG, "CompleteCheckPurchaseListener#onFailure() statusCode = " + statusCode);
			DLog.w(TAG, "CompleteCheckPurchaseListener#onFailure() responseString = " + responseString);
			// Every failure that comes with a Throwable shows the same dialog, pointing the user
			// to the restore button.
			DLog.w(TAG, "CompleteCheckPurchaseListener#onFailure() throwable = " + throwable.toString());

			showErrorDialog(SplashActivity.this, "エラー", "課金情報確認中に問題が発生しました。復元ボタンから再度確認お願いいたします。");

		}
	};

	/**
	 * 購入したアイテムのイメージに変更する
	 */
	private void setPurchaseStageImage() {

		// ステージ全リスト生成
		if(mSelectStageButtonList != null && mSelectStageButtonList.size() > 0) {
			// The list is emptied in place rather than replaced, so the pager adapter that holds
			// it sees the rebuilt buttons.
			mSelectStageButtonList.removeAll(mSelectStageButtonList);
		} else if (mSelectStageButtonList == null){
			mSelectStageButtonList = new ArrayList<CImageButton>();
		}
		// Creating the new buttons recycles the old bitmaps first, so the old buttons must not be
		// drawn again after this.
		mSelectStageButtonList.addAll(createSelectStageButtonList());

		// The new buttons start unselected with their normal bitmaps.
		for (int count = 0; count < 5; count++) {
			mSelectStageButtonList.get(count).setImageBitmap(mStageNormalBitmapList.get(count));
			mSelectStageButtonList.get(count).isSelected = false;
		}

		if(mPagerAdapter != null) {
			// The pager is refreshed on the UI thread. Because getItemPosition returns
			// POSITION_NONE, every page is rebuilt with the new buttons, and any open purchase
			// dialog is closed.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// UIスレッドでViewの更新
					 mPagerAdapter.notifyDataSetChanged();
					 // ステージ解禁ダイアログを閉じる
					 if(mPurchaseDialog != null && mPurchaseDialog.isShowing()){
						 mPurchaseDialog.dismiss();
					 }
				}
			});
		}
	}


	/**
	 * ステージ選択ボタン群を生成する
	 * @return
	 */
	private List<CImageButton> createSelectStageButtonList() {
		// Recycles the previous bitmaps, then decodes five new ones. Stages above 1 use their
		// "_lock" image until the stage purchase flag is set. The buttons are returned disabled.
		List<CImageButton> list = new ArrayList<CImageButton>();
		// 既存のbitmapを解放
		if(mStageNormalBitmapList != null && mStageNormalBitmapList.size() > 0){
			for(Bitmap b : mStageNormalBitmapList) {
				b.recycle();
			}
			mStageNormalBitmapList.removeAll(mStageNormalBitmapList);
		}

		// stageXボタン、5つ生成
		for (int count = 0; count < 5; count++) {
			CImageButton button = new CImageButton(this);

			int resId = getResources().getIdentifier("stage" + count, "drawable", getPackageName());

			if (count > 1 && ! ConstBase.isPurchaseStage) {
				resId = getResources().getIdentifier("stage" + count + "_lock", "drawable", getPackageName());
			}
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId, getOptions());
			mStageNormalBitmapList.add(bitmap);
			button.setImageBitmap(bitmap);

			button.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// 生成した順にユニークIDを付与
			button.setId(STAGEBUTTON_ID + count);
			button.setBackgroundDrawable(null);
			button.setOnClickListener(this);
			button.setEnabled(false);
			list.add(button);
		}
		return list;
	}

	/**
	 * タイトル画面にあるボタンの有効化、無効化
	 * @param enabled
	 */
	private void setTitleViewEnabled(boolean enabled) {
		// true means the title is active and false means the stage screen is active. Each call
		// turns on the controls of one screen and turns off those of the other.
		mStartButton.setEnabled(enabled);

		if(enabled) {
			mSplashWebView.setVisibility(View.VISIBLE);

			// タイトル画面に戻った際はステージ選択画面のボタンを無効化
			setImageButtonEnabled(!enabled);
			mTitleButton.setEnabled(false);
			mTitleButton.setFocusable(false);
			mPurchaseButton.setEnabled(false);
			mPurchaseButton.setFocusable(false);

			mApplisWebView.setVisibility(View.GONE);
		} else {
			mSplashWebView.setVisibility(View.GONE);

			// ステージ選択画面のボタン有効化
			mTitleButton.setEnabled(true);
			mTitleButton.setFocusable(true);
			mPurchaseButton.setEnabled(true);
			mPurchaseButton.setFocusable(true);

			mApplisWebView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * ステージ選択ボタン(stagexボタン)の有効化、無効化
	 * @param enabled
	 */
	private void setImageButtonEnabled(boolean enabled) {
		// The list is null after finalize.
		if (mSelectStageButtonList != null) {
			for (CImageButton i : mSelectStageButtonList) {
				i.setEnabled(enabled);
			}
		}
	}

	/**
	 * isSelected is a plain field, separate from View's own selected state, and only onClick reads
	 * or writes it.
	 */
	public class CImageButton extends ImageButton {
		public boolean isSelected = false;

		public CImageButton(Context context) {
			super(context);
		}
	}

	/**
	 * ドアの音の再生が終わった時に呼び出される
	 * ゲーム画面へ移動する
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// The loading text blinks on the UI thread. Sound effects are released, MainActivity
		// starts with the chosen stage and request code 200, and the title layer is removed from
		// the base layout.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				TextView progress = (TextView) findViewById(R.id.loading);
				AlphaAnimation animation_alpha = createAlphaAnimation(1.0f, 0, 800, null);
				animation_alpha.setRepeatMode(Animation.REVERSE);
				animation_alpha.setRepeatCount(Animation.INFINITE);
				progress.startAnimation(animation_alpha);
				progress.setVisibility(View.VISIBLE);
			}
		});
		mSoundBase.setStatus(SoundBase.MediaPlayerInner.STOPED);
		mSoundBase.releaseSESoundFiles();

		Intent intent = new Intent(this, MainActivity.class);
		// 選択したステージ番号を渡す
		intent.putExtra(ConstBase.SELECT_STAGE_KEY, mSelectStage);
		// NEW_TASK with CLEAR_TOP launches the game screen. The request code 200 is what
		// onActivityResult checks.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, 200);

		// ローディング中のアニメーションを開始したら、SplashActivityから子ビュー達を消す
		RelativeLayout base = (RelativeLayout) findViewById(R.id.base);
		RelativeLayout titleBase = (RelativeLayout) findViewById(R.id.splash_base);
		// Only the splash_base subtree is removed; the loading text stays visible while the game
		// screen starts.
		base.removeView(titleBase);
	}

	/**
	 * Bitmap options
	 * @return Bitmap
	 */
	private Options getOptions() {
		// RGB_565 uses 2 bytes per pixel and has no alpha, and inPurgeable is set on the options.
		// inPreferQualityOverSpeed is applied only from API 10.
		Options imageOptions = new Options();
		imageOptions.inJustDecodeBounds = false;
		// 透過なし
		imageOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		imageOptions.inPurgeable = true;
		if (Build.VERSION.SDK_INT >= 10) {
			// 2.3以上の場合に有効
			imageOptions.inPreferQualityOverSpeed = true;
		}
		return imageOptions;
	}

	// ゲーム画面からの戻り、または課金処理の結果
	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
	    // Code 200 is the game screen started in onCompletion. When it returns, this activity
	    // releases its views and finishes, and billing is not consulted.
	    if (requestCode == 200) {
	        finalize();
	        finish();
	        return;
	    }

		// Any other result goes to the billing wrapper. If the wrapper does not handle it, the
		// dialog's progress is stopped here.
		if (!InAppBillingWrapper.getInstance(this, mCompleteCheckPurchaseListener).handleInAppResult(requestCode, resultCode, data)) {
			// billing Flow以外の処理があればここで
			if(mPurchaseDialog != null)
				mPurchaseDialog.stopProgress();
		}
	}

	//メモリ解放処理
	@SuppressWarnings("deprecation")
	@Override
	public void finalize() {
	    // finalize is called directly from onActivityResult. It releases every view field,
	    // recycles the stage bitmaps, and nulls the lists and the pager, then asks the VM for a
	    // collection.
	    cleanupView(mSplashScreen);
	    cleanupView(mLogo);
	    cleanupView(mStartButton);
	    cleanupView(mSplashWebView);
	    cleanupView(mTitleButton);
	    cleanupView(mPurchaseButton);
	    cleanupView(mWebview);
	    cleanupView(mApplisWebView);
	    cleanupView(mSplashBase);
	    cleanupView(mSelectStageBase);
	    cleanupView(mSelectStageView);

		// ステージボタン画像のBitmapを解放する
		if (mStageNormalBitmapList != null) {
			if(mStageNormalBitmapList.size() > 0){
				for(Bitmap b : mStageNormalBitmapList) {
					if (b != null) {
						b.recycle();
					}
				}
			}
			mStageNormalBitmapList.removeAll(mStageNormalBitmapList);
			mStageNormalBitmapList.clear();
			mStageNormalBitmapList = null;
		}
		// ステージ選択ボタン群（スクロールするやつ）を解放する
		if(mSelectStageButtonList != null) {
			if(mSelectStageButtonList.size() > 0){
				for(CImageButton i : mSelectStageButtonList) {
					cleanupView(i);
				}
			}
			mSelectStageButtonList.removeAll(mSelectStageButtonList);
			mSelectStageButtonList.clear();
			mSelectStageButtonList = null;
		}
		// ViewPagerのアダプタと子ビューを解放する
		if (mViewPager != null) {
			// The adapter is removed before the child views so that the pager holds no stage
			// buttons.
			mViewPager.setAdapter(null);
			mViewPager.removeAllViews();
			mViewPager.destroyDrawingCache();
			mViewPager = null;
		}
		System.gc();

	}

	/**
	 * アルファアニメーションを生成する
	 * @param fromAlpha
	 * @param toAlpha
	 * @param duration
	 * @param listener
	 * @return
	 */
	private AlphaAnimation createAlphaAnimation(float fromAlpha, float toAlpha, long duration, AnimationListener listener) {
		// A helper for the fades and blinks above. The listener is optional, and callers set
		// repeat and fill options themselves.
		AlphaAnimation alphaanimation = new AlphaAnimation(fromAlpha, toAlpha);
		alphaanimation.setDuration(duration);
		if (listener != null) {
			alphaanimation.setAnimationListener(listener);
		}
		return alphaanimation;
	}

	/**
	 * 戻るボタンを無効化する
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the BACK key's ACTION_DOWN is consumed here; every other key event goes to the
		// default handling.
		switch(event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch(event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// 何もしない
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Pageアダプター(stageButtonたちを見せるもの)
	 */
	public class CustomPagerAdapter extends PagerAdapter{

        private Context mContext;
        /**
         * The same list object as the activity's field, so the in-place rebuilds are visible here.
         */
        private List<CImageButton> mSelectStageButtonList;

        public CustomPagerAdapter(Context context,List<CImageButton> list) {
            mContext = context;
            mSelectStageButtonList = list;
        }

    	@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}

		@Override
		public int getCount() {
			// Fixed at five pages, one per stage button.
			return 5;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page wraps its stage button in a new RelativeLayout. With
			// setOffscreenPageLimit(5) all five pages stay attached.
			RelativeLayout rl = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams imagebuttonparam = new RelativeLayout.LayoutParams(MP, MP);
			imagebuttonparam.addRule(RelativeLayout.CENTER_IN_PARENT);
			rl.addView(mSelectStageButtonList.get(position), imagebuttonparam);
			container.addView(rl, new RelativeLayout.LayoutParams(MP, MP));
			return rl;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// View.equals(Object)
			return view.equals(object);
		}
    	@Override
    	public int getItemPosition(Object object) {
    	    // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, which swaps
    	    // in the rebuilt buttons.
    	    return POSITION_NONE;
    	}
	}

	/**
	 * エラーダイアログを表示させる。
	 * @param context
	 * @param title
	 * @param msg
	 */
	private void showErrorDialog(Context context, String title, String msg) {
	    // The dialog cannot be cancelled, and its OK button, having no listener, only closes it.
	    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
	    alertDialogBuilder.setTitle(title);
	    alertDialogBuilder.setMessage(msg);
	    alertDialogBuilder.setPositiveButton("OK", null);
	    alertDialogBuilder.setCancelable(false);
	    AlertDialog alertDialog = alertDialogBuilder.create();
	    alertDialog.show();
	}

	/**
	 * When the dialog closes, the stage-select screen opens again through the same path as the
	 * start button.
	 */
	@Override
	public void handleDismiss() {
		// ダイアログが閉じられたらステージ選択画面を表示させる
		showSelectStageView();
	}

	/**
	 * クリーンナップ処理
	 * @param view
	 */
	public static final void cleanupView(View view) {
		// Clears backgrounds, adapters, listeners and drawables, and detaches each view from its
		// parent. Errors from these calls are swallowed.
		if (view != null) {
			try {
	    	view.setBackgroundDrawable(null);
			}
			catch (Exception e) {
			}

			if (view instanceof ListView) {
				ListView lv = (ListView) view;
				lv.setAdapter(null);
			}

			// ImageButton extends ImageView, so image views and image buttons both take this
			// branch.
			if (view instanceof ImageView) {
				ImageView iv = (ImageView) view;
				iv.setOnClickListener(null);
				iv.setImageDrawable(null);
				try{
				((ViewGroup) view.getParent()).removeView(view);
				}catch(Exception e){
				}
			}
			else if (view instanceof ImageButton) {
				ImageButton iv = (ImageButton) view;
				iv.setOnClickListener(null);
				iv.setImageDrawable(null);
				try{
					((ViewGroup) view.getParent()).removeView(view);
				}catch(Exception e){
				}

			} else if (view instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) view;
				// Each recursive call detaches the child, so index 0 moves to the next child until
				// the group is empty.
				while (vg.getChildCount() > 0) {
					cleanupView(vg.getChildAt(0));
				}
				try{
					((ViewGroup) view.getParent()).removeView(view);
				} catch (Exception e) {
				}
			} else {
				try{
					((ViewGroup) view.getParent()).removeView(view);
				}catch(Exception e){
				}
			}
		}
	}
}
