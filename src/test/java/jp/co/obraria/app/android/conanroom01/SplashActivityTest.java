package jp.co.obraria.app.android.conanroom01;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Before
	public void setUp() throws Exception {
		TestHosts.install();
	}

	@After
	public void tearDown() {
		TestHosts.reset();
	}

	/** The launcher's start reaches the title: the start button shows after the splash delay. */
	@Test
	public void launchReachesTitle() {
		SplashActivity activity = launch();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.start_button).getVisibility());
	}

	/** Starts SplashActivity as the launcher does and runs its looper past the splash delay. */
	static SplashActivity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		return activity;
	}
}
