package jp.co.obraria.app.android.conanroom01.entrancestage;

import static org.junit.Assert.*;

import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.View;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import jp.co.obraria.app.android.conanroom01.MainActivity;
import jp.co.obraria.app.android.conanroom01.Play;
import jp.co.obraria.app.android.conanroom01.TestHosts;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.GameOptionView;
import jp.co.obraria.app.android.conanroom01.base.PurchaseDialog;
import jp.co.obraria.app.android.conanroom01.base.item.ItemBase;
import jp.co.obraria.app.android.conanroom01.base.item.ItemView;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/** The entrance (stage 1) played with touches: items, puzzles, hints, conversations, clear. */
@RunWith(RobolectricTestRunner.class)
public class EntranceStageTest {

	MainActivity a;
	EntranceStage st;
	ItemBase it;
	InputDevice dev;

	@Before
	public void setUp() throws Exception {
		TestHosts.install();
		// The log is static and outlives a test; emptied here so that logged() and story() cannot
		// pass on lines told in an earlier test.
		Arrays.fill(ConstBase.ConversationLogArray, "");
		a = Play.launchStage(1);
		StageLayout base = (StageLayout) a.mainLayout.getChildAt(0);
		st = (EntranceStage) base.mStageBasicManager;
		it = base.mItemBasicManager;
		// The keypad is the stage object named "inputDevice"; press() and the handle steps all go
		// through it.
		dev = (InputDevice) o("inputDevice");
		Play.idle(1000); // the menu goes off at half a second, and on again once the manual is away
		// the manual over the north wall: a tap turns its page, a flick puts it away (and turns)
		ConfirmManualParts manual = Play.find(a, ConfirmManualParts.class);
		tap(manual);
		Play.flickLeft(manual);
		assertNull(manual.getParent());
		assertNotNull(st.eastStageLayout.getParent());
	}

	@After
	public void tearDown() {
		TestHosts.reset();
	}

	/** Start to the purchase dialog of the next stage, with the hint of each step on the way. */
	@Test
	public void entrancePlayedToItsClear() {
		hint(1);
		firstItems();
		hint(3);
		pencilIntoHandle();
		toKeypad();
		turnHandle();
		sharpenerAndPencilBack();
		hint(5);
		rubMemo();
		sharpenOtherEnd();
		firstCode();
		hint(7);
		assertEquals(1, o("sunPlate").objectStatus);
		Play.flickDown(dev);
		Play.flickLeft(st.northStageLayout);
		tap(o("picSun"));
		tap(o("sunPlate"));
		use(2);
		at(o("sunPlate"), 140, 210);
		tap(((SunPlate) o("sunPlate")).lazerSwitchView);
		assertEquals(3, o("sunPlate").objectStatus);
		Play.flickDown(o("sunPlate"));
		hint(10);
		tap(o("sideTable"));
		at(o("sideTable"), 80, 100);
		Play.idle(700);
		assertTrue(it.checkHave(5));
		Play.flickDown(o("sideTable"));
		hint(12);
		use(5);
		examine(4);
		assertEquals(1, item(4).itemStatus);
		Play.flickLeft(st.eastStageLayout);
		Play.flickLeft(st.southStageLayout);
		tap(o("picMoon"));
		tap(o("moonCloseUp"));
		use(4);
		at(o("moonCloseUp"), 160, 260);
		Play.idle(700);
		at(o("moonCloseUp"), 160, 260);
		Play.idle(700);
		assertTrue(it.checkHave(6) && it.checkHave(7));
		hint(17);
		examine(6);
		tap(item(6));
		Play.idle(700);
		tap(item(8));
		assertEquals(1, item(8).itemStatus);
		Play.flickDown(o("moonCloseUp"));
		tap(o("picMoon"));
		tap(o("moonPlate"));
		use(7);
		at(o("moonPlate"), 160, 295);
		assertEquals(2, o("moonPlate").objectStatus);
		Play.flickDown(o("moonPlate"));
		hint(21);
		Play.flickLeft(st.westStageLayout);
		tap(o("door"));
		tap(o("door"));
		tap(dev);
		press(2, 0, 0, 3);
		EntranceClear clear = st.entranceStageClearView;
		assertSame(st.northStageLayout, clear.getParent());
		// conversation, the wall slides away (an animation), conversation, the way beyond
		for (int i = 0; i < 200 && (clear.cnt < 4 || Play.talking(a)); i++) {
			if (Play.talking(a)) Play.talk(a); else Play.idle(100);
		}
		// Checked before any more talk: the log keeps only ten lines, and the next conversations
		// would push these out.
		story(101, 103, 106, 108, 113);
		tap(clear);
		tap(clear);
		talk(115, 115);
		tap(clear);
		talk(117, 118);
		Play.idle(1000);
		tap(clear.nextStageView);
		assertTrue(ShadowDialog.getLatestDialog() instanceof PurchaseDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/** The handle fits only with the pencil in it; the keypad opens nothing without its clue. */
	@Test
	public void keypadAndHandleStayShutWithoutTheirClues() {
		firstItems();
		toKeypad();
		use(3);
		// Without the pencil in it, the handle is refused: it stays at status 0 and remains in the
		// bar.
		tap(dev.handle);
		assertEquals(0, dev.handle.objectStatus);
		assertTrue(it.checkHave(3));
		pencilIntoHandle();
		turnHandle();
		// the card is not turned, the memo not rubbed: both codes do nothing (a key off the code
		// clears what was typed)
		press(2, 0, 0, 3);
		assertNull(st.entranceStageClearView.getParent());
		press(5, 2, 0, 7, 9);
		assertNull(Play.find(a, TurnLaserDeviceSurfaceView.class));
		assertEquals(0, o("sunPlate").objectStatus);
		sharpenerAndPencilBack();
		// the memo takes no trace from a blunt pencil
		use(2);
		examine(1);
		assertEquals(0, item(1).itemStatus);
		rubMemo();
		// a wrong key starts the code over
		press(5, 2, 0, 5, 7, 9);
		assertNull(Play.find(a, TurnLaserDeviceSurfaceView.class));
		// The wrong key left the keypad empty, so 2 0 7 9 typed from scratch opens it.
		firstCode();
		assertEquals(1, o("sunPlate").objectStatus);
	}

	/** The sun device wants the pencil sharpened at both ends; the moon wants the bare blade. */
	@Test
	public void sunAndMoonNeedTheRightTools() {
		firstItems();
		pencilIntoHandle();
		toKeypad();
		turnHandle();
		sharpenerAndPencilBack();
		rubMemo();
		firstCode();
		Play.flickDown(dev);
		Play.flickLeft(st.northStageLayout);
		tap(o("picSun"));
		tap(o("sunPlate"));
		LazerSwitch sw = ((SunPlate) o("sunPlate")).lazerSwitchView;
		tap(sw);
		assertEquals(0, sw.objectStatus);
		assertEquals(1, o("sunPlate").objectStatus);
		// The handle on the device only brings a conversation.
		use(3);
		at(o("sunPlate"), 140, 210);
		talk(41, 42);
		// The pencil sharpened at one end is refused and kept in the bar.
		use(2);
		at(o("sunPlate"), 140, 210);
		assertEquals(1, o("sunPlate").objectStatus);
		assertTrue(it.checkHave(2));
		sharpenOtherEnd();
		use(2);
		at(o("sunPlate"), 140, 210);
		tap(sw);
		assertEquals(3, o("sunPlate").objectStatus);
		Play.flickDown(o("sunPlate"));
		Play.flickLeft(st.eastStageLayout);
		Play.flickLeft(st.southStageLayout);
		tap(o("picMoon"));
		tap(o("moonCloseUp"));
		// The sharpener is still whole here (status 0), so the close-up stays at 0 and gives no
		// item 6.
		use(4);
		at(o("moonCloseUp"), 160, 260);
		assertEquals(0, o("moonCloseUp").objectStatus);
		assertFalse(it.checkHave(6));
	}

	/**
	 * The laser device's turn with no surface (the app sent away mid-turn) skips its frames but
	 * still ends, once: the surface made again on return starts no second turn.
	 */
	@Test
	public void laserTurnEndsOnceWhenTheSurfaceGoesAndComesBack() throws Exception {
		AtomicInteger ends = new AtomicInteger();
		// Unlike the test host's holder, this one throws if a frame with no canvas is posted, so a
		// turn that posts unlocked frames fails here.
		SurfaceHolder none = new ShadowSurfaceView.FakeSurfaceHolder() {
			// as a device's surface: only a locked canvas can be posted
			@Override public void unlockCanvasAndPost(Canvas c) { if (c == null) throw new IllegalArgumentException(); }
		};
		// Counts how often the turn reports its end; exactly one is expected.
		TurnLaserDeviceSurfaceView turn = new TurnLaserDeviceSurfaceView(a, dev, ends::incrementAndGet);
		turn.surfaceHolder = none;
		turn.surfaceCreated(none);
		Thread first = turn.thread;
		// Destroyed and created again, as when the app leaves and returns mid-turn.
		turn.surfaceDestroyed(none);
		turn.surfaceCreated(none);
		Thread second = turn.thread;
		// Bounded joins: a thread that never ends leaves the count short instead of hanging the
		// test.
		first.join(20000);
		if (second != null) second.join(20000);
		assertEquals(1, ends.get());
	}

	// ---- steps of the play ----

	/** Handle under the side table, memo from its drawer, pencil from the gate lock. */
	void firstItems() {
		tap(o("sideTable"));
		tap(o("underTable"));
		at(o("underTable"), 160, 270);
		Play.idle(700);
		Play.flickDown(o("underTable"));
		tap(o("sideTable"));
		tap(o("hikidashi"));
		tap(o("hikidashi"));
		at(o("hikidashi"), 160, 270);
		Play.idle(700);
		Play.flickDown(o("hikidashi"));
		Play.flickLeft(st.eastStageLayout);
		tap(o("gate"));
		tap(o("gateLock"));
		at(o("gateLock"), 30, 265);
		Play.idle(700);
		Play.flickDown(o("gateLock"));
		assertTrue(it.checkHave(1) && it.checkHave(2) && it.checkHave(3));
	}

	void pencilIntoHandle() {
		putBack();
		examine(3);
		tap(item(2));
		at(item(3), 120, 240);
		assertEquals(2, item(3).itemStatus);
	}

	/** From wherever the room shows, round to the door, open it and zoom on the keypad. */
	void toKeypad() {
		while (st.northStageLayout.getParent() == null) Play.flickLeft(visibleWall());
		tap(o("door"));
		tap(o("door"));
		talk(11, 13);
		tap(dev);
	}

	/** The handle goes on the keypad and is turned: the cover rolls up and the keys come out. */
	void turnHandle() {
		use(3);
		tap(dev.handle);
		tap(dev.handle);
		Play.idle(3200);
		assertEquals(1, dev.objectStatus);
		// The keys are attached to the north wall only once the cover has rolled up.
		assertSame(st.northStageLayout, dev.inputButtonBase.ibtn0.getParent());
		assertNull(Play.find(a, InputDeviceCover.class));
	}

	/** The sharpener from behind the keys, then the handle off and the pencil out of it. */
	void sharpenerAndPencilBack() {
		// Screen pixels, not design units: x = 235 scaled plus SIDE_MARGIN, y = 140 scaled. With
		// SLS_WIDTH 320, x is 235 + SIDE_MARGIN.
		Play.tap(dev.handle, 235 * ConstBase.SLS_WIDTH / 320f + ConstBase.SIDE_MARGIN, 140 * ConstBase.SLS_HEIGHT / 480f);
		Play.idle(700);
		assertTrue(it.checkHave(4));
		Play.tap(dev.handle, 20, 20);
		Play.idle(300);
		examine(3);
		at(item(3), 75, 150);
		assertTrue(it.checkHave(2));
	}

	/** Pencil sharpened with the sharpener, then rubbed over the memo: its code shows. */
	void rubMemo() {
		use(4);
		examine(2);
		// Status 1 means sharpened at one end. sharpenOtherEnd() takes it to 2.
		assertEquals(1, item(2).itemStatus);
		use(2);
		examine(1);
		assertEquals(1, item(1).itemStatus);
		talk(21, 23);
	}

	void sharpenOtherEnd() {
		use(4);
		examine(2);
		assertEquals(2, item(2).itemStatus);
	}

	/** The memo's code: the laser device turns out on the sun picture's wall. */
	void firstCode() {
		press(2, 0, 7, 9);
		TurnLaserDeviceSurfaceView turn = Play.find(a, TurnLaserDeviceSurfaceView.class);
		assertNotNull(turn);
		// its frames are drawn on a surface Robolectric never creates: the end of the turn is given
		turn.mCompleteListener.onComplete();
		Play.idle(100);
		talk(31, 33);
		assertNull(turn.getParent());
	}

	// ---- touches ----

	ObjectView o(String name) { return st.stageObjectsMap.get(name); }
	/**
	 * Slots are indexed by item number. putBack() scans 0 to 8.
	 */
	ItemView item(int n) { return it.itemLayout.itemView[n]; }

	void tap(View v) { Play.tap(v); Play.idle(300); }

	/** A tap at design coordinates of the 320 x 480 stage. */
	void at(View v, float x, float y) {
		Play.tap(v, x * ConstBase.SLS_WIDTH / 320f, y * ConstBase.SLS_HEIGHT / 480f);
		Play.idle(300);
	}

	/** Long press: the item shows large, and the release is a tap on it. */
	void examine(int n) { Play.longPress(item(n)); Play.idle(700); }

	/** Flicks the item on show back down to the bar. */
	void putBack() {
		for (int n = 0; n < 9; n++) {
			// the item on show is laid out large, not in its slot
			if (item(n).getParent() != null && item(n).getLayoutParams() != item(n).rlp) {
				Play.flickDown(item(n));
				assertSame(item(n).rlp, item(n).getLayoutParams());
			}
		}
	}

	/** Puts the shown item back and selects item n. */
	void use(int n) {
		// Put back first, so the tap reaches the item's slot in the bar and not the item shown
		// large.
		putBack();
		tap(item(n));
		assertEquals(n, it.choiceItemNum);
	}

	void press(int... keys) {
		InputButtonBase b = dev.inputButtonBase;
		// The index is the digit, so press(2, 0, 7, 9) types 2079.
		View[] k = {b.ibtn0, b.ibtn1, b.ibtn2, b.ibtn3, b.ibtn4, b.ibtn5, b.ibtn6, b.ibtn7, b.ibtn8, b.ibtn9};
		for (int n : keys) { Play.tap(k[n]); Play.idle(700); }
	}

	StageLayout visibleWall() {
		StageLayout[] walls = {st.northStageLayout, st.eastStageLayout, st.southStageLayout, st.westStageLayout};
		for (StageLayout w : walls) if (w.getParent() != null) return w;
		throw new AssertionError("no wall on show");
	}

	/** Talks a conversation through; its first and last lines went to the log. */
	void talk(int first, int last) {
		assertTrue(Play.talking(a));
		Play.talk(a);
		story(first, last);
	}

	/** These lines of the story were told (the log keeps the last ten). */
	void story(int... rows) {
		for (int r : rows) {
			// On failure the message shows the whole log. Column 2 of a story row is the line that
			// was logged.
			assertTrue(Arrays.toString(ConstBase.ConversationLogArray), logged(EntranceNovelData.DATA_STORY[r][2]));
		}
	}

	/** Menu, hint, free hint: the hint starting at this row of the free table is told. */
	void hint(int row) {
		GameOptionView g = a.getGameOptionView();
		tap(view(g, "menuButtonView"));
		tap(view(g, "hintButton"));
		tap(view(g, "hintButton"));
		assertTrue(Play.talking(a));
		Play.talk(a);
		assertTrue(EntranceHintData.DATA_HINT_FREE[row][2], logged(EntranceHintData.DATA_HINT_FREE[row][2]));
	}

	boolean logged(String line) { return Arrays.asList(ConstBase.ConversationLogArray).contains(line); }

	/** A private button of the menu. */
	static View view(Object o, String name) { return ReflectionHelpers.getField(o, name); }
}
