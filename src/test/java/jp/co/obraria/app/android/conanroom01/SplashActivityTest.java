/*
 * Robolectric tests that drive SplashActivity from a launcher start, through the splash and title
 * animations, into the five-page stage select, its purchase dialogs and the hand-off to
 * MainActivity. Each test builds its screen with launch() or stageSelect(), then acts with
 * Play.tap and advances the main looper's clock with Play.idle, so timings are virtual
 * milliseconds rather than wall time. TestHosts.install runs before each test and TestHosts.reset
 * after it, so ConstBase's purchase flags start false and the game server's access log starts
 * empty in every test.
 */
package jp.co.obraria.app.android.conanroom01;

import static jp.co.obraria.app.android.conanroom01.Play.idle;
import static jp.co.obraria.app.android.conanroom01.Play.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageView;

import java.time.Duration;

import jp.co.obraria.app.android.conanroom01.base.CustomWebView;
import jp.co.obraria.app.android.conanroom01.base.PurchaseDialog;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.util.CustomViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	// SplashActivity's ids for the views it builds in code
	private static final int PURCHASE_BUTTON_ID = 100000;
	private static final int TITLE_BUTTON_ID = 200000;
	/**
	 * Stage buttons take consecutive ids from this base, so stage(activity, 2) looks up 30030002.
	 */
	private static final int STAGE_BUTTON_ID = 30030000;

	@Before
	public void setUp() throws Exception {
		// Must run before the activity is built, because the activity's first requests and billing
		// bind go to the hosts configured here.
		TestHosts.install();
	}

	@After
	public void tearDown() {
		// Drops the billing singleton and clears purchase flags, so the next test binds afresh and
		// sees stages 2 to 4 locked again.
		TestHosts.reset();
	}

	/** The launcher's start reaches the title: the start button shows after the splash delay. */
	@Test
	public void launchReachesTitle() {
		SplashActivity activity = launch();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.start_button).getVisibility());
	}

	@Test
	public void splashGivesWayToAnimatedTitleAfterItsDelay() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
		// At 2.9 s the splash is still up and the title parts are still invisible; 2900 + 7100
		// adds up to the same 10 s that launch() idles for.
		idle(2900);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.splash_top).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.title_base).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.logo).getVisibility());

		// splash fades out, title fades in, the logo scales up; at its end the start button blinks
		idle(7100);
		assertEquals(View.GONE, activity.findViewById(R.id.splash_top).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.title_base).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.logo).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.start_button).getVisibility());
		Animation blink = activity.findViewById(R.id.start_button).getAnimation();
		assertEquals(Animation.INFINITE, blink.getRepeatCount());
		assertEquals(Animation.REVERSE, blink.getRepeatMode());
		WebView info = activity.findViewById(R.id.splash_webview);
		assertEquals(View.VISIBLE, info.getVisibility());
		assertEquals("http://sp.app-portal.example/cms/cms_top.php?key1=26&key2=5",
				shadowOf(info).getLastLoadedUrl());
	}

	@Test
	public void termsButtonOpensWebOverlayAndATapFadesItOut() {
		SplashActivity activity = launch();
		ViewGroup splashBase = activity.findViewById(R.id.splash_base);
		tap(activity.findViewById(R.id.cy_button));
		// The terms overlay is appended as the last child of splash_base; inside it, child 0 is
		// the WebView and child 1 the close button.
		CustomWebView terms = (CustomWebView) splashBase.getChildAt(splashBase.getChildCount() - 1);
		assertEquals("http://sp.app-portal.example/androidapps/",
				shadowOf((WebView) terms.getChildAt(0)).getLastLoadedUrl());

		tap(terms.getChildAt(1)); // its close button
		// 400 ms lets the fade-out finish, after which the overlay is both detached and set to
		// GONE.
		idle(400);
		assertNull(terms.getParent());
		assertEquals(View.GONE, terms.getVisibility());
	}

	@Test
	public void startShowsTheStageSelectWithFivePages() {
		SplashActivity activity = stageSelect();
		assertEquals(View.GONE, activity.findViewById(R.id.splash_base).getVisibility());
		// A stage button sits in a page view whose parent is the pager, hence the two getParent()
		// steps.
		CustomViewPager pager = (CustomViewPager) ((View) stage(activity, 0).getParent()).getParent();
		assertEquals(5, pager.getAdapter().getCount());
		for (int n = 0; n < 5; n++) {
			assertTrue(stage(activity, n).isEnabled());
		}
		assertTrue(activity.findViewById(TITLE_BUTTON_ID).isEnabled());
		assertTrue(activity.findViewById(PURCHASE_BUTTON_ID).isEnabled());
	}

	@Test
	public void lockedStageOpensPurchaseDialog() {
		SplashActivity activity = stageSelect();
		// Stages 2 to 4 stay locked because install left ConstBase.isPurchaseStage false; each
		// pass opens the stage-only dialog and checks that closing it re-enables the stage
		// buttons, with stage 0 standing for all of them.
		for (int n = 2; n <= 4; n++) {
			tap(stage(activity, n));
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog instanceof PurchaseDialog && dialog.isShowing());
			assertNotNull(dialog.findViewById(R.drawable.buystage_button));
			assertNull(dialog.findViewById(R.drawable.buyhint_button));
			assertFalse(stage(activity, 0).isEnabled());
			tap(dialog.findViewById(R.drawable.closepopup_button));
			assertFalse(dialog.isShowing());
			assertTrue(stage(activity, 0).isEnabled());
		}
	}

	@Test
	public void openStage_firstTapSelects_secondTapOpensDoorThenStartsIt() {
		SplashActivity activity = stageSelect();
		CustomViewPager pager = (CustomViewPager) ((View) stage(activity, 0).getParent()).getParent();
		// The swipe moves the pager from page 0 to page 1, the page holding stage 1.
		swipeLeft(pager);
		assertEquals(1, pager.getCurrentItem());

		tap(stage(activity, 1));
		BitmapDrawable shown = (BitmapDrawable) stage(activity, 1).getDrawable();
		// Bitmap.sameAs also compares pixel configs, so the reference images are decoded as
		// RGB_565 to match the displayed bitmap.
		BitmapFactory.Options rgb565 = new BitmapFactory.Options();
		rgb565.inPreferredConfig = Bitmap.Config.RGB_565;
		assertTrue(shown.getBitmap().sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.stage1_2, rgb565)));
		assertFalse(shown.getBitmap().sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.stage1, rgb565)));
		// The first tap only selects the stage; nothing has been started yet.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// the door fades for 1 s while its sound (0.5 s here) plays; its end starts the stage
		tap(stage(activity, 1));
		// SoundBase's player is private, so reflection reads which sound it played; the door sound
		// must not loop, since its end is what starts the stage.
		SoundBase.MediaPlayerInner door = ReflectionHelpers.getField(SoundBase.getInstance(), "mMediaPlayerInner");
		assertEquals(R.raw.openingdoor, door.getPlayBgmResId());
		assertFalse(door.isLoop());
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// The page's stage number travels to MainActivity as the "selectstage" extra, with -1
		// meaning it is missing.
		assertEquals(1, started.getIntExtra("selectstage", -1));
	}

	@Test
	public void titleButtonGoesBackToTheTitle() {
		SplashActivity activity = stageSelect();
		tap(activity.findViewById(TITLE_BUTTON_ID));
		// 600 ms covers the fade from the stage select back to the title.
		idle(600);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.splash_base).getVisibility());
		assertTrue(activity.findViewById(R.id.start_button).isEnabled());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.splash_webview).getVisibility());
		// Once the title is back, the stage-select controls are disabled, so hidden buttons ignore
		// taps.
		assertFalse(stage(activity, 0).isEnabled());
		assertFalse(activity.findViewById(TITLE_BUTTON_ID).isEnabled());
		assertFalse(activity.findViewById(PURCHASE_BUTTON_ID).isEnabled());
	}

	@Test
	public void purchaseButtonOpensTheFullPurchaseDialog() {
		SplashActivity activity = stageSelect();
		tap(activity.findViewById(PURCHASE_BUTTON_ID));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof PurchaseDialog && dialog.isShowing());
		// Unlike the locked-stage dialog, the full dialog also offers hint purchase and restore.
		for (int id : new int[] {R.drawable.buystage_button, R.drawable.buyhint_button,
				R.drawable.restore_button, R.drawable.closepopup_button}) {
			assertNotNull(dialog.findViewById(id));
		}
	}

	@Test
	public void backKeyDoesNothingOnTitleOrStageSelect() {
		SplashActivity activity = launch();
		// Back on the title does not finish the activity; the second press checks the same on the
		// stage select, which also stays in place.
		pressBack(activity);
		assertFalse(activity.isFinishing());
		tap(activity.findViewById(R.id.start_button));
		idle(600);
		pressBack(activity);
		assertFalse(activity.isFinishing());
		assertEquals(View.GONE, activity.findViewById(R.id.splash_base).getVisibility());
	}

	@Test
	public void accessLogIsSentOnceAtLaunch() throws Exception {
		SplashActivity activity = launch();
		// The access log arrives through the HTTP client's background thread, so waitFor keeps
		// running the looper for up to 10 s until exactly one post has arrived.
		assertTrue(TestHosts.waitFor(() -> TestHosts.server.getAccessLogs().size() == 1));
		tap(activity.findViewById(R.id.start_button));
		idle(600);
		tap(activity.findViewById(TITLE_BUTTON_ID));
		// Real sleep gives a stray second post time to reach the server before the count is
		// checked again; returning to the title must not log again.
		Thread.sleep(300);
		idle(600);
		assertEquals(1, TestHosts.server.getAccessLogs().size());
	}

	/** The launch, then a tap on start and the fade to the stage select. */
	private static SplashActivity stageSelect() {
		SplashActivity activity = launch();
		tap(activity.findViewById(R.id.start_button));
		idle(600);
		return activity;
	}

	private static ImageView stage(SplashActivity activity, int n) {
		return activity.findViewById(STAGE_BUTTON_ID + n);
	}

	/** A finger swipe to the left across the middle of the view: down, three moves, up. */
	private static void swipeLeft(View v) {
		// For a 320-wide view the swipe starts at x 224 with a step of 40, moves to 184, 144 and
		// 104, and lifts at 104, because min(i, 3) caps the travel at three steps (120 px).
		float x = v.getWidth() * 0.7f, y = v.getHeight() / 2f, step = v.getWidth() / 8f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 4; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Events are spaced 20 ms apart from one shared down time, as one continuous gesture.
			MotionEvent e = MotionEvent.obtain(t, t + 20 * i, action, x - step * Math.min(i, 3), y, 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
		// 500 ms lets the pager settle on its new page.
		idle(500);
	}

	/** The back key as the window hands it on: down, then up. */
	private static void pressBack(SplashActivity activity) {
		View decor = activity.getWindow().getDecorView();
		// Dispatching through the decor view sends the key through the window's normal path to the
		// activity's own key handling.
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts SplashActivity as the launcher does and runs its looper past the splash delay. */
	static SplashActivity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
		// Ten virtual seconds cover the splash delay plus the whole title animation, so the start
		// button is already showing and blinking on return.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		return activity;
	}
}
