package jp.co.obraria.app.android.conanroom01.prologue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import jp.co.obraria.app.android.conanroom01.MainActivity;
import jp.co.obraria.app.android.conanroom01.Play;
import jp.co.obraria.app.android.conanroom01.TestHosts;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.NextStageView;
import jp.co.obraria.app.android.conanroom01.base.item.ItemView;
import jp.co.obraria.app.android.conanroom01.entrancestage.ConfirmManualParts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrologueStageTest {

	@Before
	public void setUp() throws Exception {
		TestHosts.install();
	}

	@After
	public void tearDown() {
		TestHosts.reset();
	}

	/**
	 * The prologue from the stage select: the story runs by taps through its scenes (letter,
	 * photo, mansion), the keys are handed over, combined and used on the door as the tutorial
	 * asks, the door locks behind, and the next-stage button loads the entrance.
	 */
	@Test
	public void prologuePlaysThroughToEntrance() {
		MainActivity a = Play.launchStage(0);
		Background bg = Play.find(a, Background.class);
		ItemView[] items = bg.mBaseLayout.mItemBasicManager.itemLayout.itemView;
		// The opening runs before the first line shows; until then no talk is on.
		Play.idle(4800);
		assertFalse(Play.talking(a));
		Play.idle(200);
		// A tap types the line out at once (and logs it); talk goes on by taps.
		Play.tap(Play.novelLayout(a));
		String first = PrologueNovelData.DATA_STORY[1][2];
		assertEquals(first, a.getGameOptionView().mNovelView.textView.getText().toString());
		assertEquals(first, ConstBase.ConversationLogArray[0]);

		// Letter and photo conversations; the photo scene's animation leads to the arrival one,
		// which ends with the first key handed over.
		Play.talk(a);
		// talkWhenShown waits up to the given milliseconds for a line, then talks it through.
		Play.talkWhenShown(a, 2000);
		assertEquals(5, bg.objectStatus);
		assertTrue(items[PrologueConst.ITEM_MANSION_KEY1].hadThis);
		assertNotNull(bg.teView.getParent());

		// Each key shown is put back with a flick down, and the story goes on.
		Play.idle(700);
		Play.flickDown(items[PrologueConst.ITEM_MANSION_KEY1]);
		Play.talkWhenShown(a, 1000);
		assertEquals(7, bg.objectStatus);
		Play.idle(700);
		Play.flickDown(items[PrologueConst.ITEM_MANSION_KEY2]);
		Play.talkWhenShown(a, 1000);
		assertEquals(8, bg.objectStatus);

		// Combining: examining one key alone does nothing; with the other key selected, a tap on
		// the shown key joins them.
		Play.longPress(items[PrologueConst.ITEM_MANSION_KEY1]);
		assertEquals(8, bg.objectStatus);
		Play.tap(items[PrologueConst.ITEM_MANSION_KEY2]);
		Play.tap(items[PrologueConst.ITEM_MANSION_KEY1]);
		assertEquals(9, bg.objectStatus);
		assertTrue(items[PrologueConst.ITEM_MANSION_KEY2].usedThis);
		Play.idle(700);
		// The first flick after a long press is taken as the end of that press.
		Play.flickDown(items[PrologueConst.ITEM_MANSION_KEY1]);
		Play.flickDown(items[PrologueConst.ITEM_MANSION_KEY1]);
		Play.talkWhenShown(a, 1000);
		assertEquals(12, bg.objectStatus);

		// The door: without the key selected a tap does not open it.
		Play.tap(bg);
		// Two taps bring the door to 13, and without the key selected it opens no further.
		Play.tap(bg);
		assertEquals(13, bg.objectStatus);
		Play.tap(items[PrologueConst.ITEM_MANSION_KEY1]);
		// With the key selected, the next tap opens the door and uses the key.
		Play.tap(bg);
		assertEquals(14, bg.objectStatus);
		assertTrue(items[PrologueConst.ITEM_MANSION_KEY1].usedThis);
		Play.tap(bg);
		Play.talkWhenShown(a, 100);
		assertEquals(17, bg.objectStatus);
		Play.tap(bg);
		Play.tap(bg);
		Play.talkWhenShown(a, 2000);
		Play.talkWhenShown(a, 2000);
		assertEquals(20, bg.objectStatus);

		NextStageView next = Play.find(a, NextStageView.class);
		Play.tap(next);
		Play.idle(1500);
		// The prologue's Background is gone and the entrance's manual confirmation shows; the hint
		// flag is on by this point.
		assertNull(Play.find(a, Background.class));
		assertNotNull(Play.find(a, ConfirmManualParts.class));
		assertTrue(ConstBase.hintFlag);
	}
}
