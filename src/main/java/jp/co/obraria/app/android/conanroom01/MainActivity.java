/*
 * Runs the game screen. It first checks that the screen-size constants in ConstBase were computed,
 * then builds a black full-screen RelativeLayout and loads a stage by number. Loading a stage
 * wires that stage's item manager, stage manager, NovelView, GameOptionView, hint data and sounds
 * together. Stage changes go through the public loadStage, which can fade both layouts out before
 * clearing mainLayout and calling the private loader. The game-option and next-stage purchase
 * dialogs each pair a click listener, which starts a buy or restore through InAppBillingWrapper,
 * with a completion listener, which stops the progress display, sets ConstBase purchase flags or
 * shows an error; onActivityResult forwards billing results to whichever dialog is showing.
 */
package jp.co.obraria.app.android.conanroom01;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.GameOptionView;
import jp.co.obraria.app.android.conanroom01.base.HintChecker;
import jp.co.obraria.app.android.conanroom01.base.NextStageView;
import jp.co.obraria.app.android.conanroom01.base.NovelView;
import jp.co.obraria.app.android.conanroom01.base.PurchaseDialog;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.item.ItemBase;
import jp.co.obraria.app.android.conanroom01.base.stage.StageBase;
import jp.co.obraria.app.android.conanroom01.churchstage.ChurchHintChecker;
import jp.co.obraria.app.android.conanroom01.churchstage.ChurchHintData;
import jp.co.obraria.app.android.conanroom01.churchstage.ChurchItem;
import jp.co.obraria.app.android.conanroom01.churchstage.ChurchStage;
import jp.co.obraria.app.android.conanroom01.entrancestage.EntranceHintChecker;
import jp.co.obraria.app.android.conanroom01.entrancestage.EntranceHintData;
import jp.co.obraria.app.android.conanroom01.entrancestage.EntranceItem;
import jp.co.obraria.app.android.conanroom01.entrancestage.EntranceStage;
import jp.co.obraria.app.android.conanroom01.hallstage.HallHintChecker;
import jp.co.obraria.app.android.conanroom01.hallstage.HallHintData;
import jp.co.obraria.app.android.conanroom01.hallstage.HallItem;
import jp.co.obraria.app.android.conanroom01.hallstage.HallStage;
import jp.co.obraria.app.android.conanroom01.prisonstage.PrisonHintChecker;
import jp.co.obraria.app.android.conanroom01.prisonstage.PrisonHintData;
import jp.co.obraria.app.android.conanroom01.prisonstage.PrisonItem;
import jp.co.obraria.app.android.conanroom01.prisonstage.PrisonStage;
import jp.co.obraria.app.android.conanroom01.prologue.PrologueItem;
import jp.co.obraria.app.android.conanroom01.prologue.PrologueStage;
import jp.co.obraria.app.android.conanroom01.util.InAppBillingWrapper;
import jp.co.obraria.app.android.conanroom01.util.MessageSender;
import jp.co.obraria.app.android.lib.commons.log.DLog;
import jp.co.obraria.app.android.lib.commons.security.popgate.Codec;
import jp.co.obraria.app.android.lib.commons.tracker.TrackerWrapper;
import jp.co.obraria.app.android.lib.iab.v3.util.Purchase;

public class MainActivity extends Activity
{

	/**
	 * Log tag shared by the purchase listeners below.
	 */
	private static final String TAG = MainActivity.class.getSimpleName();
	/**  メインレイアウト */
	public RelativeLayout mainLayout;

	/**
	 * Assigned in onCreate; loadStage calls finalize on it when moving from a stage to a stage
	 * numbered above 1.
	 */
	public MainActivity thisActivity;

	/**
	 * Replaced on every private loadStage call and set to null by finalize and onDestroy, so it is
	 * only usable after a stage has loaded.
	 */
	private StageBase stageBasicManager;
	private NovelView novelView;
	private ItemBase itemBasicManager;
	private GameOptionView gameOptionView;
	private SoundBase soundBase;
	/**
	 * Sound file paths from the "base" set and the current stage's set; loadStage merges them into
	 * allSoundFile before handing them to SoundBase.
	 */
	private String[] baseSoundFiles;
	private String[] stageSoundFiles;
	private String[] allSoundFile;
	/**
	 * Raw BGM resource picked per stage; the hall stage reuses stage1 and the church stage reuses
	 * stage2.
	 */
	private int stageBGM;

	/**
	 * Created lazily by showGOPurchaseDialog; loadStage passes the current reference to
	 * GameOptionView, which is null until that method has first run.
	 */
	private PurchaseDialog mGOPurchaseDialog;
	private PurchaseDialog mNSPurchaseDialog;
	// クリック時のリスナ
	PurchaseDialog.PurchaseDialogOnClickListener mGOPurchaseDialogOnClickListener
		= new PurchaseDialog.PurchaseDialogOnClickListener() {

		@Override
		public void onClick(int buttonType) {
			DLog.v(TAG, "PDOnClickListener#onClick()");
			// In debug purchase mode a button flips the ConstBase flag locally and closes the
			// dialog; otherwise it starts the progress display and sends a buy with an encoded
			// developer payload, and the result arrives at mGOCompleteCheckPurchaseListener.
			switch (buttonType) {
			// すべてを購入
			case PurchaseDialog.STAGE:
				// If the stage is already purchased nothing happens and the dialog stays open.
				if (!ConstBase.isPurchaseStage) {
					if (ConstBase.isPurchaseDebugable()) {
						ConstBase.isPurchaseStage = true;
						mGOPurchaseDialog.dismiss();
					} else {
						mGOPurchaseDialog.startProgress();
						InAppBillingWrapper.getInstance(
								MainActivity.this, mGOCompleteCheckPurchaseListener)
								.buyItem(getString(R.string.iab_item_stage),
										Codec.encode(getString(R.string.developerpayload)));
					}
				}
				break;
			// 特別ヒントのみ
			case PurchaseDialog.HINT:
				if (!ConstBase.isPurchaseHint) {
					if (ConstBase.isPurchaseDebugable()) {
						ConstBase.isPurchaseHint = true;
						mGOPurchaseDialog.dismiss();
					} else {
						mGOPurchaseDialog.startProgress();
						InAppBillingWrapper.getInstance(
								MainActivity.this, mGOCompleteCheckPurchaseListener)
								.buyItem(getString(R.string.iab_item_specialhint),
										Codec.encode(getString(R.string.developerpayload)));
					}
				}
				break;
			// 購入を復元
			case PurchaseDialog.RESTORE:
				// Restore in debug mode sets both flags but leaves the dialog open; otherwise it
				// queries the store only while at least one of the two flags is still false.
				if (ConstBase.isPurchaseDebugable()) {
					ConstBase.isPurchaseStage = true;
					ConstBase.isPurchaseHint = true;
				} else if (!(ConstBase.isPurchaseStage && ConstBase.isPurchaseHint)) {
					mGOPurchaseDialog.startProgress();
					InAppBillingWrapper.getInstance(
							MainActivity.this, mGOCompleteCheckPurchaseListener).restoreItem();
				}
				break;
			// 戻る
			case PurchaseDialog.CLOSE:
				mGOPurchaseDialog.dismiss();
				break;
			// Unknown button types close the dialog, the same as CLOSE.
			default:
				mGOPurchaseDialog.dismiss();
				break;
			}
		}
	};

	/**
	 * ゲームオプション中のinAPP用コールバック
	 */
	InAppBillingWrapper.CompleteCheckPurchaseListener mGOCompleteCheckPurchaseListener
			= new InAppBillingWrapper.CompleteCheckPurchaseListener() {

		@Override
		public void onSuccess() {
			DLog.v(TAG, "mGOCompleteCheckPurchaseListener#onSuccess()");
			// Dialog changes are posted with runOnUiThread so they run on the UI thread whatever
			// thread calls onSuccess.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mGOPurchaseDialog != null) {
						mGOPurchaseDialog.stopProgress();
						// Dismisses only when the dialog is still on screen, so a dialog the user
						// already closed is left alone.
						if (mGOPurchaseDialog.isShowing()) {
							mGOPurchaseDialog.dismiss();
						}
					}
				}
			});
		}

		@Override
		public void onFailure(int statusCode, String responseString, Purchase purchase) {
			if (mGOPurchaseDialog != null) {
				mGOPurchaseDialog.stopProgress();
			}
			DLog.w(TAG, "mGOCompleteCheckPurchaseListener#onFailure() statusCode = " + statusCode);
			DLog.w(TAG, "mGOCompleteCheckPurchaseListener#onFailure() responseString = " + responseString);
			// Code -2000001 reads the SKU from the purchase and sets whichever ConstBase flag
			// matches the stage or special-hint product id, so it needs a non-null purchase;
			// -2000000 does nothing; -2000002, 1 and 2 share the invalid-billing message; any
			// other code shows the unexpected-error message.
			switch (statusCode) {
			case -2000000:
				break;
			case -2000001:
				String productId = purchase.getSku();
				if (productId.equals(getString(R.string.iab_item_stage))) {
					// ステージ選択を立てる
					ConstBase.isPurchaseStage = true;
				} else if (productId.equals(getString(R.string.iab_item_specialhint))) {
					// 特別ヒントを立てる
					ConstBase.isPurchaseHint = true;
				}
				break;
			case -2000002:
				// エラーダイアログを表示する
				showErrorDialog(MainActivity.this, "エラー","課金情報が不正です。");
				break;
			case 1:
			case 2:
				// エラーダイアログを表示する
				showErrorDialog(MainActivity.this, "エラー","課金情報が不正です。");
				break;
			default:
				// エラーダイアログを表示する
				showErrorDialog(MainActivity.this, "エラー","予期せぬエラーが発生しました。");
				break;
			}
		}

		@Override
		public void onFailure(int statusCode, String responseString, Throwable throwable, Purchase purchase) {
			// This overload only stops the progress display and logs; it shows no dialog to the
			// user.
			if (mGOPurchaseDialog != null) {
				mGOPurchaseDialog.stopProgress();
			}
			DLog.w(TAG, "mGOCompleteCheckPurchaseListener#onFailure() statusCode = " + statusCode);
			DLog.w(TAG, "mGOCompleteCheckPurchaseListener#onFailure() responseString = " + responseString);
			DLog.w(TAG, "mGOCompleteCheckPurchaseListener#onFailure() throwable = " + throwable.toString());
		}
	};

	/**
	 * 次ステージ購入ダイアログ用のinAPPコールバック
	 */
	InAppBillingWrapper.CompleteCheckPurchaseListener mNSCompleteCheckPurchaseListener
			= new InAppBillingWrapper.CompleteCheckPurchaseListener() {

		@Override
		public void onSuccess() {
			DLog.v(TAG, "mNSCompleteCheckPurchaseListener#onSuccess()");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Unlike the game-option listener, this one dismisses without checking
					// isShowing.
					if (mNSPurchaseDialog != null) {
						mNSPurchaseDialog.stopProgress();
						mNSPurchaseDialog.dismiss();
					}
					// The listener is read when the task runs, so it is whatever
					// setNextStagePurchaseListener stored last; the Handler is created on the UI
					// thread, so onSuccess is delivered there 500 ms after the dialog closes.
					if (mNextStagePurchaseListener != null) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								mNextStagePurchaseListener.onSuccess();
							}
						}, 500);
					}
				}
			});
		}

		@Override
		public void onFailure(int statusCode, String responseString, Purchase purchase) {
			// stopProgress is posted to the UI thread, while the status handling below runs on the
			// calling thread; the switch maps codes the same way as the game-option listener.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mNSPurchaseDialog != null) {
						mNSPurchaseDialog.stopProgress();
					}
				}
			});
			DLog.w(TAG, "mNSCompleteCheckPurchaseListener#onFailure() statusCode = " + statusCode);
			DLog.w(TAG, "mNSCompleteCheckPurchaseListener#onFailure() responseString = " + responseString);
			switch (statusCode) {
			case -2000000:
				break;
			case -2000001:
				String productId = purchase.getSku();
				if (productId.equals(getString(R.string.iab_item_stage))) {
					// ステージ選択を立てる
					ConstBase.isPurchaseStage = true;
				} else if (productId.equals(getString(R.string.iab_item_specialhint))) {
					// 特別ヒントを立てる
					ConstBase.isPurchaseHint = true;
				}
				break;
			case -2000002:
				// エラーダイアログを表示する
				showErrorDialog(MainActivity.this, "エラー","課金情報が不正です。");
				break;
			case 1:
			case 2:
				// エラーダイアログを表示する
				showErrorDialog(MainActivity.this, "エラー","課金情報が不正です。");
				break;
			default:
				// エラーダイアログを表示する
				showErrorDialog(MainActivity.this, "エラー","予期せぬエラーが発生しました。");
				break;
			}
		}

		@Override
		public void onFailure(int statusCode, String responseString, Throwable throwable, Purchase purchase) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mNSPurchaseDialog != null) {
						mNSPurchaseDialog.stopProgress();
					}
				}
			});
			DLog.w(TAG, "mNSCompleteCheckPurchaseListener#onFailure() statusCode = " + statusCode);
			DLog.w(TAG, "mNSCompleteCheckPurchaseListener#onFailure() responseString = " + responseString);
			// Besides logging, this overload shows an error telling the user to check again with
			// the restore button.
			DLog.w(TAG, "mNSCompleteCheckPurchaseListener#onFailure() throwable = " + throwable.toString());
			// エラーダイアログを表示する
			showErrorDialog(MainActivity.this, "エラー",
							"課金情報確認中に問題が発生しました。復元ボタンから再度確認お願いいたします。");
		}
	};

	/**
	 * 次ステージ購入ダイアログのクリックリスナ
	 */
	PurchaseDialog.PurchaseDialogOnClickListener mNSPurchaseDialogOnClickListener
			= new PurchaseDialog.PurchaseDialogOnClickListener() {

		@Override
		public void onClick(int buttonType) {
			DLog.v(TAG, "PDOnClickListener#onClick()");
			// Only STAGE, RESTORE and CLOSE are handled here; every other button type closes the
			// dialog.
			switch (buttonType) {
			// すべてを購入
			case PurchaseDialog.STAGE:
				if (!ConstBase.isPurchaseStage) {
					if (ConstBase.isPurchaseDebugable()) {
						ConstBase.isPurchaseStage = true;
						mNSPurchaseDialog.dismiss();
					} else {
						// startProgress is posted to the UI thread, but buyItem is called right
						// away on the current thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mNSPurchaseDialog.startProgress();
							}
						});
						InAppBillingWrapper.getInstance(MainActivity.this,
								mNSCompleteCheckPurchaseListener).buyItem(
										getString(R.string.iab_item_stage),
										Codec.encode(getString(R.string.developerpayload)));
					}
				}
				break;
			// 購入を復元
			case PurchaseDialog.RESTORE:
				if (ConstBase.isPurchaseDebugable()) {
					ConstBase.isPurchaseStage = true;
					ConstBase.isPurchaseHint = true;
				} else if (!(ConstBase.isPurchaseStage && ConstBase.isPurchaseHint)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mNSPurchaseDialog.startProgress();
						}
					});
					InAppBillingWrapper.getInstance(MainActivity.this,
							mNSCompleteCheckPurchaseListener).restoreItem();
				}
				break;
			// 戻る
			case PurchaseDialog.CLOSE:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// ダイアログを閉じる
						mNSPurchaseDialog.dismiss();
					}
				});

				break;
			default:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// ダイアログを閉じる
						mNSPurchaseDialog.dismiss();
					}
				});
				break;
			}
		}
	};

	/**
	 * Set through setNextStagePurchaseListener; mNSCompleteCheckPurchaseListener notifies it after
	 * a successful next-stage purchase.
	 */
	private NextStageView.NextStagePurchaseListener mNextStagePurchaseListener;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        // サイズ情報が未設定ならスプラッシュ画面へ戻す
        if (ConstBase.SLS_HEIGHT <= 0
        		|| ConstBase.SLS_WIDTH <= 0
        		|| ConstBase.IBS_HEIGHT <= 0
        		|| ConstBase.IBS_WIDTH <= 0
        		|| ConstBase.THIS_PHONE_HEIGHT <= 0
        		|| ConstBase.THIS_PHONE_WIDTH <= 0
        		|| ConstBase.STAGE_rlp == null) {
        	// If any size value or STAGE_rlp is unset, the activity goes back to SplashActivity
        	// and finishes without building a layout; finalize then finds no managers, so it only
        	// requests GC.
        	Intent intent = new Intent(this, SplashActivity.class);
			startActivity(intent);
			finalize();
			finish();
        } else {
            // Volume keys adjust the music stream that SoundBase plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // requestWindowFeature has to come before the first setContentView, which is why it
            // precedes the activity_main inflation.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // activity_main is replaced a few lines later when mainLayout becomes the content
            // view.
            setContentView(R.layout.activity_main);

            //縦向き固定
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            //レイアウト大外のviewを代入
            mainLayout = new RelativeLayout(this);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
            		RelativeLayout.LayoutParams.MATCH_PARENT,
            		RelativeLayout.LayoutParams.MATCH_PARENT);

            //背景を黒にする
            mainLayout.setBackgroundColor(Color.BLACK);
            // SoundBase is a shared singleton; loadStage re-fetches it if finalize has cleared
            // this reference.
            soundBase = SoundBase.getInstance();
            soundBase.init(this, null);

            //mainLayoutをactivityのviewに設定
            setContentView(mainLayout, rlp);

            // getExtras must be non-null here; a missing key makes getInt return 0.
            Bundle extras = getIntent().getExtras();
            int selectStage = extras.getInt(ConstBase.SELECT_STAGE_KEY);
    		// The first load has no fade and does not come from a stage, so it never calls
    		// finalize.
    		loadStage(selectStage, false, false);
        }
    }

    @Override
    protected void onStart() {
    	super.onStart();
		// Tracker start and stop are paired with onStart and onStop.
		TrackerWrapper.autoActivityStart(this);
    }

    @Override
    protected void onStop() {
    	super.onStop();
    	TrackerWrapper.autoActivityStop(this);
    }

    @Override
    public void onPause() {
		// BGM and all sound effects pause here and resume in onResume.
		super.onPause();
		//各種サウンドポーズ
		if(soundBase != null) {
    		soundBase.pauseBgm();
    		soundBase.pauseAllSEFile();
		}
    }

    @Override
    public void onResume(){
    	super.onResume();

		//各種サウンドリジューム
		if(soundBase != null) {
	    	soundBase.resumeBgm();
	    	soundBase.resumeAllSESoundFile();
		}

        /* 値が未設定の場合初期化 */
		if (ConstBase.THIS_PHONE_HEIGHT <= 0 || ConstBase.THIS_PHONE_WIDTH <= 0) {
			//ウィンドウマネージャのインスタンス取得
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			//ディスプレイのインスタンス生成
			Display disp = wm.getDefaultDisplay();
			//画面サイズ取得
			ConstBase.THIS_PHONE_HEIGHT = disp.getHeight();
			// The display size is read only when the static values are still unset, so later
			// resumes keep the first measurement.
			ConstBase.THIS_PHONE_WIDTH = disp.getWidth();
		}
		//画面サイズ取得ログ出力
		DLog.d("PHONE_HEIGHT", String.valueOf(ConstBase.THIS_PHONE_HEIGHT));
		DLog.d("PHONE_WIDTH", String.valueOf(ConstBase.THIS_PHONE_WIDTH));

        // The stage area is 75.7% of the screen height with a 640:860 width-to-height ratio,
        // clamped to the screen width. Example for a 1080x1920 screen: height (int)(1920*0.757) =
        // 1453, width (int)(1453/860*640) = 1081, which exceeds 1080, so the width becomes 1080
        // and the height (int)(1080/640*860) = 1451.
        if (ConstBase.SLS_HEIGHT <= 0 || ConstBase.SLS_WIDTH <= 0){
        	//X, Y軸サイズリサイズ
        	ConstBase.SLS_HEIGHT = (int) (ConstBase.THIS_PHONE_HEIGHT * 0.757f);
        	ConstBase.SLS_WIDTH = (int) (ConstBase.SLS_HEIGHT / 860.0f * 640.0f);
        	if (ConstBase.SLS_WIDTH > ConstBase.THIS_PHONE_WIDTH) {
        		ConstBase.SLS_WIDTH = ConstBase.THIS_PHONE_WIDTH;
        		ConstBase.SLS_HEIGHT = (int) (ConstBase.SLS_WIDTH / 640.0f * 860.0f);
        	}

			// STAGE_rlp is built only here, from the final clamped size, and onCreate treats a
			// null value as unconfigured.
			ConstBase.STAGE_rlp = new RelativeLayout.LayoutParams(ConstBase.SLS_WIDTH, ConstBase.SLS_HEIGHT);
        }
		//ログ出力
		DLog.d("計算した画面横幅", String.valueOf(ConstBase.SLS_WIDTH));

		// 上記のサイズ等からマージンを計算
		if (ConstBase.SIDE_MARGIN <= 0) {
			// In the 1080x1920 example the margin is (1080-1080)/2 = 0, which stays at or below
			// zero, so this branch runs again on each resume and yields 0 again.
			ConstBase.SIDE_MARGIN = (ConstBase.THIS_PHONE_WIDTH - ConstBase.SLS_WIDTH) / 2;
		}

		if (ConstBase.IBS_WIDTH <= 0 || ConstBase.IBS_HEIGHT <= 0) {
			// The item bar matches the stage width and takes 10.2% of the screen height; for 1920
			// that is (int)195.84 = 195.
			ConstBase.IBS_WIDTH = ConstBase.SLS_WIDTH;
			ConstBase.IBS_HEIGHT = (int) (ConstBase.THIS_PHONE_HEIGHT * 0.102f);
		}

		// サイズ計算の完了を通知する
		ConstBase.mMessageSender.notifyHandlers(this, MessageSender.SEND_TRACK_VIEW, null);
    }

    @Override
    protected void onDestroy()
    {
        // Clears views, drops manager references and releases all sound resources.
        super.onDestroy();

        // レイアウトインスタンスをクリア
        if(mainLayout != null) {
        	mainLayout.removeAllViews();
        }
        //各種クラスをクリア
        itemBasicManager = null;
        stageBasicManager = null;
        gameOptionView = null;

        //各種サウンドをクリーンアップ
        if(soundBase != null) {
        	soundBase.releaseSESoundFiles();
        	soundBase.releaseBgm();
        }
        // Resets the shared static flag so it does not carry over into the next MainActivity
        // instance.
        if (ConstBase.DO_SOMETOUCH_MOTION_NOW) {
        	ConstBase.DO_SOMETOUCH_MOTION_NOW = false;
        }
        //GCに依頼
        System.gc();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	// Logs the stage layout width once window focus changes; this reads stageBasicManager, so
    	// it depends on a stage having loaded.
    	DLog.d("mainLayoutScaleX", String.valueOf(stageBasicManager.basicStageLayout.getWidth()));
    }

    /**
     * ステージを取得するメソッド。
     *
     * @param stageNum
     */
    public void loadStage(final int stageNum, boolean isFadeOut, final boolean fromStage)
    {
    	// With a fade, the stage and item layouts each play fadeout_openingdoor. The stage
    	// animation's listener disables mainLayout when it starts, and when it ends it clears the
    	// views and calls the private loadStage, which enables mainLayout again.
    	if (isFadeOut) {
    		final Animation stageFadeOut  = AnimationUtils.loadAnimation(MainActivity.this,R.anim.fadeout_openingdoor);
    		final Animation itemFadeOut  = AnimationUtils.loadAnimation(MainActivity.this,R.anim.fadeout_openingdoor);

    		stageFadeOut.setAnimationListener(new Animation.AnimationListener() {
    	        @Override
				public void onAnimationStart(Animation arg0) {
    	        	mainLayout.setEnabled(false);
    	        }
    	        @Override
				public void onAnimationRepeat(Animation arg0) {
    	        }
    	        @Override
				public void onAnimationEnd(Animation arg0) {
    	        	mainLayout.removeAllViews();
    	        	// MainActivity開放
    				if (fromStage && stageNum > 1 && stageNum-1 != 0) {
    					try {
							thisActivity.finalize();
						} catch (Throwable e) {
							e.printStackTrace();
						}
    				}
    				loadStage(stageNum);
    	        }
    	    });

			// Both layouts get separate Animation instances; itemFadeOut has no listener, so only
			// the stage animation drives the reload.
			stageBasicManager.basicStageLayout.startAnimation(stageFadeOut);
			itemBasicManager.itemLayout.startAnimation(itemFadeOut);

    	} else { // 即時消去
    		// Without a fade, views are cleared and the next stage loads at once, with the same
    		// finalize rule.
    		mainLayout.removeAllViews();
    		// MainActivity開放
			if (fromStage && stageNum > 1 && stageNum-1 != 0) {
				thisActivity.finalize();
			}
    		loadStage(stageNum);
    	}
	}

    /**
     * Builds the managers for stageNum. The item manager is created first because each stage
     * manager's constructor takes it. The prologue gets no hint checker, so hintChecker, hintFree
     * and hintPay stay null for that stage.
     */
    private void loadStage(int stageNum)
    {
		// タッチイベントを再度キャッチさせるようにする
		mainLayout.setEnabled(true);

		HintChecker hintChecker = null;
		String[][] hintFree = null;
		String[][] hintPay = null;

		// Each matching case overwrites this sound directory name.
		String soundDirectoryStageName = "4th";
		// Old references are dropped before the new stage's objects are built.
		itemBasicManager = null;
		stageBasicManager = null;
		switch (stageNum)
		{
		case ConstBase.STAGE_PROLOGUE:
			itemBasicManager = new PrologueItem(this, this, mainLayout);
			stageBasicManager = new PrologueStage(this, this, mainLayout, itemBasicManager);

			soundDirectoryStageName = "prologue";
			stageBGM = R.raw.prologue;
			break;
		case ConstBase.STAGE_ENTRANCE:
			itemBasicManager = new EntranceItem(this, this, mainLayout);
			stageBasicManager = new EntranceStage(this, this, mainLayout, itemBasicManager);
			hintChecker = new EntranceHintChecker(stageBasicManager, itemBasicManager);
			hintFree = EntranceHintData.DATA_HINT_FREE;
			hintPay = EntranceHintData.DATA_HINT_PAY;

			soundDirectoryStageName = "1st";
			stageBGM = R.raw.stage1;
			break;
		case ConstBase.STAGE_PRISON:
			itemBasicManager = new PrisonItem(this, this, mainLayout);
			stageBasicManager = new PrisonStage(this, this, mainLayout, itemBasicManager);
			hintChecker = new PrisonHintChecker(stageBasicManager, itemBasicManager);
			hintFree = PrisonHintData.DATA_HINT_FREE;
			hintPay = PrisonHintData.DATA_HINT_PAY;

			soundDirectoryStageName = "2nd";
			stageBGM = R.raw.stage2;
			break;
		case ConstBase.STAGE_HALL:
			itemBasicManager = new HallItem(this, this, mainLayout);
			stageBasicManager = new HallStage(this, this, mainLayout, itemBasicManager);
			hintChecker = new HallHintChecker(stageBasicManager, itemBasicManager);
			hintFree = HallHintData.DATA_HINT_FREE;
			hintPay = HallHintData.DATA_HINT_PAY;

			soundDirectoryStageName = "3rd";
			stageBGM = R.raw.stage1;
			break;
		case ConstBase.STAGE_CHURCH:
			itemBasicManager = new ChurchItem(this, this, mainLayout);
			stageBasicManager = new ChurchStage(this, this, mainLayout, itemBasicManager);
			hintChecker = new ChurchHintChecker(stageBasicManager, itemBasicManager);
			hintFree = ChurchHintData.DATA_HINT_FREE;
			hintPay = ChurchHintData.DATA_HINT_PAY;

			soundDirectoryStageName = "4th";
			stageBGM = R.raw.stage2;
			break;
		}

		//stage_novelの作成クラス
		novelView = new NovelView(this, mainLayout, stageNum);

		// The link between the item and stage managers is set here, after both exist, and the item
		// layout is raised above its siblings in mainLayout.
		itemBasicManager.setStageManager(stageBasicManager);
		itemBasicManager.itemLayout.bringToFront();
		// ゲームオプションの作成クラス
		gameOptionView = new GameOptionView(this, mainLayout, novelView, hintChecker, hintFree, hintPay, mGOPurchaseDialog);

		stageBasicManager.setNovelView(novelView);
		// The single option button layout owned by GameOptionView is shared with both the novel
		// view and the stage manager.
		novelView.setOptionButtonLayout(gameOptionView.optionButtonLayout);
		stageBasicManager.setOptionButtonLayout(gameOptionView.optionButtonLayout);

		// finalize sets soundBase to null, so after a stage-to-stage switch it is fetched and
		// initialised again here.
		if(soundBase == null) {
			soundBase = SoundBase.getInstance();
			soundBase.init(this, null);
		}
		//ステージに合わせ、bgmと各種サウンドをセット
		soundBase.playBgm(stageBGM, true);

		//SoundBaseから各種サウンドファイルパスを取得
		baseSoundFiles = soundBase.getSoundData("base");
		stageSoundFiles = soundBase.getSoundData(soundDirectoryStageName);
		//baseとステージの各種サウンドファイルパスをマージ
		allSoundFile = new String[baseSoundFiles.length + stageSoundFiles.length];
		int destPos = 0;
		System.arraycopy(baseSoundFiles, 0, allSoundFile, destPos, baseSoundFiles.length);
		destPos += baseSoundFiles.length;
		System.arraycopy(stageSoundFiles, 0, allSoundFile, destPos, stageSoundFiles.length);
		//全パスをSoundBaseにセット
		soundBase.initSESoundFiles(allSoundFile);

		// The stage manager gets SoundBase only after the sound effects are registered.
		stageBasicManager.setSoundBase(soundBase);
	}

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back key-down is always consumed, so Back never finishes this activity. It closes an
        // open log first, otherwise an open menu, and does nothing else; key-up events still reach
        // super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            switch (event.getKeyCode()) {

            case KeyEvent.KEYCODE_BACK:
            	//戻るボタンの時、手を加える部分
            	if (gameOptionView != null) {
            		if (gameOptionView.logFlag) { // GameOptionViewのLogを開いているなら閉じる
            			// Log消す
            			gameOptionView.removeLog();
            			gameOptionView.logFlag = false;
            		} else if (gameOptionView.menuFlag) { //GameOptionViewをすでに表示しているならば閉じる
            			gameOptionView.removeMenu();
            			gameOptionView.menuFlag = false;
            		}
            	}
            	return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 200 finishes the activity. Any other result is offered to the billing
		// wrapper for each dialog that is showing, and if the wrapper does not handle it, that
		// dialog's progress display is stopped.
		if (requestCode == 200) {
			this.finalize();
			finish();
		} else {
			if (mGOPurchaseDialog != null
					&& mGOPurchaseDialog.isShowing()
					&& mGOCompleteCheckPurchaseListener != null
					&& !InAppBillingWrapper.getInstance(MainActivity.this, mGOCompleteCheckPurchaseListener)
							.handleInAppResult(requestCode, resultCode, data)) {
				if (mGOPurchaseDialog != null) {
					mGOPurchaseDialog.stopProgress();
				}
			}
			if (mNSPurchaseDialog != null
					&& mNSPurchaseDialog.isShowing()
					&& mNSCompleteCheckPurchaseListener != null
					&& !InAppBillingWrapper.getInstance(MainActivity.this, mNSCompleteCheckPurchaseListener)
							.handleInAppResult(requestCode, resultCode, data)) {
				if (mNSPurchaseDialog != null) {
					mNSPurchaseDialog.stopProgress();
				}
			}
		}
	}

	/**
	 * Builds a dialog that cannot be cancelled, whose OK button only closes it.
	 */
	private void showErrorDialog(Context context, String title, String msg) {
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(msg);
		alertDialogBuilder.setPositiveButton("OK", null);
		alertDialogBuilder.setCancelable(false);
		final AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}


	/**
	 * Creates the next-stage dialog with PURCHASE_STAGE on first use and reuses it afterwards; if
	 * it is already showing, nothing happens.
	 */
	public void showNSPurchaseDialog(){
		if (mNSPurchaseDialog != null && !mNSPurchaseDialog.isShowing()) {
			mNSPurchaseDialog.show();
		} else if (mNSPurchaseDialog == null) {
			mNSPurchaseDialog = new PurchaseDialog(this, PurchaseDialog.PURCHASE_STAGE);
			mNSPurchaseDialog.setPurchaseDialogOnClickListener(mNSPurchaseDialogOnClickListener);
			mNSPurchaseDialog.show();
		}
	}

	/**
	 * Same lazy pattern for the game-option dialog; a GameOptionView built before the first call
	 * holds a null reference.
	 */
	public void showGOPurchaseDialog(){
		if (mGOPurchaseDialog != null && !mGOPurchaseDialog.isShowing()) {
			mGOPurchaseDialog.show();
		} else if (mGOPurchaseDialog == null) {
			// The hint type is the game-option dialog and the stage type the next-stage dialog;
			// each keeps its own listener.
			mGOPurchaseDialog = new PurchaseDialog(this, PurchaseDialog.PURCHASE_HINT);
			mGOPurchaseDialog.setPurchaseDialogOnClickListener(mGOPurchaseDialogOnClickListener);
			mGOPurchaseDialog.show();
		}
	}

	public void setNextStagePurchaseListener(NextStageView.NextStagePurchaseListener nextStagePurchaseListener) {
		mNextStagePurchaseListener = nextStagePurchaseListener;
	}

	public GameOptionView getGameOptionView(){
		return gameOptionView;
	}

	/**
	 * Activityクラス破棄メソッド
	 * 各種クラスをインスタンス破棄、GC依頼を実装する。
	 */
	@Override
    public void finalize()
    {
    	// Called directly from onCreate, loadStage and onActivityResult. It disposes the stage,
    	// item and option objects through their own finalize, drops novelView and soundBase, and
    	// requests GC; the private loadStage can rebuild everything afterwards.
    	if (stageBasicManager != null) {
    		stageBasicManager.finalize();
    		stageBasicManager = null;
    	}
    	if (itemBasicManager != null) {
        	itemBasicManager.finalize();
        	itemBasicManager = null;
    	}
    	novelView = null;
    	soundBase = null;
    	if (gameOptionView != null) {
			gameOptionView.finalize();
			gameOptionView = null;
    	}
    	System.gc();
    }

}
