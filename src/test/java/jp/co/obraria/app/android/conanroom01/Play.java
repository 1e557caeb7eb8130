package jp.co.obraria.app.android.conanroom01;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import jp.co.obraria.app.android.conanroom01.base.ConstBase;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives the game as a player does: starts a stage the stage select's way, taps, flicks, long
 * presses and talks through conversations. Touches go to the view's dispatchTouchEvent in that
 * view's own coordinates; each gesture ends with the main looper run over what is due.
 */
public final class Play {

	private Play() {
	}

	/**
	 * Shows the title (which sets the screen sizes), then starts MainActivity with selectstage.
	 * Clears the static touch blocks first, as a fresh process starts without them.
	 */
	public static MainActivity launchStage(int stage) {
		ConstBase.CANT_TOUCH_NOW = false;
		ConstBase.DO_SOMETOUCH_MOTION_NOW = false;
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Robolectric.buildActivity(SplashActivity.class, launcher).setup();
		// Ten seconds of clock take the splash on to the title, which sets the screen sizes the
		// flicks below read.
		idle(10000);
		Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("selectstage", stage);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Typing is slowed before any idle, so the first lines wait for taps.
		tapOnlyTyping(activity);
		idle(100);
		return activity;
	}

	/** Advances the clock by ms and runs posted work and animations due by then. */
	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A tap at the centre of the view. */
	public static void tap(View v) {
		// Before layout the size is 0, and the tap lands at (0, 0).
		tap(v, v.getWidth() / 2f, v.getHeight() / 2f);
	}

	/** A tap at (x, y) in the view's coordinates: DOWN then UP on the same spot. */
	public static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		touch(v, t, t, MotionEvent.ACTION_DOWN, x, y);
		// UP shares DOWN's down time and comes 50 ms after it by event time, so the two read as
		// one tap; the clock itself does not move.
		touch(v, t, t + 50, MotionEvent.ACTION_UP, x, y);
		// Runs only work already due; unlike idle(ms) it does not advance the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Press at the centre, hold one second, release. */
	public static void longPress(View v) {
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		touch(v, t, t, MotionEvent.ACTION_DOWN, x, y);
		idle(1000);
		// UP carries the clock after the hold, so the view sees a press of 1000 ms with the same
		// down time t.
		touch(v, t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Flick toward the left (finger moves left): turns the room to the right. Then idles 500 ms. */
	public static void flickLeft(View v) {
		// One fifth of the screen width: with SLS_WIDTH 720 the finger moves 144. While SLS_WIDTH
		// is still 0 the flick does not move.
		flick(v, -ConstBase.SLS_WIDTH / 5f, 0);
	}

	/** Flick toward the right (finger moves right). Then idles 500 ms. */
	public static void flickRight(View v) {
		flick(v, ConstBase.SLS_WIDTH / 5f, 0);
	}

	/** Flick down (goes back from a close-up, puts a shown item back). Then idles 500 ms. */
	public static void flickDown(View v) {
		flick(v, 0, ConstBase.SLS_HEIGHT / 5f);
	}

	/** A drag by (dx, dy) from the centre, released there. Then idles 500 ms. */
	public static void flick(View v, float dx, float dy) {
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		touch(v, t, t, MotionEvent.ACTION_DOWN, x, y);
		// One MOVE at 30 ms, then UP at 60 ms on the same spot: the view sees the whole distance
		// in a single step.
		touch(v, t, t + 30, MotionEvent.ACTION_MOVE, x + dx, y + dy);
		touch(v, t, t + 60, MotionEvent.ACTION_UP, x + dx, y + dy);
		idle(500);
	}

	/** The layout of the story/hint conversation (the parent of the NovelView's text). */
	public static View novelLayout(MainActivity activity) {
		return (View) activity.getGameOptionView().mNovelView.textView.getParent();
	}

	/**
	 * NovelView types its lines on a real-time Timer whose ticks pile up on the paused looper
	 * while the host is busy, so how far a line is typed would hang on the host's speed. Typing
	 * is slowed to a letter an hour, so lines are typed out and moved on by taps only. Set at launch and again by talk() (a new stage has a new
	 * NovelView).
	 */
	private static void tapOnlyTyping(MainActivity activity) {
		// 3600000 ms is one hour per letter.
		ReflectionHelpers.setField(activity.getGameOptionView().mNovelView, "repeatInterval", 3600000L);
	}

	/** True while a conversation is on screen. */
	public static boolean talking(MainActivity activity) {
		// The conversation counts as shown while its layout is attached to a parent.
		return novelLayout(activity).getParent() != null;
	}

	/**
	 * Taps the conversation on until it closes (a tap types a line out at once, the next tap
	 * goes on to the next line). Returns the number of taps.
	 */
	public static int talk(MainActivity activity) {
		tapOnlyTyping(activity);
		int taps = 0;
		// The cap of 1000 taps ends the loop if a conversation never closes; a return of 1000
		// marks that case.
		while (talking(activity) && taps < 1000) {
			tap(novelLayout(activity));
			taps++;
		}
		return taps;
	}

	/** The first view of the given type on the activity's screen (depth first), or null. */
	public static <T extends View> T find(Activity activity, Class<T> type) {
		return find(activity.getWindow().getDecorView(), type);
	}

	private static <T extends View> T find(View v, Class<T> type) {
		// The view itself is checked before its children, so the outermost match is returned.
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				T t = find(g.getChildAt(i), type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** Idles in 10 ms steps, up to maxMs, until a conversation shows; then talks it through. */
	public static int talkWhenShown(MainActivity activity, long maxMs) {
		// Checked before each step: a conversation already up is talked through with no wait, and
		// if none shows within maxMs, talk returns 0.
		for (long t = 0; t < maxMs && !talking(activity); t += 10) {
			idle(10);
		}
		return talk(activity);
	}

	private static void touch(View v, long down, long at, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
		v.dispatchTouchEvent(e);
		// Recycled right after dispatch, so no view may keep the event past the call.
		e.recycle();
	}
}
