package jp.co.obraria.app.android.conanroom01;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The README's start: runs SplashActivity as the launcher does, with the stand-in hosts, past the
 * splash and the title's animations, and saves what shows to target/screenshots/title.png; then
 * taps start and saves the stage select to target/screenshots/select.png. Not a *Test: the normal
 * suite skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class GameStart {

	@Before
	public void setUp() throws Exception {
		// Hosts are installed before each test and reset after, so one test's settings do not
		// reach the next.
		TestHosts.install();
	}

	@After
	public void tearDown() {
		TestHosts.reset();
	}

	@Test
	public void start() throws IOException {
		SplashActivity activity = SplashActivityTest.launch();
		// Robolectric steps the start button's blink through its first fade only and leaves it at
		// the turn, faded out; put it half-way into a fade, as a frame on a device would catch it.
		activity.findViewById(R.id.start_button).getAnimation().setStartTime(SystemClock.uptimeMillis() - 400);
		screenshot(activity, "title.png");
		Play.tap(activity.findViewById(R.id.start_button));
		// The clock moves 2000 ms, so work the tap posted that falls due within that time runs
		// before the second shot.
		Play.idle(2000);
		screenshot(activity, "select.png");
	}

	private static void screenshot(SplashActivity activity, String name) throws IOException {
		View decor = activity.getWindow().getDecorView();
		// Robolectric runs no frames, so the window's drawing time stays 0 and views whose
		// animations have ended (fillAfter) would draw as at their start: set it to now.
		ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime",
				SystemClock.uptimeMillis());
		// Sized from the laid-out decor view; createBitmap throws if the width or height is 0.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File("target/screenshots");
		// mkdirs returns false when the folder already exists; writing goes on either way.
		dir.mkdirs();
		// try-with-resources closes the file even when compress throws.
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			// For PNG the quality argument has no effect; the image is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("GameStart: wrote " + new File(dir, name).getAbsolutePath());
	}
}
