package jp.co.obraria.app.android.conanroom01.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import jp.co.obraria.app.android.conanroom01.MainActivity;
import jp.co.obraria.app.android.conanroom01.Play;
import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.SplashActivity;
import jp.co.obraria.app.android.conanroom01.TestHosts;
import jp.co.obraria.app.android.conanroom01.base.item.ItemView;
import jp.co.obraria.app.android.conanroom01.base.opengl.BackgroundImageSurfaceView;
import jp.co.obraria.app.android.conanroom01.entrancestage.ConfirmManualParts;
import jp.co.obraria.app.android.conanroom01.entrancestage.EntranceConst;
import jp.co.obraria.app.android.conanroom01.entrancestage.EntranceHintData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stage 1 with its how-to page dismissed; the menu, hint, log, sound and touch handling of the
 * option bar.
 */
@RunWith(RobolectricTestRunner.class)
public class GameOptionViewTest {

	/** The ids GameOptionView gives its menu and log buttons in the bar under the items. */
	private static final int MENU = 2000, LOG = 3000;

	private MainActivity a;
	private GameOptionView gov;

	@Before
	public void setUp() throws Exception {
		TestHosts.install();
	}

	@After
	public void tearDown() {
		TestHosts.reset();
	}

	/** Stage 1, its how-to page tapped and flicked away (that enables the bar's buttons). */
	private void enterEntrance() {
		a = Play.launchStage(1);
		gov = a.getGameOptionView();
		Play.idle(600);
		// The menu button stays disabled until the how-to page is both tapped and flicked away.
		assertFalse(a.findViewById(MENU).isEnabled());
		ConfirmManualParts manual = Play.find(a, ConfirmManualParts.class);
		Play.tap(manual);
		Play.flickLeft(manual);
		assertTrue(a.findViewById(MENU).isEnabled());
	}

	private <T> T field(String field) {
		return ReflectionHelpers.getField(gov, field);
	}

	private void pressBack() {
		assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** What SoundBase's SoundPool was asked to play. */
	private static List<ShadowSoundPool.Playback> playbacks() {
		// Robolectric's SoundPool shadow adds one entry to playedSounds for each play call.
		SoundPool pool = ReflectionHelpers.getField(SoundBase.getInstance(), "mSoundPool");
		return ReflectionHelpers.getField(Shadow.extract(pool), "playedSounds");
	}

	/** The menu opens over the room, shows the manual, and its volume button cycles the volume. */
	@Test
	public void menuShowsManualAndCyclesVolume() {
		enterEntrance();
		Play.tap(a.findViewById(MENU));
		assertTrue(gov.menuFlag);
		assertEquals(View.VISIBLE, gov.uiLayout.getVisibility());

		// Starting from 1, each tap steps the volume 1 → 0.6 → 0.3 → 0 → 1.
		float[] cycle = {0.6f, 0.3f, 0f, 1f};
		for (float volume : cycle) {
			Play.tap(field("bgmButton"));
			// The key is spelled as the game stores it. The default of -1 fails a missing value,
			// and the delta of 0 needs the exact stored float.
			assertEquals(volume, a.getSharedPreferences("sound_setting", Context.MODE_PRIVATE)
					.getFloat("sound_setting_kay", -1), 0);
		}

		View manual = field("manualButton");
		Play.tap(manual);
		// While the manual shows, its button and the hint button are both disabled.
		assertFalse(manual.isEnabled());
		assertFalse(this.<View>field("hintButton").isEnabled());
		Play.tap(a.findViewById(MENU));
		assertFalse(gov.menuFlag);
		assertEquals(View.GONE, gov.uiLayout.getVisibility());
		// The log button stays in the bar after the menu closes.
		assertNotNull(a.findViewById(LOG));
	}

	/**
	 * The hint page: the free hint tells the hint for how far the room is solved; the special
	 * hint opens the purchase dialog until it is bought.
	 */
	@Test
	public void hintsFollowProgressAndSpecialHintNeedsPurchase() {
		enterEntrance();
		Play.tap(a.findViewById(MENU));
		Play.tap(field("hintButton"));
		// On the hint page the fields hintButton and manualButton hold the free and special hints.
		Play.tap(field("manualButton"));
		// With isPurchaseHint false, the special hint opens the purchase dialog instead of
		// talking.
		assertTrue(ShadowDialog.getLatestDialog() instanceof PurchaseDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();

		Play.tap(field("hintButton"));
		// Telling a hint closes the menu.
		assertEquals(View.GONE, gov.uiLayout.getVisibility());
		Play.talk(a);
		// Slot 0 of ConversationLogArray holds the newest line. Column 2 of a hint row is its
		// text.
		assertEquals(EntranceHintData.DATA_HINT_FREE[1][2], ConstBase.ConversationLogArray[0]);

		// Once the pencil and the handle are found, the free hint moves on to the next one.
		gov.mHintChecker.mItemBase.getItemWithoutSound(EntranceConst.ITEM_PENCIL);
		gov.mHintChecker.mItemBase.getItemWithoutSound(EntranceConst.ITEM_HANDLE);
		Play.tap(a.findViewById(MENU));
		assertEquals(View.VISIBLE, gov.uiLayout.getVisibility());
		Play.tap(field("hintButton"));
		// The first tap opens the hint page and the second tells the free hint, because the page
		// reuses the same button field.
		Play.tap(field("hintButton"));
		Play.talk(a);
		assertEquals(EntranceHintData.DATA_HINT_FREE[3][2], ConstBase.ConversationLogArray[0]);

		// Once bought, the special hint for the same progress is told instead.
		ConstBase.isPurchaseHint = true;
		Play.tap(a.findViewById(MENU));
		Play.tap(field("hintButton"));
		Play.tap(field("manualButton"));
		Play.talk(a);
		assertEquals(EntranceHintData.DATA_HINT_PAY[3][2], ConstBase.ConversationLogArray[0]);
	}

	/** Return to top: "no" gives the menu back; "yes" starts the title and ends the game screen. */
	@Test
	public void returnToTopAsksFirst() {
		enterEntrance();
		Play.tap(a.findViewById(MENU));
		View top = field("topButton");
		Play.tap(top);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(top.isEnabled());
		// After "no" and 100 ms, the top and hint buttons answer again.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Play.idle(100);
		assertTrue(top.isEnabled());
		assertTrue(this.<View>field("hintButton").isEnabled());

		Play.tap(top);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Play.idle(100);
		// The title is started for a result, and the game screen ends once a result comes back.
		Intent title = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(SplashActivity.class.getName(), title.getComponent().getClassName());
		assertTrue(title.getBooleanExtra("frommainactivity", false));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, title).setup().get();
		Play.idle(10000);
		assertEquals(View.VISIBLE, splash.findViewById(R.id.start_button).getVisibility());
		// A cancelled result ends the game screen here, and an OK result does so in the church
		// test.
		shadowOf(a).receiveResult(shadowOf(a).peekNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertTrue(a.isFinishing());
	}

	/**
	 * The log button shows the last ten lines of talk, the newest at the bottom; the back key
	 * closes the log, then the menu, and never leaves the game screen.
	 */
	@Test
	public void logShowsLastTenLinesAndBackKeyCloses() {
		enterEntrance();
		// Fills all ten slots with L0 to L9, so the order can be seen after the hint adds one more
		// line.
		for (int i = 0; i < 10; i++) {
			ConstBase.ConversationLogArray[i] = "L" + i;
		}
		Play.tap(a.findViewById(MENU));
		Play.tap(field("hintButton"));
		Play.tap(field("hintButton"));
		Play.talk(a);

		Play.tap(a.findViewById(LOG));
		assertTrue(gov.logFlag);
		assertEquals(View.VISIBLE, gov.uiLayout.getVisibility());
		ListView log = field("logListView");
		assertEquals(10, log.getAdapter().getCount());
		// The new line pushed L0 to L8 down one slot and dropped L9. Rows run from slot 9 to slot
		// 0, so row 0 is L8, row 8 is L0 and row 9 is the hint.
		assertEquals("L8", row(log, 0));
		assertEquals("L0", row(log, 8));
		assertEquals(EntranceHintData.DATA_HINT_FREE[1][2], row(log, 9));

		// The first back closes the log and the second closes the menu.
		pressBack();
		assertFalse(gov.logFlag);
		assertEquals(View.GONE, gov.uiLayout.getVisibility());
		Play.tap(a.findViewById(MENU));
		assertTrue(gov.menuFlag);
		pressBack();
		assertFalse(gov.menuFlag);
		assertEquals(View.GONE, gov.uiLayout.getVisibility());
		// With nothing open, back leaves the game screen running.
		pressBack();
		assertFalse(a.isFinishing());
	}

	private static String row(ListView log, int position) {
		// The row text is trimmed before it is compared.
		return ((TextView) log.getAdapter().getView(position, null, log)).getText().toString().trim();
	}

	/**
	 * Each stage plays its own BGM from res/raw; sound effects are played by file name from the
	 * base folder and the stage's own asset folder only.
	 */
	@Test
	public void stageBgmAndSoundEffectsByName() {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Every new player is recorded, so the last one after the launch is the stage's BGM.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		enterEntrance();
		Context c = RuntimeEnvironment.getApplication();
		ShadowMediaPlayer bgm = players.get(players.size() - 1);
		assertEquals(DataSource.toDataSource(c, Uri.parse("android.resource://" + c.getPackageName()
				+ "/" + R.raw.stage1)), bgm.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, bgm.getState());

		int played = playbacks().size();
		Play.tap(a.findViewById(MENU));
		// Opening the menu plays one sound effect.
		assertEquals(played + 1, playbacks().size());
		SoundBase.getInstance().playSESoundFile("correctsound.ogg", null);
		assertEquals(played + 2, playbacks().size());
		// The prologue's summer sound is not in the entrance's folder.
		SoundBase.getInstance().playSESoundFile("summer1.ogg", "loop");
		// No playback is recorded, because summer1.ogg is neither in the base folder nor in stage
		// 1's.
		assertEquals(played + 2, playbacks().size());
	}

	/**
	 * Music paused while it is still being prepared starts only on resume; once released, the
	 * pause and resume of a screen going away and back leave it alone.
	 */
	@Test
	public void bgmPausedWhilePreparingOrReleasedStaysQuiet() {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		a = Play.launchStage(1);
		SoundBase sound = SoundBase.getInstance();
		sound.playBgm(R.raw.stage2, true);
		// Paused while still preparing, so after the prepare completes the player must stay
		// PREPARED.
		sound.pauseBgm();
		Play.idle(100);
		ShadowMediaPlayer bgm = players.get(players.size() - 1);
		assertEquals(ShadowMediaPlayer.State.PREPARED, bgm.getState());
		sound.resumeBgm();
		assertEquals(ShadowMediaPlayer.State.STARTED, bgm.getState());

		// Once released, pause and resume must leave the player alone. A later playBgm still
		// starts a new one.
		sound.releaseBgm();
		sound.pauseBgm();
		sound.resumeBgm();
		sound.playBgm(R.raw.stage1, true);
		Play.idle(100);
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
	}

	/**
	 * After a long press has shown an item and been let go, one flick down puts it back; a short
	 * drag down is a flick only, never a tap as well.
	 */
	@Test
	public void examinedItemGoesBackOnOneFlickAndShortDragIsNoTap() {
		enterEntrance();
		gov.mHintChecker.mItemBase.getItemWithoutSound(EntranceConst.ITEM_PENCIL);
		ItemView pencil = gov.mHintChecker.mItemBase.itemLayout.itemView[EntranceConst.ITEM_PENCIL];
		Play.idle(700);
		// This flick comes before any long press and leaves the pencil where it is.
		Play.flickDown(pencil);
		Play.idle(700);
		// The item's own rlp as its layout params means it sits in the bar. Other params mean it
		// is shown.
		assertTrue(pencil.rlp == pencil.getLayoutParams());
		Play.longPress(pencil);
		Play.idle(700);
		assertFalse(pencil.rlp == pencil.getLayoutParams());
		Play.flickDown(pencil);
		assertTrue(pencil.rlp == pencil.getLayoutParams());

		int[] tapsAndFlicks = new int[2];
		View v = new View(a);
		v.setOnTouchListener(new TouchListener() {
			@Override
			public void touch() {
				tapsAndFlicks[0]++;
			}

			@Override
			public void flickToDown() {
				tapsAndFlicks[1]++;
			}
		});
		// A drag of SLS_HEIGHT / 20, for example 48 px on a height of 960, must count as a flick
		// and never as a tap.
		Play.flick(v, 0, ConstBase.SLS_HEIGHT / 20f);
		assertEquals(0, tapsAndFlicks[0]);
		assertEquals(1, tapsAndFlicks[1]);
	}

	/**
	 * The talk's text has the size the resources give on a dense screen; a typing tick queued
	 * before a tap showed the whole line does not move the talk on a second time.
	 */
	@Test
	@Config(qualifiers = "hdpi")
	public void talkTextSizeAndSkipTap() {
		enterEntrance();
		NovelView novel = gov.mNovelView;
		// Under hdpi, getDimension gives pixels, and the talk's text size must equal that value
		// exactly.
		assertEquals(a.getResources().getDimension(R.dimen.fontsize), novel.textView.getTextSize(), 0);
		Play.tap(a.findViewById(MENU));
		Play.tap(field("hintButton"));
		Play.tap(field("hintButton"));
		int row = novel.novelNumNow;
		TimerTask lastTick = novel.new TypingTask(a);
		// Sets the tick one character before the end of the current row, so running it completes
		// the line.
		ReflectionHelpers.setField(lastTick, "stringNumNow", novel.novelData[row][2].length() - 1);
		Play.tap(Play.novelLayout(a));
		// The tap has already shown the whole line. The late tick must not move the talk on again,
		// so the row advances by one only.
		lastTick.run();
		Play.idle(10);
		assertEquals(row + 1, novel.novelNumNow);
	}

	/** The closing picture's thread draws nothing when the surface is already gone. */
	@Test
	public void closingPictureWithoutSurfaceDrawsNothing() {
		a = Play.launchStage(1);
		// There is no assertion: the test passes when run() returns without throwing.
		new BackgroundImageSurfaceView(a).run();
	}
}
