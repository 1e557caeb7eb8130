package jp.co.obraria.app.android.conanroom01;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Callable;

import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.lib.iab.v3.util.IabUtilities;
import jp.co.obraria.app.android.stubs.server.FakeGameServer;
import jp.co.obraria.app.android.stubs.store.FakeBillingStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The stand-in hosts for tests. Call {@link #install()} from a @Before: it starts the game server
 * stand-in once, forgets its posts, makes verify refuse again, points ConstBase's API URLs at it,
 * and hands bindService a fresh store stand-in that owns nothing. Call {@link #reset()} from an
 * @After.
 */
public final class TestHosts {

	/**
	 * Static, so tests can read the posts the server received and the store's state.
	 */
	public static FakeGameServer server;
	public static FakeBillingStore store;

	private TestHosts() {
	}

	public static void install() throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		server = FakeGameServer.start();
		// Clears the server's earlier posts so access-log counts start at zero in every test.
		server.reset();
		server.pointConstBaseAtSelf();
		FakeBillingStore.clearOwned();
		store = new FakeBillingStore(app);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(FakeBillingStore.PACKAGE, FakeBillingStore.SERVICE_CLASS), store);
		// The ConstBase purchase flags are static and would outlive the previous test.
		resetPurchaseState();
		// The host's media player: every sound opens; the door sound (the one whose end the game
		// waits for) lasts half a second, the others an hour: Robolectric's player posts its end
		// event twice on each turn of a looping sound, so short looping BGMs flood the looper.
		DataSource door = DataSource.toDataSource(app,
				Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.openingdoor));
		// The second MediaInfo argument is the preparation delay. At 0, prepare completes on the
		// next run of the looper.
		ShadowMediaPlayer.setMediaInfoProvider(
				dataSource -> new ShadowMediaPlayer.MediaInfo(door.equals(dataSource) ? 500 : 3600000, 0));
	}

	/** Drops the billing singleton (it unbinds the store) and clears the purchase flags. */
	public static void reset() {
		// The singleton goes first, then the owned items and the flags, so the next test starts
		// with nothing bought.
		IabUtilities.getUtilitiesObj().destory();
		FakeBillingStore.clearOwned();
		resetPurchaseState();
	}

	private static void resetPurchaseState() {
		ConstBase.isPurchaseStage = false;
		ConstBase.isPurchaseHint = false;
		ConstBase.isBuyItem = false;
		ConstBase.isPutchaseItemCheck = false;
	}

	/**
	 * Runs the main looper until the condition holds (background threads of the billing helper and
	 * the HTTP client post their answers to it), for up to 10 s.
	 */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is wall-clock time, because background threads run in real time. At 20 ms
		// per round that is about 500 rounds at most.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			// Idling only runs what is already posted. The sleep gives the background threads real
			// time to post their answers.
			Thread.sleep(20);
		}
		return false;
	}
}
