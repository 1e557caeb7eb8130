package jp.co.obraria.app.android.conanroom01.prisonstage;

import static jp.co.obraria.app.android.conanroom01.prisonstage.PrisonConst.*;
import static org.junit.Assert.*;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import jp.co.obraria.app.android.conanroom01.MainActivity;
import jp.co.obraria.app.android.conanroom01.Play;
import jp.co.obraria.app.android.conanroom01.TestHosts;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.GameOptionView;
import jp.co.obraria.app.android.conanroom01.base.NextStageView;
import jp.co.obraria.app.android.conanroom01.base.item.ItemBase;
import jp.co.obraria.app.android.conanroom01.base.item.ItemView;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;
import jp.co.obraria.app.android.conanroom01.hallstage.HallStage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/** The prison (stage 2), started behind the purchase the way the stage select starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrisonStageTest.CreatedSurfaceView.class)
public class PrisonStageTest {

	/**
	 * The host makes no surfaces: here one is created once the view is attached (as on a device)
	 * and its canvas takes the drawing, so the turning animations run their frames and finish.
	 */
	@Implements(SurfaceView.class)
	public static class CreatedSurfaceView extends ShadowSurfaceView {
		/**
		 * Every getHolder call returns this one holder, so the callbacks the view adds to it are
		 * the ones that receive surfaceCreated.
		 */
		final Holder holder = new Holder();
		@Implementation protected SurfaceHolder getHolder() { return holder; }
		@Implementation protected void onAttachedToWindow() {
			// Posted, so surfaceCreated reaches the callbacks on a later turn of the main looper,
			// after attaching has finished rather than inside it.
			realView.post(() -> { for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder); });
		}
	}

	public static class Holder extends ShadowSurfaceView.FakeSurfaceHolder {
		/**
		 * A new canvas for every frame gives the drawing somewhere to go; the plain fake holder's
		 * lockCanvas gives null, and frames would be skipped.
		 */
		@Override public Canvas lockCanvas() { return new Canvas(); }
	}

	MainActivity a;
	PrisonStage st;
	ItemBase it;
	StageLayout N, E, S, W;

	@Before
	public void setUp() throws Exception {
		TestHosts.install();
		// These flags are statics and outlive a test, so one left set by an earlier test is
		// cleared here before this one plays.
		ConstBase.DO_SOMETOUCH_MOTION_NOW = false;
		ConstBase.CANT_TOUCH_NOW = false;
	}

	@After
	public void tearDown() {
		TestHosts.reset();
	}

	void start() throws Exception {
		a = Play.launchStage(2);
		// the title's store check and access log answer from threads: let them land before play
		waitFor(() -> ConstBase.isPutchaseItemCheck && TestHosts.server.getAccessLogs().size() == 1);
		// The stage layout is the first child of the main layout, and the stage and item managers
		// are read from it.
		StageLayout base = (StageLayout) a.mainLayout.getChildAt(0);
		st = (PrisonStage) base.mStageBasicManager;
		it = base.mItemBasicManager;
		N = st.northStageLayout; E = st.eastStageLayout; S = st.southStageLayout; W = st.westStageLayout;
	}

	ObjectView o(String name) { return st.stageObjectsMap.get(name); }
	ItemView item(int n) { return it.itemLayout.itemView[n]; }

	/** A finger on the screen over the view (design units of the 320 x 480 stage): the window picks the view. */
	void at(View v, float x, float y) { touch(v, x * ConstBase.SLS_WIDTH / 320f, y * ConstBase.SLS_HEIGHT / 480f); }
	void tap(View v) { touch(v, v.getWidth() / 2f, v.getHeight() / 2f); }
	void touch(View v, float x, float y) {
		int[] l = new int[2];
		v.getLocationInWindow(l);
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			// ACTION_DOWN is 0 and ACTION_UP is 1, so DOWN is stamped at t and UP at t + 50: the
			// pair reads as a 50 ms tap.
			MotionEvent e = MotionEvent.obtain(t, t + 50 * action, action, l[0] + x, l[1] + y, 0);
			// Sent to the decor view in window coordinates, so the window's hit test picks
			// whichever view lies on top at that point, not necessarily v.
			a.getWindow().getDecorView().dispatchTouchEvent(e);
			e.recycle();
		}
		// Lets the animations the tap starts settle before the next step.
		Play.idle(700);
	}
	void back(View v) { Play.flickDown(v); Play.idle(300); }
	void talk() { assertTrue(Play.talking(a)); Play.talk(a); Play.idle(300); }
	/** Selects the item in the bar unless it is selected. */
	void pick(int n) { if (it.choiceItemNum != n) tap(item(n)); assertEquals(n, it.choiceItemNum); }
	/** A long press looks at an item; a tap while looking uses it. */
	void look(int n) { Play.longPress(item(n)); Play.idle(700); }
	/** A got or looked-at item shows over the room: flicks down put it back in the bar (after a long press it takes two). */
	void putBack(int n) {
		assertTrue("has item " + n, it.checkHave(n));
		// At most two flicks, stopping as soon as the item is no longer shown over the room.
		for (int i = 0; i < 2 && it.itemLayout.watchingNow; i++) back(item(n));
		assertFalse(it.itemLayout.watchingNow);
	}
	/** Presses the four buttons of the device's keypad the given numbers of times. */
	void press(int... times) {
		RotateDevInput in = (RotateDevInput) o("rotateDevInput");
		RotateDevInputBtn[] b = {in.btn1, in.btn2, in.btn3, in.btn4};
		// Buttons are pressed in order 1 to 4, each times[k] times; times needs at least four
		// entries.
		for (int k = 0; k < 4; k++) for (int t = 0; t < times[k]; t++) tap(b[k]);
	}
	/**
	 * Fails the test if the condition never holds, then idles so the views catch up.
	 */
	void waitFor(Callable<Boolean> c) throws Exception { assertTrue(TestHosts.waitFor(c)); Play.idle(300); }
	<T> T child(ViewGroup g, Class<T> c) {
		// Searched from the last child, so the topmost view of that type is returned; null when
		// there is none.
		for (int i = g.getChildCount() - 1; i >= 0; i--) if (c.isInstance(g.getChildAt(i))) return c.cast(g.getChildAt(i));
		return null;
	}

	/** West: the boots under the bed; looked at twice they give the bulb. */
	void takeBootsAndBulb() {
		Play.flickRight(N);
		tap(o("bed")); tap(o("underBed")); tap(o("underBed")); putBack(ITEM_BOOTS); back(o("underBed"));
		// The boots are looked at and then tapped while looked at, which gives the bulb.
		look(ITEM_BOOTS); tap(item(ITEM_BOOTS)); putBack(ITEM_BULB);
		Play.flickLeft(W);
	}

	/** South: the lid of the left ditch. Starts and ends facing north. */
	void takeLid() {
		// Two left flicks go from north to south by way of east; the two right flicks at the end
		// go back to north.
		Play.flickLeft(N); Play.flickLeft(E);
		ObjectView dl = o("ditchLeft");
		tap(dl); tap(dl); at(dl, 160, 350); putBack(ITEM_LID); back(dl);
		Play.flickRight(S); Play.flickRight(E);
	}

	@Test
	public void playedToItsClear() throws Exception {
		start();
		ObjectView rd = o("rotateDev"), ws = o("washStand"), dl = o("ditchLeft"), dr = o("ditchRight"), lock = o("rotateDevLock");
		RotateDevInput in = (RotateDevInput) o("rotateDevInput");
		DitchCenter dc = (DitchCenter) o("ditchCenter");
		ToiletPlate tp = (ToiletPlate) o("toiletPlate");
		takeBootsAndBulb();
		// west: the balloon under the pillow
		Play.flickRight(N);
		tap(o("bed")); tap(o("pillow")); tap(o("pillow")); tap(o("pillow")); putBack(ITEM_BALLOON); back(o("pillow"));
		// east: the bulb opens the water cock, the boots are filled at the tap and flush the toilet
		Play.flickLeft(W); Play.flickLeft(N);
		ObjectView wc = o("waterCock");
		// The cock turns only with the bulb selected: the touch before the pick leaves it shut.
		tap(wc); at(wc, 160, 300); pick(ITEM_BULB); at(wc, 160, 300); at(wc, 160, 300); back(wc);
		tap(ws); at(ws, 160, 240); talk(); pick(ITEM_BOOTS); at(ws, 160, 240);
		// Gives the filling time to finish before the boots can be put back.
		Play.idle(4100); putBack(ITEM_BOOTS); back(ws);
		tap(o("toilet")); tap(o("toiletHole")); pick(ITEM_BOOTS); tap(o("toiletHole")); talk(); back(o("toiletHole"));
		Play.flickRight(E);
		// north: the lid turns the device's lock; the sharpener cuts the balloon, which fits the lid
		takeLid();
		tap(rd); tap(lock); pick(ITEM_LID); tap(lock);
		// The lock turns in an animation on its own thread, so its status is awaited rather than
		// read after a fixed idle.
		waitFor(() -> rd.objectStatus == 1);
		back(lock);
		pick(ITEM_CUTTER); look(ITEM_BALLOON); putBack(ITEM_BALLOON);
		pick(ITEM_BALLOON); look(ITEM_LID); putBack(ITEM_LID);
		// 7777 (in the toilet) gives the battery and the light switch; the light shows the code 2058
		tap(rd); tap(in); tap(in); press(7, 7, 7, 7); talk(); back(in);
		tap(rd); at(rd, 60, 273); talk(); at(rd, 60, 273); putBack(ITEM_DENCHI);
		ObjectView sw = o("rotateDevSwitch");
		tap(sw); at(sw, 160, 265); talk(); back(sw);
		tap(rd); tap(in); tap(in); press(5, 3, 8, 1); back(in);
		tap(rd); at(rd, 60, 273); talk(); at(rd, 60, 273); putBack(ITEM_HOSE); back(rd);
		// east: the hose on the tap; south: the lid back in the ditch, the hose into it
		Play.flickLeft(N);
		tap(ws); pick(ITEM_HOSE); at(ws, 160, 240); back(ws);
		Play.flickLeft(E);
		tap(dl); tap(dl); pick(ITEM_LID); at(dl, 160, 350); pick(ITEM_HOSE); at(dl, 160, 350); back(dl);
		tap(dc); tap(dc); tap(dc.ditchCenterButton); back(dc);
		// east: the water runs; south: the centre button, the ditch cleaned, its lid opened
		Play.flickRight(S);
		tap(ws); at(ws, 160, 240); back(ws);
		Play.flickLeft(E);
		tap(dc); tap(dc); tap(dc.ditchCenterButton); back(dc);
		tap(dl); tap(dl); at(dl, 160, 350); pick(ITEM_LID); at(dl, 160, 350); back(dl);
		assertEquals(7, dc.objectStatus);
		// east: the toilet sign's magnets swapped turn the plate: 3710
		Play.flickRight(S);
		tap(tp); tap(tp.magnet1); putBack(ITEM_MAGNET_BLUE); tap(tp.magnet2); putBack(ITEM_MAGNET_RED);
		pick(ITEM_MAGNET_BLUE); tap(tp.magnet3); pick(ITEM_MAGNET_RED); tap(tp.magnet4);
		// The plate turns on its own thread as well; its status is awaited.
		waitFor(() -> tp.objectStatus == 1);
		talk(); back(tp);
		// north: 3710 gives the train, the battery goes in
		Play.flickRight(E);
		tap(rd); tap(in); tap(in); press(1, 7, 6, 2); back(in);
		tap(rd); at(rd, 60, 273); talk(); at(rd, 60, 273); putBack(ITEM_TRAIN); back(rd);
		pick(ITEM_DENCHI); look(ITEM_TRAIN); tap(item(ITEM_TRAIN)); tap(item(ITEM_TRAIN)); putBack(ITEM_TRAIN);
		// south: the train runs along the flooded ditch and brings the bin; in the bin, the key
		Play.flickLeft(N); Play.flickLeft(E);
		TrainLeft train = ((DitchLeft) dl).trainLeft;
		// Gives the train time to run the length of the ditch.
		tap(dl); tap(dl); pick(ITEM_TRAIN); at(dl, 160, 350); tap(train); Play.idle(3000); back(train);
		tap(dr); tap(dr); at(dr, 160, 350); putBack(ITEM_BIN); back(dr);
		look(ITEM_BIN); tap(item(ITEM_BIN)); putBack(ITEM_BIN);
		// north: the key opens the chain of the grid
		Play.flickRight(S); Play.flickRight(E);
		ObjectView chain = o("gridLock");
		tap(o("grid")); tap(chain); pick(ITEM_BIN); at(chain, 160, 350); at(chain, 160, 350);
		// The clear view appears in the north layout once the chain opens.
		PrisonClear clear = child(N, PrisonClear.class);
		assertNotNull(clear);
		NextStageView next = null;
		// Taps and talk alternate until the clear view gives way to the next-stage button, at most
		// 30 rounds.
		for (int k = 0; k < 30 && next == null; k++) {
			if (Play.talking(a)) talk(); else { tap(clear); Play.idle(3000); }
			next = child(N, NextStageView.class);
		}
		assertNotNull(next);
		tap(next);
		Play.idle(5000);
		assertTrue(((StageLayout) a.mainLayout.getChildAt(0)).mStageBasicManager instanceof HallStage);
	}

	/** The keypad is dead and the lock holds until the lid turns it; 7777 counts only once the toilet is flushed. */
	@Test
	public void deviceOpensOnlyWithTheLidAndAFoundCode() throws Exception {
		start();
		ObjectView rd = o("rotateDev"), lock = o("rotateDevLock");
		RotateDevInput in = (RotateDevInput) o("rotateDevInput");
		tap(rd); tap(in); tap(in);
		assertNull(child(N, RotateDevInputBtn.class));
		back(in);
		takeLid();
		tap(rd); tap(lock); tap(lock);
		// Tapping the lock without the lid leaves the device at 0 and starts no turning animation.
		assertEquals(0, rd.objectStatus);
		assertNull(child(N, TurnLidmirrorSurfaceView.class));
		pick(ITEM_LID); tap(lock);
		waitFor(() -> rd.objectStatus == 1);
		back(lock);
		assertNull("the device's close-up is not left on the wall", rd.getDrawable());
		tap(rd); tap(in); tap(in); press(7, 7, 7, 7);
		assertEquals(1, rd.objectStatus);
		// Set directly, so this test need not play the flush.
		o("toiletHole").objectStatus = 1; // as the flush leaves it
		// Ten presses bring the fourth button back to the same number, so 7777 is entered again,
		// now with the flush done.
		press(0, 0, 0, 10);
		talk();
		assertEquals(2, rd.objectStatus);
		press(1, 0, 0, 0); // the number on show decides what the device holds
		assertEquals(1, rd.objectStatus);
	}

	/** The tap stays dry until the water cock, fitted with the bulb, is opened; leaving the running tap closes it. */
	@Test
	public void tapRunsOnlyOnceTheCockIsOpenedWithTheBulb() throws Exception {
		start();
		takeBootsAndBulb();
		Play.flickLeft(N);
		ObjectView ws = o("washStand"), wc = o("waterCock");
		tap(ws); at(ws, 160, 240); back(ws);
		// With the cock still shut, the tap stays at 0.
		assertEquals(0, ws.objectStatus);
		// Without the bulb selected, two touches leave the cock at 0.
		tap(wc); at(wc, 160, 300); at(wc, 160, 300);
		assertEquals(0, wc.objectStatus);
		pick(ITEM_BULB); at(wc, 160, 300); at(wc, 160, 300); back(wc);
		assertEquals(2, wc.objectStatus);
		tap(ws); at(ws, 160, 240); talk();
		assertEquals(2, ws.objectStatus);
		back(ws);
		// Leaving the close-up while the tap runs drops its status from 2 to 1.
		assertEquals(1, ws.objectStatus);
	}

	/** The toilet sign turns only with the magnets swapped (blue left, red right); a magnet comes off again. */
	@Test
	public void plateTurnsOnlyWithTheMagnetsSwapped() throws Exception {
		start();
		Play.flickLeft(N);
		ToiletPlate tp = (ToiletPlate) o("toiletPlate");
		tap(tp); tap(tp.magnet1); putBack(ITEM_MAGNET_BLUE); tap(tp.magnet2); putBack(ITEM_MAGNET_RED);
		// The wrong way round: red on the left, blue on the right.
		pick(ITEM_MAGNET_RED); tap(tp.magnet3); pick(ITEM_MAGNET_BLUE); tap(tp.magnet4);
		assertEquals(0, tp.objectStatus);
		assertNull(child(E, TurnWCPlateSurfaceView.class));
		// A placed magnet that is tapped goes back to the bar and leaves its slot at 0.
		tap(tp.magnet3); putBack(ITEM_MAGNET_RED);
		assertEquals(0, tp.magnet3.objectStatus);
	}

	/** The grid's chain opens only with the key from the bin; otherwise it only rattles. */
	@Test
	public void chainOpensOnlyWithTheKey() throws Exception {
		start();
		ObjectView chain = o("gridLock");
		tap(o("grid")); tap(chain); at(chain, 160, 350); talk();
		// getItem puts the bin straight into the bar, still shut, so the key is not yet out of it.
		it.getItem(ITEM_BIN); Play.idle(700); putBack(ITEM_BIN); // the bin still shut
		pick(ITEM_BIN); at(chain, 160, 350);
		assertEquals(0, chain.objectStatus);
		assertNull(child(N, PrisonClear.class));
	}

	/** The free hint follows progress; a new start of the prison asks again for the water. */
	@Test
	public void freeHintFollowsProgress() throws Exception {
		// A static that survives earlier plays; set here so the test shows that start() asks for
		// the water again.
		PrisonConst.filledWaterOnce = true; // left from an earlier play of the prison
		start();
		assertEquals(PrisonHintData.DATA_HINT_FREE[1][2], hint());
		takeBootsAndBulb();
		assertEquals(PrisonHintData.DATA_HINT_FREE[3][2], hint());
		// Flags are set directly to reach a late hint without playing up to it.
		item(ITEM_BALLOON).hadThis = true; item(ITEM_HOSE).hadThis = true;
		item(ITEM_BULB).usedThis = true; item(ITEM_BOOTS).usedThis = true;
		o("rotateDev").objectStatus = 1; PrisonConst.onlight = 1;
		assertEquals(PrisonHintData.DATA_HINT_FREE[37][2], hint());
	}

	/** Without a surface (lockCanvas gives null) the one-frame views draw nothing, and throw nothing. */
	@Test
	public void oneFrameViewsWithoutASurfaceDrawNothing() {
		TrainSurfaceLeftView left = new TrainSurfaceLeftView(RuntimeEnvironment.getApplication(), 32, 48);
		TrainSurfaceRightView right = new TrainSurfaceRightView(RuntimeEnvironment.getApplication(), 32, 48);
		GridMoveSurfaceView grid = new GridMoveSurfaceView(RuntimeEnvironment.getApplication(), null, 32, 48);
		// The plain fake holder, whose lockCanvas gives null.
		left.surfaceHolder = right.surfaceHolder = grid.surfaceHolder = new ShadowSurfaceView.FakeSurfaceHolder();
		left.run();
		right.run();
		grid.run();
	}

	/**
	 * The turning animations with no surface (the app sent away mid-turn) skip their frames but
	 * still end, once: the surface made again on return starts no second turn.
	 */
	@Test
	public void turningViewsEndOnceWhenTheSurfaceGoesAndComesBack() throws Exception {
		AtomicInteger ends = new AtomicInteger();
		SurfaceHolder none = new ShadowSurfaceView.FakeSurfaceHolder();
		TurnLidmirrorSurfaceView lid = new TurnLidmirrorSurfaceView(RuntimeEnvironment.getApplication(), null, 32, 32, ends::incrementAndGet);
		TurnWCPlateSurfaceView plate = new TurnWCPlateSurfaceView(RuntimeEnvironment.getApplication(), 32, 32, ends::incrementAndGet);
		lid.surfaceHolder = plate.surfaceHolder = none;
		lid.surfaceCreated(none); plate.surfaceCreated(none);
		// The first surface's threads are kept so they can be joined later along with the second
		// surface's threads.
		Thread[] loops = {lid.thread, plate.thread, null, null};
		// The surface goes away mid-turn and comes back; the second surfaceCreated must not start
		// a second turn.
		lid.surfaceDestroyed(none); plate.surfaceDestroyed(none);
		lid.surfaceCreated(none); plate.surfaceCreated(none);
		loops[2] = lid.thread; loops[3] = plate.thread;
		// Each join is bounded at 10 s, so a loop that never ends fails the test instead of
		// blocking it; slots stay null if no thread was started.
		for (Thread t : loops) if (t != null) t.join(10000);
		// One end per view, so two in all.
		assertEquals(2, ends.get());
	}

	/** Menu, hint page, free hint: returns the hint's last line from the conversation log. */
	String hint() throws Exception {
		tap(a.findViewById(2000));
		tap(menuButton());
		tap(menuButton());
		talk();
		// Index 0 holds the latest logged line, as the prologue test shows for its first line.
		return ConstBase.ConversationLogArray[0];
	}

	View menuButton() throws Exception {
		// hintButton is private in GameOptionView and is read by reflection, so renaming it breaks
		// this test at run time, not at compile time.
		Field f = GameOptionView.class.getDeclaredField("hintButton");
		f.setAccessible(true);
		return (View) f.get(a.getGameOptionView());
	}
}
