package jp.co.obraria.app.android.conanroom01.churchstage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import jp.co.obraria.app.android.conanroom01.MainActivity;
import jp.co.obraria.app.android.conanroom01.Play;
import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.SplashActivity;
import jp.co.obraria.app.android.conanroom01.TestHosts;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.item.ItemView;
import jp.co.obraria.app.android.conanroom01.base.opengl.FFParticleRenderer;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stage 4, the church, played through touches on its objects and items.
 */
@RunWith(RobolectricTestRunner.class)
public class ChurchStageTest {

	MainActivity a;
	ChurchStage st;
	ChurchItem it;
	ObjectView alter;
	boolean drawn;

	@Before
	public void setUp() throws Exception {
		TestHosts.install();
		// These static flags can be left set by an earlier test. particleFlag must start false for
		// the check in the epilogue to mean anything.
		ConstBase.DO_SOMETOUCH_MOTION_NOW = false;
		ConstBase.CANT_TOUCH_NOW = false;
		ConstBase.particleFlag = false;
		a = Play.launchStage(4);
		// The first StageLayout in the window's view tree holds the stage's manager.
		st = (ChurchStage) find(a.getWindow().getDecorView()).mStageBasicManager;
		it = (ChurchItem) st.northStageLayout.mItemBasicManager;
		// The object is looked up under the key "alter", spelled as the stage's map has it.
		alter = st.stageObjectsMap.get("alter");
	}

	@After
	public void tearDown() {
		TestHosts.reset();
	}

	/** The church played with touches from the altar to the clear, then the epilogue to its end. */
	@Test
	public void churchToClearAndEpilogue() {
		// The hint number checked between steps shows how far the stage counts as solved, rising
		// from 0 to 6.
		hint(0);
		takePiecesAndSwitch();
		hint(1);
		Play.flickDown(alter);
		// the pieces' words: east right, south left, west left; the last turn fires the laser
		Play.flickLeft(st.northStageLayout);
		// x 280 taps the statue's right half and x 40 its left half. The last argument is the
		// number of taps.
		turn("wolfEast", 280, 2);
		Play.flickLeft(st.eastStageLayout);
		turn("wolfSouth", 40, 1);
		Play.flickLeft(st.southStageLayout);
		turn("wolfWest", 40, 2);
		// Waits up to 4 s for the laser's talk.
		talk(4000);
		assertTrue(ChurchConst.onLaser);
		assertFalse(ChurchConst.lightSwitchOn);
		assertTrue(it.checkUsed(ChurchConst.ITEM_PIECE1) && it.checkUsed(ChurchConst.ITEM_PIECE6));
		hint(2);
		// laser onto the left lid (pattern 2), seen in the dark, then lit: the lid opens
		light(1);
		turn("wolfWest", 280, 2);
		Play.flickLeft(st.westStageLayout);
		Play.flickLeft(st.northStageLayout);
		turn("wolfEast", 40, 1);
		light(2);
		Play.flickRight(st.eastStageLayout);
		ObjectView hole = st.stageObjectsMap.get("holeLeft");
		Play.tap(hole);
		tapAt(hole, 120, 320);
		tapAt(hole, 150, 320);
		Play.idle(500);
		tapAt(hole, 150, 320);
		Play.idle(500);
		assertTrue(it.checkHave(ChurchConst.ITEM_BOXKEY) && it.checkHave(ChurchConst.ITEM_NIPPER));
		Play.flickDown(item(ChurchConst.ITEM_NIPPER));
		Play.tap(item(ChurchConst.ITEM_NIPPER));
		tapAt(hole, 88, 240);
		assertTrue(ChurchConst.cutSpringHoleLeft);
		Play.flickDown(hole);
		// laser onto the right lid (pattern 5)
		Play.flickLeft(st.northStageLayout);
		turn("wolfEast", 40, 1);
		light(2);
		Play.flickRight(st.eastStageLayout);
		hole = st.stageObjectsMap.get("holeRight");
		Play.tap(hole);
		tapAt(hole, 120, 320);
		tapAt(hole, 120, 320);
		Play.idle(500);
		hint(3);
		Play.flickDown(item(ChurchConst.ITEM_CRYSTAL));
		tapAt(hole, 232, 240);
		assertTrue(ChurchConst.cutSpringHoleRight);
		hint(4);
		Play.flickDown(hole);
		// the crystal in the south wall's hole
		Play.flickLeft(st.northStageLayout);
		Play.flickLeft(st.eastStageLayout);
		ObjectView wall = st.stageObjectsMap.get("reflectWall");
		Play.tap(wall);
		tapAt(wall, 230, 240);
		Play.tap(item(ChurchConst.ITEM_CRYSTAL));
		tapAt(wall, 180, 240);
		assertEquals(1, wall.objectStatus);
		hint(5);
		Play.flickDown(wall);
		// south centre, west left: the beam reaches the altar (pattern 11); in the dark it is touched
		turn("wolfSouth", 280, 1);
		Play.flickLeft(st.southStageLayout);
		turn("wolfWest", 40, 2);
		// Pattern 11 is the beam reaching the altar.
		assertEquals(11, ChurchConst.laserPattern);
		light(1);
		Play.flickLeft(st.westStageLayout);
		tapAt(st.northLaserParts, 160, 400);
		// the water's surface view reports its end through its listener
		st.tbsview.mCompleteListener.onComplete();
		talk(100);
		assertNull(st.tbsview.getParent());
		assertTrue(it.checkUsed(ChurchConst.ITEM_SWITCH) && it.checkUsed(ChurchConst.ITEM_NIPPER));
		hint(6);
		// the treasure box: the key opens it, the gold is taken, the ladder leads out
		Play.tap(alter);
		Play.tap(alter);
		Play.tap(item(ChurchConst.ITEM_BOXKEY));
		tapAt(alter, 160, 230);
		Play.tap(alter);
		talk(100);
		tapAt(alter, 160, 230);
		Play.idle(500);
		Play.flickDown(item(ChurchConst.ITEM_GOLD));
		talk(500);
		Play.tap(alter);
		talk(100);
		Play.tap(alter);
		ChurchClear clear = (ChurchClear) st.northStageLayout.getChildAt(0);
		// the epilogue: conversations, particles, the word cards, the closing picture
		Play.tap(clear);
		boolean surface = false;
		// At most 300 rounds, each a tap on a talk or 500 ms of idling, until cnt reaches 10.
		for (int i = 0; i < 300 && clear.cnt < 10; i++) {
			if (Play.talking(a)) {
				Play.tap(Play.novelLayout(a));
			} else {
				Play.idle(500);
			}
			// The holder is swapped once, as soon as the view exists. drawn turns true only if the
			// closing picture reaches drawBitmap.
			if (clear.backgroundSurfaceView != null && !surface) {
				surface = true;
				// the closing picture is drawn on the surface the device has by then
				ReflectionHelpers.setField(clear.backgroundSurfaceView, "surfaceHolder", new ShadowSurfaceView.FakeSurfaceHolder() {
					@Override
					public Canvas lockCanvas() {
						return new Canvas() {
							@Override
							public void drawBitmap(Bitmap b, float x, float y, Paint p) {
								drawn = true;
							}
						};
					}
				});
			}
		}
		Play.idle(700);
		assertEquals(10, clear.cnt);
		assertTrue(drawn);
		assertTrue(ConstBase.particleFlag);
		assertSame(st.northStageLayout, clear.mGLView.getParent());
		// onSurfaceChanged is given a 320 × 480 surface before the frames are drawn.
		assertTrue(spawned(clear.mGLView.mRenderer) > 0);
		assertNull(clear.wv.getParent());
		// the rate button opens the store page, the title button asks and goes back to the title
		int n = st.northStageLayout.getChildCount();
		Play.tap(st.northStageLayout.getChildAt(n - 2));
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// Only the prefix is compared, so anything the store link adds after the package name is
		// allowed.
		assertTrue(market.getDataString().startsWith("market://details?id=" + a.getPackageName()));
		Play.tap(st.northStageLayout.getChildAt(n - 3));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Play.idle(100);
		Intent title = shadowOf(a).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), title.getComponent().getClassName());
		assertTrue(title.getBooleanExtra("frommainactivity", false));
		// An OK result also ends the game screen.
		shadowOf(a).receiveResult(title, android.app.Activity.RESULT_OK, null);
		assertTrue(a.isFinishing());
	}

	/** Pieces and switch at the altar, a selection that moves and clears, the switch on and off. */
	@Test
	public void itemBarTakesSelectsAndUsesTheSwitch() {
		takePiecesAndSwitch();
		ItemView p2 = item(ChurchConst.ITEM_PIECE1), p3 = item(ChurchConst.ITEM_PIECE2);
		// Its own rlp as layout params means the piece sits in the bar.
		assertSame(p2.rlp, p2.getLayoutParams());
		Play.flickDown(item(ChurchConst.ITEM_SWITCH));
		Play.tap(p2);
		assertEquals(ChurchConst.ITEM_PIECE1, it.choiceItemNum);
		Play.tap(p3);
		assertEquals(ChurchConst.ITEM_PIECE2, it.choiceItemNum);
		// When another item is chosen, the one chosen before is dimmed to ALPHA_030p.
		assertEquals(ConstBase.ALPHA_030p, p2.getImageAlpha());
		Play.tap(p3);
		// Tapping the chosen item again clears the choice, and 0 stands for none chosen.
		assertEquals(0, it.choiceItemNum);
		// the switch was turned on at the altar: a long press shows it and turns it off
		ObjectView eastLaser = st.stageObjectsMap.get("eastLaserParts");
		// The east laser parts are shown only while the switch is off, which here is after
		// light(1).
		assertNull(eastLaser.getParent());
		light(1);
		assertFalse(ChurchConst.lightSwitchOn);
		assertSame(st.eastStageLayout, eastLaser.getParent());
		// while a motion runs, the switch does not answer
		ConstBase.DO_SOMETOUCH_MOTION_NOW = true;
		Play.longPress(item(ChurchConst.ITEM_SWITCH));
		assertFalse(ChurchConst.lightSwitchOn);
		ConstBase.DO_SOMETOUCH_MOTION_NOW = false;
		Play.tap(item(ChurchConst.ITEM_SWITCH));
		assertTrue(ChurchConst.lightSwitchOn);
		assertNull(eastLaser.getParent());
	}

	/** Wrong moves leave every lock shut. */
	@Test
	public void wrongMovesLeaveTheLocksShut() {
		Wolf east = (Wolf) st.stageObjectsMap.get("wolfEast");
		// in the dark the statues do not move
		Play.tap(east.farWolfImageView);
		// In the dark, the view number stays 0.
		assertEquals(0, st.eastStageLayout.looking);
		// the pieces' pose without the pieces fires nothing
		ChurchConst.lightSwitchOn = true;
		turn("wolfEast", 280, 2);
		turn("wolfSouth", 40, 1);
		turn("wolfWest", 40, 2);
		assertFalse(ChurchConst.onLaser);
		// with the laser on, but not on the left lid (pattern 1), the lid stays shut when lit
		ChurchConst.lightSwitchOn = false;
		takePiecesAndSwitch();
		// onLaser is set by hand, without the statues' sequence.
		ChurchConst.onLaser = true;
		turn("wolfWest", 280, 1);
		assertEquals(1, ChurchConst.laserPattern);
		light(2);
		ObjectView hole = st.stageObjectsMap.get("holeLeft");
		Play.flickDown(alter);
		Play.tap(hole);
		tapAt(hole, 120, 320);
		// The view number stays 1, so the lid did not open.
		assertEquals(1, st.northStageLayout.looking);
		// an open lid, but the spring is touched without the nipper chosen
		Play.flickDown(hole);
		// Opens the lid by hand to test the spring on its own.
		hole.objectStatus = 1;
		Play.tap(hole);
		tapAt(hole, 120, 320);
		tapAt(hole, 150, 320);
		Play.idle(500);
		tapAt(hole, 150, 320);
		Play.idle(500);
		Play.flickDown(item(ChurchConst.ITEM_NIPPER));
		tapAt(hole, 88, 240);
		assertFalse(ChurchConst.cutSpringHoleLeft);
		Play.flickDown(hole);
		// the wall's hole takes nothing but the chosen crystal
		ObjectView wall = st.stageObjectsMap.get("reflectWall");
		Play.tap(wall);
		tapAt(wall, 230, 240);
		Play.tap(item(ChurchConst.ITEM_NIPPER));
		tapAt(wall, 180, 240);
		assertEquals(0, wall.objectStatus);
		// in the dark, the beam on the altar's place does nothing unless it reaches the altar
		light(1);
		tapAt(st.northLaserParts, 160, 400);
		assertNull(st.tbsview);
		// the box opens with the key only
		light(1);
		// Status 2 puts the box in place without the earlier steps.
		alter.objectStatus = 2;
		Play.tap(alter);
		Play.tap(alter);
		tapAt(alter, 160, 230);
		// Without the key chosen, the view number stays 5.
		assertEquals(5, st.northStageLayout.looking);
	}

	/** A laser image that decodes at the stage's size already is shown as it is, not freed. */
	@Test
	public void laserImageOfTheStageSizeStaysDrawable() {
		Bitmap b = BitmapFactory.decodeResource(a.getResources(), R.drawable.laser_none);
		int w = ConstBase.SLS_WIDTH, h = ConstBase.SLS_HEIGHT;
		// SLS_WIDTH and SLS_HEIGHT are static. The finally block puts them back so later tests see
		// the real stage size.
		ConstBase.SLS_WIDTH = b.getWidth();
		ConstBase.SLS_HEIGHT = b.getHeight();
		try {
			FarLaserParts laser = new FarLaserParts(a, st.northStageLayout);
			assertFalse(((BitmapDrawable) laser.getDrawable()).getBitmap().isRecycled());
		} finally {
			ConstBase.SLS_WIDTH = w;
			ConstBase.SLS_HEIGHT = h;
		}
	}

	/** Altar in the dark: the table, the bundle of pieces (flicked back), the switch turned on. */
	private void takePiecesAndSwitch() {
		// Four taps, 300 ms apart, take the altar to its table.
		for (int i = 0; i < 4; i++) {
			Play.tap(alter);
			Play.idle(300);
		}
		tapAt(alter, 160, 230);
		Play.idle(500);
		// The flick down puts the bundle of pieces back in the bar after it is shown.
		Play.flickDown(item(ChurchConst.ITEM_PIECE6));
		Play.idle(200);
		tapAt(alter, 160, 230);
		Play.idle(500);
		assertTrue(it.checkHave(ChurchConst.ITEM_PIECE1) && it.checkHave(ChurchConst.ITEM_SWITCH));
		Play.tap(item(ChurchConst.ITEM_SWITCH));
		assertTrue(ChurchConst.lightSwitchOn);
		Play.idle(500);
	}

	/** Close-up of a statue, taps on its left (x 40) or right (x 280) half, back unless it fires. */
	private void turn(String name, float x, int taps) {
		Wolf w = (Wolf) st.stageObjectsMap.get(name);
		Play.tap(w.farWolfImageView);
		Play.idle(300);
		for (int i = 0; i < taps; i++) {
			tapAt(w, x, 200);
		}
		// A firing turn starts a motion, and no flick back is sent while it runs.
		if (!ConstBase.DO_SOMETOUCH_MOTION_NOW) {
			Play.flickDown(w);
		}
	}

	/** The switch: a long press shows it and switches, each further tap switches again. */
	private void light(int times) {
		Play.longPress(item(ChurchConst.ITEM_SWITCH));
		Play.idle(500);
		// times is the total number of switches: the long press is the first and each tap adds
		// one, so light(2) switches twice.
		for (int i = 1; i < times; i++) {
			Play.tap(item(ChurchConst.ITEM_SWITCH));
		}
		Play.flickDown(item(ChurchConst.ITEM_SWITCH));
	}

	/** Waits up to ms for a conversation, then taps it through as soon as it shows. */
	private void talk(long ms) {
		// Polls in 50 ms steps. Play.talk must then report at least one line.
		for (long t = 0; t < ms && !Play.talking(a); t += 50) {
			Play.idle(50);
		}
		assertTrue(Play.talk(a) > 0);
	}

	private void hint(int n) {
		// A new checker works out the hint from the stage's state as it is now.
		new ChurchHintChecker(st, it).checkHintNumNow();
		assertEquals(n, ConstBase.hintNumNow);
	}

	/** Frames of the particle renderer on a stand-in GL (every call does nothing): living particles. */
	private static int spawned(FFParticleRenderer r) {
		// Every GL call on this proxy returns null. The renderer's alive array is read after five
		// frames.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> null);
		r.onSurfaceChanged(gl, 320, 480);
		for (int i = 0; i < 5; i++) {
			r.onDrawFrame(gl);
		}
		int n = 0;
		for (boolean alive : ReflectionHelpers.<boolean[]>getField(r, "alive")) {
			n += alive ? 1 : 0;
		}
		return n;
	}

	private ItemView item(int n) {
		return it.itemLayout.itemView[n];
	}

	/** A tap at (x, y) of the 320 x 480 design grid the game's touch areas use, then 300 ms. */
	private static void tapAt(View v, float x, float y) {
		// Scales from the 320 × 480 design grid. On 640 × 960, (160, 230) becomes (320, 460).
		Play.tap(v, x * ConstBase.SLS_WIDTH / 320f, y * ConstBase.SLS_HEIGHT / 480f);
		Play.idle(300);
	}

	/**
	 * Depth-first search in child order, returning the first StageLayout found, or null when there
	 * is none.
	 */
	private static StageLayout find(View v) {
		if (v instanceof StageLayout) {
			return (StageLayout) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			StageLayout s = find(((ViewGroup) v).getChildAt(i));
			if (s != null) {
				return s;
			}
		}
		return null;
	}
}
