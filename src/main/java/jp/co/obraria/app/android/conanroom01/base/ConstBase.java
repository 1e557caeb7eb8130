/*
 * Application subclass that, on startup, builds the three API endpoint URLs and creates the shared
 * MessageSender. Each URL is the https scheme, a "test." host prefix when debug mode is on, a
 * fixed host path and a per-endpoint suffix. All other members are statics that the whole app
 * reads and writes: layout params, touch and motion flags, purchase and hint state, stage ids,
 * analytics labels, and screen sizes. The scaling helpers map coordinates laid out for a 320×480
 * reference screen to this device by ratio, so the size fields they read must be filled in before
 * they are called.
 */
package jp.co.obraria.app.android.conanroom01.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import jp.co.obraria.app.android.conanroom01.util.MessageSender;
import jp.co.obraria.app.android.lib.commons.log.DLog;

public class ConstBase extends Application {

	/**
	 * Read by onCreate when it picks the host, so the URLs keep the value this had at that moment;
	 * later calls to setDebugMode do not rebuild them.
	 */
	private static boolean isDEBUG = false;
	/**
	 * Cleared in onCreate unless debug mode is already on, so it can only survive startup together
	 * with isDEBUG.
	 */
	private static boolean isPURCHASE_DEBUG = false;
	public static boolean isES11;

	private static String URL_PREFIX;
	private static String URL_FQDN = "api.conan-game.jp/api";
	private static String SUFFIX_VERIFY = "/escapeandroidverify";
	private static String SUFFIX_ACCESSLOG = "/escape/access";
	private static String SUFFIX_PURCHASELOG = "/escape/payment";

	/**
	 * These three stay null until onCreate has run.
	 */
	public static String VERIFY_API;
	public static String ACCESSLOG_API;
	public static String PURCHASELOG_API;

	public static RelativeLayout.LayoutParams STAGE_rlp;
	public static RelativeLayout.LayoutParams BASE_RLP;

	public static MessageSender mMessageSender;
	public static boolean CANT_TOUCH_NOW = false;
	public static boolean DO_SOMETOUCH_MOTION_NOW = false;
	public static boolean DO_SOMETOUCH_MOTION_NOW_RIGHT = false;
	public static boolean DO_HALLSTAGE_CLOCK_MOTION_NOW = false;

	/**
	 * Alpha values on the 0–255 scale: 128 is about half and 80 is about 31% opaque.
	 */
	public static int ALPHA_100p = 255;
	public static int ALPHA_050p = 128;
	public static int ALPHA_030p = 80;
	public static int ALPHA_000p = 0;

	/**
	 * Reference screen size. IPHONE_ALLHEIGHT is the divisor in changeSizeIphoneToAndroid and
	 * IPHONE_HEIGHT the divisor in stageSizeHeightIphoneToAndroid, so changing one affects only
	 * its own helper.
	 */
	public static final int IPHONE_WIDTH = 320;
	public static final int IPHONE_HEIGHT = 480;
	public static final int IPHONE_ALLHEIGHT = 480;

	/**
	 * Stage size on this device. CustomImageView scales every image to it, and the stageSize
	 * helpers use it as the numerator. While it is still 0 those helpers return 0, and
	 * createScaledBitmap rejects a zero width or height.
	 */
	public static int SLS_WIDTH;
	public static int SLS_HEIGHT;

	public static int IBS_WIDTH;
	public static int IBS_HEIGHT;

	public static int SIDE_MARGIN;

	/**
	 * Numerator of changeSizeIphoneToAndroid; scaled results stay 0 until this is set.
	 */
	public static int THIS_PHONE_HEIGHT;
	public static int THIS_PHONE_WIDTH;

	public static boolean isPutchaseItemCheck = false;

	public static boolean isPurchaseStage = false;
	public static boolean isPurchaseHint = false;

	public static final int ITEM_NONE = 0;

	public static int STAGE_IMAGE_WIDTH = 480;

	public static final int MAINACTIVITY = 100;
	public static final int SPLASHACTIVITY = 200;

	public static final String SELECT_STAGE_KEY = "selectstage";
	public static final String FROM_MAINACTIVITY_KEY = "frommainactivity";

	// パーティクル発生フラグ
	public static boolean particleFlag = false;

	// STAGE
	public static final int STAGE_PROLOGUE = 0;
	public static final int STAGE_ENTRANCE = 1;
	public static final int STAGE_PRISON = 2;
	public static final int STAGE_HALL = 3;
	public static final int STAGE_CHURCH = 4;

	// 会話のログ
	public static final int LOG_MAX = 10;
	/**
	 * Filled with LOG_MAX placeholder entries so that every slot holds a string from the start.
	 */
	public static String[] ConversationLogArray = { "　", "　", "　", "　", "　",
			"　", "　", "　", "　", "　" };

	public static boolean hintFlag = false;
	/**
	 * Written by HintChecker.checkHintNow as the 0-based index of the first hint not yet shown.
	 */
	public static int hintNumNow = 0;

	public static boolean isBuyItem = false;

	public static String GA_BUTTON_ACTION = "ボタンを押す";
	public static String GA_STAGE_CLEAR_ACTION = "ステージクリア";

	public static String GA_SPLASH_ACTIVITY_CATEGORY = "起動画面";
	public static String GA_START_BUTTON_LABEL = "スタートボタン";
	public static String GA_STAGE_START_PROLOGUE_LABEL = "プロローグを開始";
	public static String GA_STAGE_START_ENTRANCE_LABEL = "エントランスステージを開始";
	public static String GA_STAGE_START_PRISON_LABEL = "地下牢ステージを開始";
	public static String GA_STAGE_START_HALL_LABEL = "大広間ステージを開始";
	public static String GA_STAGE_START_CHURCH_LABEL = "祭壇ステージを開始";
	public static String GA_KIYAKU_BUTTON_LABEL = "CY規約ページ表示ボタン";
	public static String GA_PURCHASE_BUTTON_LABEL = "ステージ、ヒント購入ボタン";
	public static String GA_PURCHASE_STAGE_DIALOG_LABEL = "ステージ購入ダイアログ表示";
	public static String GA_PURCHASE_HINT_DIALOG_LABEL = "ヒント購入ダイアログ表示";
	public static String GA_PURCHASE_STAGE_LABEL = "ステージ購入";
	public static String GA_PURCHASE_HINT_LABEL = "ヒント購入";
	public static String GA_PURCHASE_RESTORE_BUTTON_LABEL = "復元ボタン";

	public static String GA_MAIN_ACTIVITY_CATEGORY = "ゲーム(メイン)画面";
	public static String GA_MENU_BUTTON_LABEL = "メニューボタン";
	public static String GA_MENU_TUTORIAL_BUTTON_LABEL = "操作説明ボタン";
	public static String GA_MENU_HINT_BUTTON_LABEL = "ヒントボタン";
	public static String GA_MENU_NORMAL_HINT_BUTTON_LABEL = "ノーマルヒントボタン";
	public static String GA_MENU_SPECIAL_HINT_BUTTON_LABEL = "スペシャルヒントボタン";
	public static String GA_MENU_TOP_BUTTON_LABEL = "TOPボタン";
	public static String GA_MENU_TOP_BUTTON_EPILOGUE_LABEL = "TOPボタン(epiloge)";
	public static String GA_RETURN_TO_TOP_LABEL = "TOPに戻る";
	public static String GA_RETURN_TO_TOP_EPILOGUE_LABEL = "TOPに戻る(epiloge)";
	public static String GA_EVALUATE_BUTTON_LABEL = "評価するボタン";
	public static String GA_LOG_BUTTON_LABEL = "ログボタン";

	public static String GA_TRANSACTION_AFFILIATION = "In-App Store";

	public static String GA_STAGE_CLEAR_PROLOGUE_LABEL = "プロローグをクリア";
	public static String GA_STAGE_CLEAR_ENTRANCE_LABEL = "エントランスステージをクリア";
	public static String GA_STAGE_CLEAR_PRISON_LABEL = "地下牢ステージをクリア";
	public static String GA_STAGE_CLEAR_HALL_LABEL = "大広間ステージをクリア";
	public static String GA_STAGE_CLEAR_CHURCH_LABEL = "祭壇ステージをクリア";

	public static String GA_SPLASH_LOGO_VIEW_NAME = "スプラッシュ ロゴ";
	public static String GA_SPLASH_STAGE_SELECT_VIEW_NAME = "スプラッシュ ステージ選択";
	public static String GA_PROLOGUE_VIEW_NAME = "プロローグ";
	public static String GA_ENTRANCE_VIEW_NAME = "エントランスステージ";
	public static String GA_PRISON_VIEW_NAME = "地下牢ステージ";
	public static String GA_HALL_VIEW_NAME = "大広間ステージ";
	public static String GA_CHURCH_VIEW_NAME = "祭壇ステージ";
	public static String GA_EPILOGUE_VIEW_NAME = "エピローグ";

	@Override
	public void onCreate() {
		URL_PREFIX = "https://" + (isDebugable() ? "test." : "");

		// Keeps purchase debugging off whenever the app is not in debug mode, whatever was set
		// earlier.
		if (!isDebugable()) {
			isPURCHASE_DEBUG = false;
		}

		VERIFY_API = URL_PREFIX + URL_FQDN + getVerifyApi();
		ACCESSLOG_API = URL_PREFIX + URL_FQDN + getAccessLogApi();
		PURCHASELOG_API = URL_PREFIX + URL_FQDN + getPurchaselogApi();

		// Created before super.onCreate, so it already exists when the rest of the app starts
		// reading ConstBase.
		mMessageSender = new MessageSender();

		super.onCreate();
	}

	public static String getVerifyApi() {
		return SUFFIX_VERIFY;
	}

	public static String getAccessLogApi() {
		return SUFFIX_ACCESSLOG;
	}

	public static String getPurchaselogApi() {
		return SUFFIX_PURCHASELOG;
	}

	/**
	 * The float cast keeps the fractional ratio to the 480-high reference. A height of 800 turns
	 * 30 into 50. The result is truncated toward zero.
	 */
	public static int changeSizeIphoneToAndroid(int iphonePos) {

		return (int) (iphonePos * ((float) THIS_PHONE_HEIGHT / IPHONE_ALLHEIGHT));
	}

	public static int stageSizeWidthIphoneToAndroid(int iphoneSize) {
		// Scales by the stage width over 320; with SLS_WIDTH 480, 100 becomes 150, truncated like
		// the height helper.
		return (int) (iphoneSize * ((float) SLS_WIDTH / IPHONE_WIDTH));
	}

	public static int stageSizeHeightIphoneToAndroid(int iphoneSize) {

		// Same idea on the stage height over 480; with SLS_HEIGHT 720, 100 becomes 150.
		return (int) (iphoneSize * ((float) SLS_HEIGHT / IPHONE_HEIGHT));
	}

	@SuppressLint("SetJavaScriptEnabled")
	public static void setWebViewSettings(Context context,
			WebSettings webSettings) {

		// From KITKAT on, the page is fitted to the view width and zoom is turned off; on older
		// releases only the cache and JavaScript settings below apply.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);

			// ズーム機能を無効化
			webSettings.setBuiltInZoomControls(false);
			webSettings.setDisplayZoomControls(false);
		}
		webSettings.setAppCacheEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		// アプリ名とバージョンがまだ含まれていない場合のみUser-Agentに追加
		if (!webSettings.getUserAgentString().contains(" conanroom01" + getVersionName(context))) {
			webSettings.setUserAgentString(webSettings.getUserAgentString() + " conanroom01" + getVersionName(context));
		}
	}

	public static String getVersionName(Context context){
        String version;
        try {
            // Any failure here, including a missing package, is logged and falls back to "1.0", so
            // callers always receive a string.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            version = packageInfo.versionName;
		} catch (Exception e) {
			DLog.d("ConstBase", "ConstBase#getVersionName() Exception: " + e.getMessage());
			version = "1.0";
		}
        return version;
	}

	public static void setDebugMode(boolean visible) {
		// Switches DLog output together with the flag, so logging follows debug mode.
		DLog.setDebuggable(visible);

		isDEBUG = visible;
	}

	public static void setPurchaseDebugable(boolean visible) {
		// A value set after onCreate is not cleared again.
		isPURCHASE_DEBUG = visible;
	}

	public static boolean isDebugable() {
		return isDEBUG;
	}

	public static boolean isPurchaseDebugable() {
		return isPURCHASE_DEBUG;
	}

}
