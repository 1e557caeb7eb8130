/*
 * Builds and runs the in-game option bar: a strip with a menu button and a log button, plus a
 * black full-width panel that shows either the menu or the conversation log. Clicking a button
 * flips menuFlag or logFlag and calls setMenu/removeMenu or setLog/removeLog. Opening a panel
 * removes the other button so only the close image shows, and closing calls setUIButtons to
 * restore both. The menu offers a manual overlay, a hint screen whose free and paid buttons give a
 * start row to the novel view, a dialog that returns to the splash activity, and a four-step
 * volume cycle. The log panel reuses one list view whose adapter reads the shared conversation log
 * array.
 */
package jp.co.obraria.app.android.conanroom01.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.obraria.app.android.conanroom01.MainActivity;
import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.SplashActivity;
import jp.co.obraria.app.android.lib.commons.log.DLog;
import jp.co.obraria.app.android.lib.commons.tracker.TrackerWrapper;

public class GameOptionView implements OnTouchListener {


	int buttonSize = 80;
	int topSpace = 30;
	int sideSpace = 0;

	//定数
	private final int MENU_BUTTON_VIEW_ID = 2000;
	/**
	 * These ids let onTouch tell the two strip buttons apart by View.getId().
	 */
	private final int LOG_BUTTON_VIEW_ID = 3000;

	//オプションレイアウト
	RelativeLayout uiLayout;
	public RelativeLayout optionButtonLayout;
	private RelativeLayout menuLayout;
	private RelativeLayout logLayout;

	//ボタンView関連のインスタンス
	public boolean menuFlag = false;
	/**
	 * menuFlag and logFlag record whether each panel is open; the click listeners read them to
	 * choose between opening and closing, then flip them.
	 */
	public boolean logFlag = false;
	private JpgCustomImageButton menuButtonView;
	private JpgCustomImageButton logButtonView;
	private PngCustomImageView menuBackView;
	private PngCustomImageView logBackView;
	private RelativeLayout.LayoutParams rrlp;
	private RelativeLayout.LayoutParams lrlp;
	private ListView logListView;
	private ImageButton manualButton;
	private ImageButton hintButton;
	private ImageButton topButton;
	private ImageButton bgmButton;

	/**
	 * Scales positions laid out on a 1136-pixel-tall design to this device; at a height of 1920,
	 * scale is about 1.690.
	 */
	float scale = ConstBase.THIS_PHONE_HEIGHT / 1136.0f;

	//その他
	Context mContext;
	/**
	 * Holds the smallest screen width in dp. It is 0 below API 13, so sw < 600 is then always true
	 * and the padding on each button is cleared.
	 */
	final int sw;

	public NovelView mNovelView;
	String mHintFree[][];
	String mHintPay[][];
	HintChecker mHintChecker;

	PurchaseDialog mPurchaseDialog;

	//音声再生
	private SoundBase mSoundBase;

	public GameOptionView(Context context, RelativeLayout mainLayout,
			NovelView novelView, HintChecker hintChecker,
			String[][] hintFree, String[][] hintPay, PurchaseDialog purchaseDialog) {

		this.mPurchaseDialog = purchaseDialog;
		this.mContext = context;
		this.mNovelView = novelView;

		if(Build.VERSION.SDK_INT > 12) {
			sw = this.mContext.getResources().getConfiguration().smallestScreenWidthDp;
		} else {
			sw = 0;
		}

		this.mHintFree = hintFree;
		this.mHintPay = hintPay;
		this.mHintChecker = hintChecker;

		mSoundBase = SoundBase.getInstance();

		uiLayout = new RelativeLayout(mContext);
		uiLayout.setBackgroundColor(0xFF000000);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The panel starts hidden and is shown only while the menu or the log is open.
		mainLayout.addView(uiLayout, rlp);
		// Setting even a null listener marks the panel clickable, so taps on the black area are
		// absorbed and do not reach views behind it.
		uiLayout.setOnClickListener(null);

		uiLayout.setVisibility(View.GONE);

		optionButtonLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams menuButtonRlp = new RelativeLayout.LayoutParams(
						ConstBase.SLS_WIDTH,(int)( ConstBase.THIS_PHONE_HEIGHT * 0.079f));
		// The strip sits below the SLS_HEIGHT and IBS_HEIGHT areas plus a margin and 0.4% of the
		// height; at a height of 1136 that extra is 4 px, and the strip is 89 px tall (0.079 of
		// 1136).
		menuButtonRlp.setMargins(
				ConstBase.SIDE_MARGIN,
				ConstBase.SLS_HEIGHT + ConstBase.IBS_HEIGHT + ConstBase.SIDE_MARGIN + (int)(ConstBase.THIS_PHONE_HEIGHT * 0.004f)
				, 0, 0);
		mainLayout.addView(optionButtonLayout, menuButtonRlp);

		menuButtonView = new JpgCustomImageButton(mContext);
		menuButtonView.setId(MENU_BUTTON_VIEW_ID);
		menuButtonView.setOnClickListener(new MenuClickListener());

		logButtonView = new JpgCustomImageButton(mContext);
		logButtonView.setId(LOG_BUTTON_VIEW_ID);
		logButtonView.setOnClickListener(new LogClickListener());

		// The two buttons must be created before this call, because setUIButtons only sets their
		// images and places them.
		setUIButtons();

		//logView
		logListView = new ListView(mContext);
		// A cache color hint of 0 and no divider let the log background image show through behind
		// the rows.
		logListView.setCacheColorHint(0);
		logListView.setDivider(null);
		logListView.setAdapter(new LogListAdapter(mContext));
	}

	/**
	 * Each button is checked for null because finalize sets both fields to null.
	 */
	public void setImageButtonFocusableAndEnabled(boolean enable) {
		if (menuButtonView != null) {
			menuButtonView.setEnabled(enable);
			menuButtonView.setFocusable(enable);
		}
		if (logButtonView != null) {
			logButtonView.setEnabled(enable);
			logButtonView.setFocusable(enable);
		}
	}

	/**
	 * Places the menu button at the left of the strip and the log button flush right. Because
	 * sideSpace is 0, the log button's left margin is SLS_WIDTH minus the scaled 68-unit width.
	 * Each view is removed before it is added, so repeated calls never add a view that still has a
	 * parent, which Android rejects.
	 */
	public void setUIButtons() {
		//Button・・・MENUボタン設定
		menuButtonView.setImageResource(R.drawable.menu_button);

		lrlp = new RelativeLayout.LayoutParams(
				ConstBase.stageSizeWidthIphoneToAndroid(68),(int)( ConstBase.THIS_PHONE_HEIGHT * 0.079f));
		lrlp.setMargins(
				ConstBase.stageSizeWidthIphoneToAndroid(sideSpace),
				0, 0, 0);
		optionButtonLayout.removeView(menuButtonView);
		optionButtonLayout.addView(menuButtonView, lrlp);
		//Button・・・LOGボタン設定
		logButtonView.setImageResource(R.drawable.log_button);

		rrlp = new RelativeLayout.LayoutParams(
				ConstBase.stageSizeWidthIphoneToAndroid(68),(int)( ConstBase.THIS_PHONE_HEIGHT * 0.079f));
		rrlp.setMargins(
				(ConstBase.stageSizeWidthIphoneToAndroid(sideSpace)
				+ ConstBase.SLS_WIDTH - ConstBase.stageSizeWidthIphoneToAndroid(68)),
				0, 0, 0);
		optionButtonLayout.removeView(logButtonView);
		optionButtonLayout.addView(logButtonView, rrlp);
	}

	public void setMenu() {
		// While the menu is open the menu button shows a close image and the log button is taken
		// off the strip. removeMenu puts it back through setUIButtons.
		menuButtonView.setImageResource(R.drawable.close_button1);
		optionButtonLayout.removeView(logButtonView);
		uiLayout.setVisibility(View.VISIBLE);

		RelativeLayout.LayoutParams rlp
		= new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);


		// A new menuLayout is built on each opening. Everything the menu adds, including the
		// manual overlay and the hint screen, goes into it, so removeMenu clears all of it by
		// removing this one layout.
		menuLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams rlpd = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		uiLayout.addView(menuLayout, rlpd);

		//menubackground
		menuBackView = new PngCustomImageView(mContext);
		menuBackView.setImageResource(R.drawable.menuback);
		menuBackView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		menuLayout.addView(menuBackView, rlp);


		//Button                          部分

		//manual                            部分
		manualButton = new ImageButton(mContext);
		manualButton.setImageResource(R.drawable.manual_button);
		manualButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		if(sw < 600) {
			manualButton.setPadding(0, 0, 0, 0);
		}
		manualButton.setBackgroundDrawable(null);

		manualButton.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick(View v) {

				//GoogleAnalytics
				TrackerWrapper.sendEvent(ConstBase.GA_MAIN_ACTIVITY_CATEGORY,
						ConstBase.GA_BUTTON_ACTION,
						ConstBase.GA_MENU_TUTORIAL_BUTTON_LABEL, 1L);

				//bottonをタップ不可にする
				v.setEnabled(false);
				// hintButton and topButton are not created until later in setMenu. This works
				// because the handler runs only on a click, after setMenu has finished.
				hintButton.setEnabled(false);
				topButton.setEnabled(false);

				PngCustomImageView menuBackView = new PngCustomImageView(mContext);
				menuBackView.setImageResource(R.drawable.manual);
				menuBackView.setScaleType(ImageView.ScaleType.FIT_CENTER);

				// The overlay reuses the full-size rlp from setMenu, so it covers the whole menu,
				// including the menu buttons below it.
				menuLayout.addView(menuBackView, rlp);

				// BACKボタンをフロントに持ってくる
				menuButtonView.bringToFront();

			}

		});

		// All menu buttons are two thirds of the phone width, with a 450:110 aspect ratio. With a
		// width of 720, 720 / 6 * 4 = 480 and the height is 480 / 450 * 110 = 117.
		RelativeLayout.LayoutParams manualButtonrlp
		= new RelativeLayout.LayoutParams(ConstBase.THIS_PHONE_WIDTH / 6 * 4, (int)((ConstBase.THIS_PHONE_WIDTH / 6 * 4) / 450f * 110f));
		// The four buttons are spaced by eighths of the height, at 2/8, 3/8, 4/8 and 5/8. At a
		// height of 1136 their top margins are 284, 426, 568 and 710.
		manualButtonrlp.setMargins(0, ConstBase.THIS_PHONE_HEIGHT / 8 * 2, 0, 0);
		manualButtonrlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		menuLayout.addView(manualButton, manualButtonrlp);


		//hint                            部分
		hintButton = new ImageButton(mContext);
		hintButton.setImageResource(R.drawable.hint_button);
		hintButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		if(sw < 600) {
			hintButton.setPadding(0, 0, 0, 0);
		}
		hintButton.setBackgroundDrawable(null);
		hintButton.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {

				//hintと書いてあるボタン

				//GOOD_ANAリティクス
				TrackerWrapper.sendEvent(ConstBase.GA_MAIN_ACTIVITY_CATEGORY,
						ConstBase.GA_BUTTON_ACTION,
						ConstBase.GA_MENU_HINT_BUTTON_LABEL, 1L);

				//それぞれのボタンをタップ不可にする
				v.setEnabled(false);
				manualButton.setEnabled(false);
				topButton.setEnabled(false);

				createHintView();
			}

		});

		RelativeLayout.LayoutParams hintButtonrlp
		= new RelativeLayout.LayoutParams(ConstBase.THIS_PHONE_WIDTH / 6 * 4, (int)((ConstBase.THIS_PHONE_WIDTH / 6 * 4) / 450f * 110f));
		hintButtonrlp.setMargins(0, ConstBase.THIS_PHONE_HEIGHT / 8 * 3,0, 0);
		hintButtonrlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		menuLayout.addView(hintButton, hintButtonrlp);


		//return                            部分
		topButton = new ImageButton(mContext);
		topButton.setImageResource(R.drawable.returntotitle_button);
		topButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		if(sw < 600) {
			topButton.setPadding(0, 0, 0, 0);
		}
		topButton.setBackgroundDrawable(null);
		topButton.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {

				//GOOD_ANAリティクス
				TrackerWrapper.sendEvent(ConstBase.GA_MAIN_ACTIVITY_CATEGORY,
						ConstBase.GA_BUTTON_ACTION,
						ConstBase.GA_MENU_TOP_BUTTON_LABEL, 1L);

				//それぞれのボタンをタップ不可にする
				v.setEnabled(false);
				hintButton.setEnabled(false);
				manualButton.setEnabled(false);


				LayoutInflater inflater = (LayoutInflater) mContext.getApplicationContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(R.layout.returntotop_dialog, null);
				// The dialog cannot be cancelled, so the user must pick a button. Only the
				// negative button turns the three menu buttons back on; the positive one leaves
				// the activity.
				AlertDialog.Builder alertDlgBld = new AlertDialog.Builder(mContext);
				alertDlgBld.setView(view);
				alertDlgBld.setPositiveButton(
					mContext.getString(R.string.returntopdialog_positive),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// OKをおしたときのアクション
							//GOOD_ANAリティクス
							TrackerWrapper.sendEvent(ConstBase.GA_MAIN_ACTIVITY_CATEGORY,
									ConstBase.GA_BUTTON_ACTION,
									ConstBase.GA_RETURN_TO_TOP_LABEL, 1L);
							//GOOD_ANAリティクス終わり

							Intent intent = new Intent(mContext, SplashActivity.class);
							// The extra and request code 200 mark this start as coming from the
							// game. The cast requires mContext to be a MainActivity.
							intent.putExtra(ConstBase.FROM_MAINACTIVITY_KEY, true);
							((MainActivity)mContext).startActivityForResult(intent, 200);
						}
				});
				alertDlgBld.setNegativeButton(
					mContext.getString(R.string.returntopdialog_negative),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							manualButton.setEnabled(true);
							hintButton.setEnabled(true);
							topButton.setEnabled(true);
						}
				});
				alertDlgBld.setCancelable(false);
				alertDlgBld.create().show();

			}

		});

		RelativeLayout.LayoutParams topButtonrlp
		= new RelativeLayout.LayoutParams(ConstBase.THIS_PHONE_WIDTH / 6 * 4, (int)((ConstBase.THIS_PHONE_WIDTH / 6 * 4) / 450f * 110f));
		topButtonrlp.setMargins(0, ConstBase.THIS_PHONE_HEIGHT / 8 * 4,0, 0);
		topButtonrlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		menuLayout.addView(topButton, topButtonrlp);

		//Volume                            部分
		bgmButton = new ImageButton(mContext);
		bgmButton.setImageResource(getVolumeResId());
		bgmButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		if(sw < 600) {
			bgmButton.setPadding(0, 0, 0, 0);
		}
		bgmButton.setBackgroundDrawable(null);
		bgmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each click steps the volume MIN → MAX → 2 → 1 → MIN. A volume that matches none
				// of the four constants is left unchanged.
				float volume = mSoundBase.getSoundVolume();

				if(volume == SoundBase.VOLUME_MIN) {
					mSoundBase.setSoundVolume(SoundBase.VOLUME_MAX);
				} else if(volume == SoundBase.VOLUME_MAX) {
					mSoundBase.setSoundVolume(SoundBase.VOLUME_2);
				} else if(volume == SoundBase.VOLUME_2) {
					mSoundBase.setSoundVolume(SoundBase.VOLUME_1);
				} else if(volume == SoundBase.VOLUME_1) {
					mSoundBase.setSoundVolume(SoundBase.VOLUME_MIN);
				}

				((ImageButton)arg0).setImageResource(getVolumeResId());

			}
		});

		RelativeLayout.LayoutParams volumeButtonrlp
		= new RelativeLayout.LayoutParams(ConstBase.THIS_PHONE_WIDTH / 6 * 4, (int)((ConstBase.THIS_PHONE_WIDTH / 6 * 4) / 450f * 110f));
		volumeButtonrlp.setMargins(0, ConstBase.THIS_PHONE_HEIGHT / 8 * 5,0, 0);
		volumeButtonrlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		menuLayout.addView(bgmButton, volumeButtonrlp);

		// The panel is raised first and the strip last, so the close button stays above the menu.
		uiLayout.bringToFront();
		optionButtonLayout.bringToFront();

	}

	/**
	 * Maps the current volume to one of four icons. Any unmatched value falls back to volume3, the
	 * same icon used for VOLUME_MAX.
	 */
	private int getVolumeResId() {
		float volume = mSoundBase.getSoundVolume();
		int resId = R.drawable.volume3;

		if(volume == SoundBase.VOLUME_MIN) {
			resId = R.drawable.volume0;
		} else if(volume == SoundBase.VOLUME_1) {
			resId = R.drawable.volume1;
		} else if(volume == SoundBase.VOLUME_2) {
			resId = R.drawable.volume2;
		} else if(volume == SoundBase.VOLUME_MAX) {
			resId = R.drawable.volume3;
		}

		return resId;
	}

	public void removeMenu() {
		uiLayout.setVisibility(View.GONE);
		// Removing the menu button here lets setUIButtons re-add it, with its normal image, next
		// to the log button.
		optionButtonLayout.removeView(menuButtonView);

		// menuLayout is replaced by the next setMenu, so removing it from uiLayout also drops any
		// manual overlay or hint screen stacked inside it.
		menuLayout.removeView(menuBackView);
		uiLayout.removeView(menuLayout);
		setUIButtons();
	}

	public void setLog() {
		// This mirrors setMenu: the log button shows a close image and the menu button is taken
		// off the strip until removeLog.
		logButtonView.setImageResource(R.drawable.close_button2);
		optionButtonLayout.removeView(menuButtonView);
		uiLayout.setVisibility(View.VISIBLE);

		RelativeLayout.LayoutParams rlp
		= new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);

		logLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams rlpd = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		uiLayout.addView(logLayout, rlpd);

		//logbackground
		logBackView = new PngCustomImageView(mContext);
		logBackView.setImageResource(R.drawable.logback);

		logBackView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		logLayout.addView(logBackView, rlp);

		//LogText
		logListView.setSelection(ConstBase.ConversationLogArray.length - 1);

		// makeTextRlp(360, 320, 220, 180) gives a box of 1.125 × SLS_WIDTH by about 0.667 ×
		// SLS_HEIGHT. Its left and right margins are SIDE_MARGIN plus 0.125 × SLS_WIDTH, and its
		// top margin is 0.375 × SLS_HEIGHT.
		logLayout.addView(logListView, makeTextRlp(360, 320, 220, 180));

		uiLayout.bringToFront();
		optionButtonLayout.bringToFront();

	}

	public void removeLog() {
		uiLayout.setVisibility(View.GONE);
		optionButtonLayout.removeView(logButtonView);

		logLayout.removeView(logBackView);
		// The same logListView is used every time the log opens. It must be detached from this
		// logLayout so that the next setLog can add it to a new one.
		logLayout.removeView(logListView);
		uiLayout.removeView(logLayout);
		setUIButtons();
	}

	/**
	 * Stacks a hint background and two buttons inside the open menuLayout. The new buttons are
	 * stored in the hintButton and manualButton fields, so from here on every handler that enables
	 * or disables those fields acts on the free-hint and paid-hint buttons. topButton still refers
	 * to the hidden return button.
	 */
	private void createHintView() {

		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);

		ImageView menuBackView = new ImageView(mContext);
		menuBackView.setImageResource(R.drawable.hintback);
		menuBackView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		menuLayout.addView(menuBackView, rlp);

		//Button・・・個別ボタン設定
		hintButton = new ImageButton(mContext);
		hintButton.setImageResource(R.drawable.hintfree_button);
		hintButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		if(sw < 600) {
			hintButton.setPadding(0, 0, 0, 0);
		}
		hintButton.setBackgroundDrawable(null);
		hintButton.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {


				//GOOD_ANAリティクス
				TrackerWrapper.sendEvent(ConstBase.GA_MAIN_ACTIVITY_CATEGORY,
						ConstBase.GA_BUTTON_ACTION,
						ConstBase.GA_MENU_NORMAL_HINT_BUTTON_LABEL, 1L);

				if(ConstBase.hintFlag) {
					// Closing the menu here does not go through MenuClickListener, so menuFlag is
					// cleared by hand to keep the next menu click opening the menu.
					removeMenu();
					menuFlag = false;

					// checkHintNumNow runs before the search because the loop below reads
					// ConstBase.hintNumNow.
					mHintChecker.checkHintNumNow();

					// Rows whose first column is "" separate the hint groups. blankCnt starts at
					// -1, so the first blank row counts as group 0. The loop stops on the blank
					// row whose count equals hintNumNow, and the hint starts on the row after it.
					// Example: with rows ["", a, b, "", c] and hintNumNow 0, i = 0 and the hint
					// starts at 1; with hintNumNow 1, i = 3 and it starts at 4. If no blank row
					// matches, i ends at length and no hint starts.
					int i;
					int blankCnt = -1;
					for(i = 0; i < mHintFree.length; i++) {
						if(mHintFree[i][0].equals("")) {
							blankCnt++;
						}
						if(ConstBase.hintNumNow == blankCnt) {
							break;
						}
					}

					// No hint starts when the match is the last row or no blank row matches.
					if(i + 1 < mHintFree.length) {
						mNovelView.startHint(i + 1, false);
					}

				} else if(!ConstBase.hintFlag) {
					//それぞれのボタンをタップ不可にする
					v.setEnabled(false);
					hintButton.setEnabled(false);
					manualButton.setEnabled(false);

					LayoutInflater inflater = (LayoutInflater)
							mContext.getApplicationContext()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View view = inflater.inflate(R.layout.cantusefreehint_dialog, null);
					AlertDialog.Builder alertDlgBld = new AlertDialog.Builder(mContext);
					alertDlgBld.setView(view);

					// Returning from this dialog turns the hint buttons and topButton back on. The
					// menu stays open, so the user can pick again or close the menu.
					alertDlgBld.setNegativeButton("ＯＫ",
						new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							manualButton.setEnabled(true);
							hintButton.setEnabled(true);
							topButton.setEnabled(true);
						}
					});
					alertDlgBld.setCancelable(false);
					alertDlgBld.create().show();
				}
			}
		});

		RelativeLayout.LayoutParams hintButtonrlp
		= new RelativeLayout.LayoutParams(ConstBase.THIS_PHONE_WIDTH / 6 * 4, (int)((ConstBase.THIS_PHONE_WIDTH / 6 * 4) / 450f * 110f));
		// The free and paid hint buttons are placed on the 1136-tall design at 475 and 765. At a
		// height of 1920 their top margins become 802 and 1292.
		hintButtonrlp.setMargins(0, (int)(475 * scale), 0, 0);
		hintButtonrlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		menuLayout.addView(hintButton, hintButtonrlp);

		//Button・・・特殊ボタン設定
		manualButton = new ImageButton(mContext);
		manualButton.setImageResource(R.drawable.hintpaid_button);
		manualButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		if(sw < 600) {
			manualButton.setPadding(0, 0, 0, 0);
		}
		manualButton.setBackgroundDrawable(null);
		manualButton.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {

				//GOOD_ANAリティクス
				TrackerWrapper.sendEvent(ConstBase.GA_MAIN_ACTIVITY_CATEGORY,
						ConstBase.GA_BUTTON_ACTION,
						ConstBase.GA_MENU_SPECIAL_HINT_BUTTON_LABEL, 1L);

				// Without a purchase, the paid button only opens the purchase dialog through
				// MainActivity and leaves the menu open.
				if(!ConstBase.isPurchaseHint) {

					((MainActivity)mContext).showGOPurchaseDialog();

				} else {
					if(ConstBase.hintFlag) {
						removeMenu();
						menuFlag = false;

						mHintChecker.checkHintNumNow();

						int i;
						int blankCnt = -1;
						// This is the same blank-row search as for free hints, run over the paid
						// table, and it passes true to startHint.
						for(i = 0; i < mHintPay.length; i++) {
							if(mHintPay[i][0].equals("")) {
								blankCnt++;
							}
							if(ConstBase.hintNumNow == blankCnt) {
								break;
							}
						}

						if(i + 1 < mHintPay.length) {
							mNovelView.startHint(i + 1, true);
						}



					} else if(!ConstBase.hintFlag) {

						//それぞれのボタンをタップ不可にする
						v.setEnabled(false);
						hintButton.setEnabled(false);
						manualButton.setEnabled(false);

						LayoutInflater inflater = (LayoutInflater)
								mContext.getApplicationContext()
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View view = inflater.inflate(R.layout.cantusepayhint_dialog, null);
						AlertDialog.Builder alertDlgBld = new AlertDialog.Builder(mContext);
						alertDlgBld.setView(view);
						alertDlgBld.setNegativeButton("ＯＫ",
							new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								manualButton.setEnabled(true);
								hintButton.setEnabled(true);
								topButton.setEnabled(true);
							}
						});
						alertDlgBld.setCancelable(false);
						alertDlgBld.create().show();
					}


				}

			}
		});

		RelativeLayout.LayoutParams hintpaidButtonrlp
		= new RelativeLayout.LayoutParams(ConstBase.THIS_PHONE_WIDTH / 6 * 4, (int)((ConstBase.THIS_PHONE_WIDTH / 6 * 4) / 450f * 110f));
		hintpaidButtonrlp.setMargins(0, (int)(765 * scale),0, 0);
		hintpaidButtonrlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		menuLayout.addView(manualButton, hintpaidButtonrlp);

		// The strip is raised again so the close button stays above the newly added hint screen.
		optionButtonLayout.bringToFront();

	}

	/**
	 * On ACTION_UP, toggles the menu or the log by the touched view's id, in the same way as the
	 * click listeners. It returns false so the touch is not consumed and later handlers, such as
	 * click listeners, still see the event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent m) {
		DLog.v("GameOptionView", "onTouch()");
		if(m.getAction() == MotionEvent.ACTION_UP)
		{
			if(v.getId() == MENU_BUTTON_VIEW_ID)
			{
				if(!menuFlag)
				{
					setMenu();
				}
				else
				if(menuFlag)
				{
					removeMenu();
				}
				menuFlag = !menuFlag;
			}
			else
			if(v.getId() == LOG_BUTTON_VIEW_ID)
			{
				if(!logFlag)
				{
					setLog();
				}
				else
				if(logFlag)
				{
					removeLog();
				}
				logFlag = !logFlag;
			}
		}
		return false;
	}

	//相対レイアウトを作成する関数
	public RelativeLayout.LayoutParams makeTextRlp(int width, int height,
		int posX, int posY)
	{
		float fWidth = width / 320.0f;
		float fHeight = height / 480.0f;
		float fPosX = (posX - (width / 2.0f)) / 320.0f;
		float fPosY = posY / 480.0f;

		DLog.d("fPos", "width:" + String.valueOf(fWidth)
				+ "height:" + String.valueOf(fHeight)
				+ "PosX:" + String.valueOf(fPosX)
				+ "PosY:" + String.valueOf(fPosY));

		int viewWidth = (int)(ConstBase.SLS_WIDTH * fWidth);
		int viewHeight = (int)(ConstBase.SLS_HEIGHT * fHeight);
		int viewPosX = (int)(ConstBase.SLS_WIDTH * fPosX);
		int viewPosY = (int)(ConstBase.SLS_HEIGHT * fPosY);

		DLog.d("ItemPos", "width:" + String.valueOf(viewWidth)
				+ "height:" + String.valueOf(viewHeight)
				+ "PosX:" + String.valueOf(viewPosX)
				+ "PosY:" + String.valueOf(viewPosY));

		RelativeLayout.LayoutParams mrlp =
			new RelativeLayout.LayoutParams(viewWidth, viewHeight);
		mrlp.setMargins(ConstBase.SIDE_MARGIN + viewPosX, viewPosY,
				ConstBase.SIDE_MARGIN + viewPosX, 0);
		return mrlp;
	}



	public class MenuClickListener implements OnClickListener
	{
		@Override
		public void onClick(View v) {
			// The click sound plays on every press, but the analytics event is sent only when the
			// panel opens.
			SoundBase.getInstance().playSESoundFile("click.ogg", null);
			if(!menuFlag)
			{
				//GAアナリティクス
				TrackerWrapper.sendEvent(ConstBase.GA_MAIN_ACTIVITY_CATEGORY,
						ConstBase.GA_BUTTON_ACTION,
						ConstBase.GA_MENU_BUTTON_LABEL, 1L);
				setMenu();
			}
			else
			if(menuFlag)
			{
				removeMenu();
			}
			// The flag is flipped after setMenu or removeMenu has run, so during those calls it
			// still holds the old state.
			menuFlag = !menuFlag;
		}
	}

	public class LogClickListener implements OnClickListener
	{
		@Override
		public void onClick(View v) {
			SoundBase.getInstance().playSESoundFile("click.ogg", null);
			if(!logFlag)
			{
				//GAアナリティクス
				TrackerWrapper.sendEvent(ConstBase.GA_MAIN_ACTIVITY_CATEGORY,
						ConstBase.GA_BUTTON_ACTION,
						ConstBase.GA_LOG_BUTTON_LABEL, 1L);
				setLog();
			}
			else
			if(logFlag)
			{
				removeLog();
			}
			logFlag = !logFlag;
		}
	}

	/**
	 * Feeds the log list from ConstBase.ConversationLogArray. The rows are display only because
	 * isEnabled returns false for each position.
	 */
	public class LogListAdapter extends BaseAdapter {
		private Context llaContext;

		public LogListAdapter(Context context) {
			llaContext = context;
		}

		@Override
		public int getCount() {
			// The log always shows exactly 10 rows, so ConversationLogArray must hold at least 10
			// entries.
			return ConstBase.LOG_MAX;
		}

		@Override
		public Object getItem(int position) {
			// getItem reads the array at position directly, while getView reads at 9 - position.
			return ConstBase.ConversationLogArray[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView logTextView;
			// A recycled row is reused as a TextView, so this adapter must only ever create
			// TextViews.
			if(convertView == null) {
				logTextView = new TextView(llaContext);
			} else {
				logTextView = (TextView)convertView;
			}

			// Rows are read in reverse: position 0 shows index 9 and position 9 shows index 0. The
			// newlines on each side add vertical space around every entry.
			logTextView.setText("\n" + ConstBase.ConversationLogArray[9 - position] + "\n");

			// Colour alternates by row: even positions are red and odd positions are blue.
			if(position % 2 == 0) {
				logTextView.setTextColor(0xFFFF0000);
			} else if(position % 2 == 1) {
				logTextView.setTextColor(0xFF0000FF);
			}

			logTextView.setTextSize(14);
			return logTextView;
		}
	}

	/**
	 * Clears the drawables on each image view, empties the menu and log layouts, and sets the view
	 * and layout-param fields to null.
	 */
	@Override
	public void finalize()
	{
		if (menuButtonView!=null) {
			menuButtonView.setImageDrawable(null);
			menuButtonView = null;
		}
		if (logButtonView!=null) {
			logButtonView.setImageDrawable(null);
			logButtonView=null;
		}
		if (menuBackView!=null) {
			menuBackView.setImageDrawable(null);
			menuBackView=null;
		}
		if (logBackView!=null) {
			logBackView.setImageDrawable(null);
			logBackView=null;
		}
		if (logListView!=null) {
			logListView=null;
		}

		rrlp=null;
		lrlp=null;
		if (menuLayout!=null) {
			menuLayout.removeAllViews();
			menuLayout=null;
		}
		if (logLayout!=null) {
			logLayout.removeAllViews();
			logLayout=null;
		}
		if (manualButton!=null) {
			manualButton.setImageDrawable(null);
			manualButton=null;
		}

		if (hintButton!=null) {
			hintButton.setImageDrawable(null);
			hintButton=null;
		}
		if (topButton!=null) {
			topButton.setImageDrawable(null);
			topButton=null;
		}
		if (bgmButton!=null) {
			bgmButton.setImageDrawable(null);
			bgmButton=null;
		}
	}

}
