package jp.co.obraria.app.android.conanroom01.hallstage;

import static org.junit.Assert.*;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import jp.co.obraria.app.android.conanroom01.MainActivity;
import jp.co.obraria.app.android.conanroom01.Play;
import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.TestHosts;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.item.ItemView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;
import jp.co.obraria.app.android.conanroom01.churchstage.ChurchStage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The hall (stage 3), started as the stage select starts it. The first test plays it to its clear
 * with touches; the rule tests hand over with the item bar's own getItem what the first test
 * earns on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class HallStageTest {

	MainActivity act;
	HallStage stage;
	HallItem items;
	/**
	 * Kept by the test, not read from the stage: it assumes the stage opens on the north wall, and
	 * only go() may turn the room.
	 */
	int wall; // 0 north, 1 east, 2 south, 3 west

	@Before
	public void setUp() throws Exception {
		TestHosts.install();
		// These flags are static and outlive a test, so each test starts with them false.
		ConstBase.DO_SOMETOUCH_MOTION_NOW = false;
		ConstBase.DO_HALLSTAGE_CLOCK_MOTION_NOW = false;
		ConstBase.CANT_TOUCH_NOW = false;
		act = Play.launchStage(3);
		stage = (HallStage) ((StageLayout) act.mainLayout.getChildAt(0)).mStageBasicManager;
		items = (HallItem) stage.basicStageLayout.mItemBasicManager;
	}

	@After
	public void tearDown() {
		TestHosts.reset();
		ConstBase.DO_HALLSTAGE_CLOCK_MOTION_NOW = false;
	}

	/** From the north wall to the next-stage button, which starts the church. */
	@Test
	public void hallPlayedToItsClear() throws Exception {
		// West: the ball on the chair, blocks P Q Y from the clock's drawer.
		go(3);
		tap(110, 380); tap(140, 240); took(HallConst.ITEM_BALL);
		back();
		tap(160, 330); tap(160, 440); tap(160, 440);
		tap(84, 210); took(5); tap(166, 210); took(6); tap(185, 252); took(7);
		back();
		// South: the small card key behind the mirror, the dice from the bucket (turned once).
		go(2);
		tap(160, 325); tap(160, 165); tap(200, 400); took(HallConst.ITEM_CARDKEY1);
		back();
		tap(160, 325); tap(25, 390); tap(25, 390); tap(25, 390);
		Play.idle(800);
		tapItemShown();
		putAway();
		back();
		// East: P Q Y in the fridge's lock opens the top: whiskey and the second ball.
		go(1);
		tap(160, 325); tap(160, 325); talk(); tap(160, 235);
		setBlock(5, 108); setBlock(6, 161); setBlock(7, 214);
		// With the small card key held, P Q Y opens the top (4). wrongInputLeavesTheLocksShut gets
		// 3 with the same blocks and no key.
		assertEquals(4, stage.eastStageLayout.looking);
		tap(160, 240); talk(); tap(160, 240); took(HallConst.ITEM_WISKEY); tap(160, 240); took(HallConst.ITEM_BALL);
		back();
		// North: both balls into the two pockets the dice marks; the slot gives the match.
		go(0);
		tap(160, 370); tap(160, 270);
		pick(HallConst.ITEM_BALL); tap(240, 52); Play.idle(2500); tap(70, 425); Play.idle(2500);
		back();
		tap(160, 370); tap(255, 345); Play.idle(500); talk(); tap(160, 280); took(HallConst.ITEM_MATCH);
		back();
		// South: whiskey then match lights the fire; the thermometer opens the card reader.
		go(2);
		tap(160, 325); tap(130, 380);
		pick(HallConst.ITEM_WISKEY); tap(200, 425); pick(HallConst.ITEM_MATCH); tap(200, 425); talk();
		back();
		tap(160, 325); tap(130, 260); Play.idle(500); talk();
		tap(160, 150); tap(160, 150); tap(160, 150); talk();
		pick(HallConst.ITEM_CARDKEY1); tap(250, 256); tap(250, 256); Play.idle(3500); talk();
		assertTrue(HallConst.slidedCard);
		back();
		// West: blocks B O X (P Q Y go back into the drawer).
		go(3);
		tap(160, 330); tap(160, 440); tap(160, 440);
		tap(233, 261); took(8); tap(84, 261); took(9); tap(125, 232); took(10);
		back();
		// East: B O X opens the bottom: the ice.
		go(1);
		tap(160, 325); tap(160, 325); tap(160, 235);
		setBlock(8, 108); setBlock(9, 161); setBlock(10, 214);
		tap(160, 240); tap(160, 240); talk(); took(HallConst.ITEM_ICE);
		back();
		// South: the ice in the bucket by the fire; then the pistol and the cock in it.
		go(2);
		tap(160, 325); tap(25, 390); pick(HallConst.ITEM_ICE); tap(25, 390);
		back();
		tap(160, 325); tap(25, 390); tap(25, 390); tap(25, 390); talk(); putAway(); tap(25, 390); took(18);
		back();
		// West: the cock in the pendulum gives the large card key.
		go(3);
		tap(160, 330); tap(160, 300); tap(160, 300); tap(160, 300); talk();
		pick(HallConst.ITEM_COCK); tap(160, 400); tap(160, 400); tap(160, 420); tap(160, 400); took(HallConst.ITEM_CARDKEY2);
		back();
		// South: the large card in the reader gives the bullet.
		go(2);
		tap(160, 325); tap(130, 260); tap(160, 150); tap(160, 150);
		pick(HallConst.ITEM_CARDKEY2); tap(250, 256); tap(250, 256); Play.idle(3500);
		tap(160, 150); talk(); tap(160, 150); took(HallConst.ITEM_BULLET);
		back();
		// The bullet loads the pistol, a second tap cocks it; then the mirror is shot.
		pick(HallConst.ITEM_BULLET);
		Play.longPress(itemView(HallConst.ITEM_PISTOL));
		tapItemShown(); tapItemShown();
		putAway(); putAway();
		tap(160, 325); tap(160, 165); tap(100, 200); talk();
		Play.idle(4700); talk();
		tap(160, 450); Play.idle(800);
		tapItemShown(); tapItemShown(); talk(); putAway();
		assertEquals(R.drawable.itemcard_3, itemView(HallConst.ITEM_CARD2).initialImageID); // 181 ends in the hint card
		back();
		// West: the clock set to the card's time clears the hall.
		go(3);
		tap(160, 330); tap(160, 150); tap(160, 150);
		turnHands(2046);
		talk(); // the clock's click, then the clear's scenes one after another
		// One tap per clear scene. A scene added or dropped shifts the talk() below.
		for (int i = 0; i < 6; i++) tap(160, 240);
		talk();
		tap(160, 267); // the next-stage button
		Play.idle(3000);
		assertTrue(field(act, "stageBasicManager") instanceof ChurchStage);
	}

	/** Wrong input leaves each lock shut and keeps what went in. */
	@Test
	public void wrongInputLeavesTheLocksShut() {
		// P Q Y in the fridge's lock without the small card key: shut; leaving gives the blocks back.
		go(3);
		tap(160, 330); tap(160, 440); tap(160, 440);
		tap(84, 210); took(5); tap(166, 210); took(6); tap(185, 252); took(7);
		back();
		go(1);
		tap(160, 325); tap(160, 325); talk(); tap(160, 235);
		setBlock(5, 108); setBlock(6, 161); setBlock(7, 214);
		assertEquals(3, stage.eastStageLayout.looking);
		back();
		assertTrue(items.checkHave(5) && items.checkHave(6) && items.checkHave(7));
		// With the card key, the bottom's code B O X stays shut until a card went through the reader.
		items.getItem(HallConst.ITEM_CARDKEY1); took(HallConst.ITEM_CARDKEY1);
		go(3);
		tap(160, 330); tap(160, 440); tap(160, 440);
		tap(233, 261); took(8); tap(84, 261); took(9); tap(125, 232); took(10);
		// Taking B O X put P Q Y back into the drawer.
		assertFalse(items.checkHave(5));
		back();
		go(1);
		tap(160, 325); tap(160, 325); tap(160, 235);
		setBlock(8, 108); setBlock(9, 161); setBlock(10, 214);
		assertEquals(3, stage.eastStageLayout.looking);
		back();
		// Two balls in the marked pockets with the dice never turned: the slot hands both back.
		items.getItem(HallConst.ITEM_BALL); took(HallConst.ITEM_BALL); items.getItem(HallConst.ITEM_BALL); took(HallConst.ITEM_BALL);
		go(0);
		tap(160, 370); tap(160, 270);
		pick(HallConst.ITEM_BALL); tap(240, 52); Play.idle(2500); tap(70, 425); Play.idle(2500);
		back();
		tap(160, 370); tap(255, 345); Play.idle(500); talk(); tap(160, 280);
		Play.idle(800);
		assertFalse(items.checkHave(HallConst.ITEM_MATCH));
		// Status 2 marks both balls handed back, and no match was given.
		assertEquals(2, itemView(HallConst.ITEM_BALL).itemStatus);
		putAway(); back();
		// The match before the whiskey does not light the fire and is kept.
		items.getItem(HallConst.ITEM_MATCH); took(HallConst.ITEM_MATCH);
		go(2);
		tap(160, 325); tap(130, 380); pick(HallConst.ITEM_MATCH); tap(200, 425); talk();
		assertFalse(HallConst.burning);
		assertTrue(items.checkHave(HallConst.ITEM_MATCH));
	}

	/** A long flick down leaves the clock's hands; they clear only at the card's time, with the card. */
	@Test
	public void clockClearsOnlyAtItsTimeWithTheCard() {
		go(3);
		tap(160, 330); tap(160, 150); tap(160, 150);
		flickDownLong();
		assertEquals(0, stage.westStageLayout.looking);
		tap(160, 330); tap(160, 150); tap(160, 150);
		turnHands(2046);
		assertEquals(3, stage.westStageLayout.looking);
		flickDownLong();
		assertEquals(0, stage.westStageLayout.looking);
		items.getItem(HallConst.ITEM_CARD2); took(HallConst.ITEM_CARD2);
		tap(160, 330); tap(160, 150); tap(160, 150);
		// 2052 is not the card's 2046, so even with the card the clock stays at 3.
		turnHands(2052);
		assertEquals(3, stage.westStageLayout.looking);
		assertTrue(items.checkHave(HallConst.ITEM_CARD2));
	}

	/** The free hint follows progress; the last one ends by handing the rewritten card. */
	@Test
	public void freeHintsFollowProgress() throws Exception {
		for (int item : new int[] {HallConst.ITEM_BALL, HallConst.ITEM_CARDKEY1, HallConst.ITEM_DICE}) {
			items.getItem(item); took(item);
		}
		freeHint(); // the fridge's hint, until the second ball was found
		assertEquals(HallHintData.DATA_HINT_FREE[10][2], ConstBase.ConversationLogArray[0]);
		for (int item : new int[] {HallConst.ITEM_MATCH, HallConst.ITEM_ICE, HallConst.ITEM_CARDKEY2, HallConst.ITEM_PISTOL}) {
			// Each item is both taken and used. Together with two balls placed, this moves the
			// free hint on to row 50.
			items.getItem(item); took(item); items.useItem(item);
		}
		HallConst.beingBallCount = 2;
		freeHint(); // the card's cipher
		assertEquals(HallHintData.DATA_HINT_FREE[50][2], ConstBase.ConversationLogArray[0]);
		assertTrue(items.checkHave(HallConst.ITEM_CARD2));
		assertEquals(R.drawable.itemcard_3, itemView(HallConst.ITEM_CARD2).initialImageID);
	}

	/** The mask turns a degree a frame, from 0 to 90, not straight to its last angle. */
	@Test
	public void maskTurnsFrameByFrame() throws Exception {
		MaskCustomView mask = new MaskCustomView(act);
		stage.northStageLayout.addView(mask);
		mask.animation();
		// One degree per frame: 45 frames give 45 degrees, and 90 frames give 90.
		Play.idle(MaskCustomView.FRAME_TIME * 45);
		assertEquals(45, field(mask, "maskAngle"));
		Play.idle(MaskCustomView.FRAME_TIME * 45);
		assertEquals(90, field(mask, "maskAngle"));
	}

	// ---- helpers: a stage point is given in the 320x480 design units the game uses ----

	void tap(float x, float y) {
		// mainLayout spans the side margins, so SIDE_MARGIN is added. With SLS_WIDTH 640, design x
		// 160 lands at SIDE_MARGIN + 320.
		Play.tap(act.mainLayout, ConstBase.SIDE_MARGIN + x * ConstBase.SLS_WIDTH / 320f, y * ConstBase.SLS_HEIGHT / 480f);
		Play.idle(600);
	}

	/** Menu, hint, free hint: taps through the in-game menu. */
	void freeHint() throws Exception {
		// Menu buttons are found by child position; a reordered menu changes what these taps hit.
		Play.tap(act.getGameOptionView().optionButtonLayout.getChildAt(0));
		ViewGroup menu = (ViewGroup) field(act.getGameOptionView(), "menuLayout");
		Play.tap(menu.getChildAt(2));
		Play.tap(menu.getChildAt(6));
		talk();
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField sees only the object's own class, so a field declared in a superclass
		// throws NoSuchFieldException.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** A flick down over most of the stage (leaves the clock's hands). */
	void flickDownLong() {
		float x = ConstBase.SIDE_MARGIN + ConstBase.SLS_WIDTH / 2f;
		long t = SystemClock.uptimeMillis();
		// Every event has the same time, so the move spans 0.8 of the stage height with no time
		// passing. On a 480 high stage it runs from y 10 to 394.
		touch(act.mainLayout, t, MotionEvent.ACTION_DOWN, x, 10);
		touch(act.mainLayout, t, MotionEvent.ACTION_MOVE, x, 10 + ConstBase.SLS_HEIGHT * 0.8f);
		touch(act.mainLayout, t, MotionEvent.ACTION_UP, x, 10 + ConstBase.SLS_HEIGHT * 0.8f);
		Play.idle(600);
	}

	void talk() {
		Play.talk(act);
		Play.idle(300);
	}

	/** Turns to the given wall by flicks on the wall. */
	void go(int to) {
		while (wall != to) {
			// A difference of 3 is one step right. Wall 0 to 3 takes one right flick, not three
			// left; a difference of 2 takes two left flicks.
			if ((to - wall + 4) % 4 == 3) {
				Play.flickRight(act.mainLayout);
				// Adding 3 steps back one wall without going negative: from 0 it gives 3.
				wall = (wall + 3) % 4;
			} else {
				Play.flickLeft(act.mainLayout);
				wall = (wall + 1) % 4;
			}
		}
	}

	/** Flick down from a close-up back to the wall. */
	void back() {
		Play.flickDown(act.mainLayout);
		Play.idle(300);
	}

	void took(int item) {
		// Waits for the pick-up to finish before checkHave.
		Play.idle(800);
		assertTrue("item " + item, items.checkHave(item));
		putAway();
	}

	/** Flick down on the item shown over the stage. */
	void putAway() {
		Play.flickDown(act.mainLayout);
		Play.idle(300);
	}

	void tapItemShown() {
		Play.tap(act.mainLayout, act.mainLayout.getWidth() / 2f, act.mainLayout.getHeight() / 3f);
		Play.idle(300);
	}

	ItemView itemView(int item) {
		return items.itemLayout.itemView[item];
	}

	/** Taps an item in the bar (selects it). */
	void pick(int item) {
		Play.tap(itemView(item));
		Play.idle(200);
	}

	/** Selects a block in the bar and taps it into the fridge's slot at x. */
	void setBlock(int item, int x) {
		pick(item);
		tap(x, 242);
	}

	/** Drags on the clock's hands until they show the given turn (countSum), then lifts (a tap). */
	void turnHands(int to) {
		ClockHandsSurfaceView v = ((ClockTop) stage.stageObjectsMap.get("clockTop")).clockHandSurfaceView;
		// Without this holder the draws get no canvas, and countSum would not be reached.
		v.surfaceHolder = new CanvasHolder();
		long t = SystemClock.uptimeMillis();
		int action = MotionEvent.ACTION_DOWN;
		// The first event is DOWN, then MOVEs at the same point until countSum reaches the target.
		// After 1000 events it lifts anyway, and the caller's assertion fails.
		for (int i = 0; v.countSum < to && i < 1000; i++, action = MotionEvent.ACTION_MOVE) {
			touch(v, t, action, 100, 100);
		}
		touch(v, t, MotionEvent.ACTION_UP, 100, 100);
		Play.idle(300);
	}

	void touch(View v, long t, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		// Returned to the pool; e is not used after this.
		e.recycle();
	}

	/** The host's surface holder gives no canvas under Robolectric; this one gives a recording one. */
	static class CanvasHolder implements SurfaceHolder {
		final Canvas canvas = new Canvas();
		public Canvas lockCanvas() { return canvas; }
		public Canvas lockCanvas(Rect r) { return canvas; }
		public void unlockCanvasAndPost(Canvas c) { }
		public void addCallback(Callback c) { }
		public void removeCallback(Callback c) { }
		public boolean isCreating() { return false; }
		public void setType(int t) { }
		public void setFixedSize(int w, int h) { }
		public void setSizeFromLayout() { }
		public void setFormat(int f) { }
		public void setKeepScreenOn(boolean b) { }
		public Surface getSurface() { return null; }
		public Rect getSurfaceFrame() { return new Rect(); }
	}
}
