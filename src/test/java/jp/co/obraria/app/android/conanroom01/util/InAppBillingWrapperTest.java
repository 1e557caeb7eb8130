package jp.co.obraria.app.android.conanroom01.util;

import static jp.co.obraria.app.android.conanroom01.TestHosts.server;
import static jp.co.obraria.app.android.conanroom01.TestHosts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.TestHosts;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.lib.commons.security.popgate.Codec;
import jp.co.obraria.app.android.lib.cybirdid.ObrariaCommonUserId;
import jp.co.obraria.app.android.lib.iab.v3.util.Purchase;
import jp.co.obraria.app.android.stubs.store.FakeBillingStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The purchase check as the app runs it: InAppBillingWrapper -> IabUtilities -> IabHelper -> the
 * store stand-in, then the game server stand-in's verify.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppBillingWrapperTest {

	private Activity activity;
	/**
	 * Both onFailure overloads add their status code here, so a failure is seen whichever path
	 * reports it; tests read the first entry as the cause.
	 */
	private final List<Integer> failures = new ArrayList<Integer>();
	private int successes;

	/**
	 * One listener serves every wrapper call in a test, so the failures list also catches a result
	 * from an earlier call in the same test.
	 */
	private final InAppBillingWrapper.CompleteCheckPurchaseListener listener = new InAppBillingWrapper.CompleteCheckPurchaseListener() {
		public void onSuccess() {
			successes++;
		}

		public void onFailure(int statusCode, String responseString, Throwable throwable, Purchase purchase) {
			failures.add(statusCode);
		}

		public void onFailure(int statusCode, String responseString, Purchase purchase) {
			failures.add(statusCode);
		}
	};

	@Before
	public void setUp() throws Exception {
		TestHosts.install();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		TestHosts.reset();
	}

	/**
	 * Marks the stage item owned with the developer payload encoded the way buy requests send it,
	 * and returns the purchase JSON the store hands back, which verify must forward unchanged.
	 */
	private String ownStage() {
		return FakeBillingStore.setOwned(activity.getPackageName(), activity.getString(R.string.iab_item_stage),
				Codec.encode(activity.getString(R.string.developerpayload)));
	}

	@Test
	public void initIab_nothingOwned_reportsNoPurchase() throws Exception {
		InAppBillingWrapper.getInstance(activity, listener).initIab();

		assertTrue(waitFor(() -> !failures.isEmpty()));
		// With nothing owned the check still completes (isPutchaseItemCheck true) but reports
		// PURCHASE_NO_ITEM and never calls the server's verify.
		assertEquals(InAppBillingWrapper.PURCHASE_NO_ITEM, (int) failures.get(0));
		assertTrue(ConstBase.isPutchaseItemCheck);
		assertFalse(ConstBase.isPurchaseStage);
		assertTrue(server.getVerifyRequests().isEmpty());
	}

	@Test
	public void ownedStage_refusedAtVerify_staysLocked() throws Exception {
		String json = ownStage();

		InAppBillingWrapper.getInstance(activity, listener).initIab();

		assertTrue(waitFor(() -> !failures.isEmpty()));
		// the server's refusal code comes through; the stage stays locked
		assertEquals(1, (int) failures.get(0));
		assertFalse(ConstBase.isPurchaseStage);
		// Each verify field is Codec-encoded; decoded, they must equal the store's JSON, the
		// store's signature for that SKU and the device's common user id.
		Map<String, String> request = server.getVerifyRequests().get(0);
		assertEquals(json, Codec.decode(request.get("purchase")));
		assertEquals(FakeBillingStore.getSignature(activity.getString(R.string.iab_item_stage)),
				Codec.decode(request.get("signature")));
		assertEquals(ObrariaCommonUserId.get(activity), Codec.decode(request.get("uuid")));
	}

	@Test
	public void ownedStage_acceptedAtVerify_unlocksStages() throws Exception {
		// Accepting must be set before initIab starts; otherwise verify refuses, as in the test
		// above.
		server.setVerifyAccepts(true);
		ownStage();

		InAppBillingWrapper.getInstance(activity, listener).initIab();

		assertTrue(waitFor(() -> ConstBase.isPurchaseStage));
		assertTrue(failures.isEmpty());
		// Only the stage flag is unlocked; the hint purchase flag stays false.
		assertFalse(ConstBase.isPurchaseHint);
	}

	@Test
	public void restore_runsTheSameCheck() throws Exception {
		// The first check runs with nothing owned and must finish before the stage becomes owned,
		// so restoreItem's verify is the only request and the count is 1.
		InAppBillingWrapper.getInstance(activity, listener).initIab();
		assertTrue(waitFor(() -> !failures.isEmpty()));
		server.setVerifyAccepts(true);
		ownStage();

		InAppBillingWrapper.getInstance(activity, listener).restoreItem();

		assertTrue(waitFor(() -> ConstBase.isPurchaseStage));
		assertEquals(1, server.getVerifyRequests().size());
	}

	@Test
	public void buy_storeCompletesNothing_cancelKeepsStageLocked() throws Exception {
		InAppBillingWrapper wrapper = InAppBillingWrapper.getInstance(activity, listener);
		wrapper.initIab();
		assertTrue(waitFor(() -> !failures.isEmpty()));

		wrapper.buyItem(activity.getString(R.string.iab_item_stage), Codec.encode(activity.getString(R.string.developerpayload)));

		// the store's buy page was started for a result; the player cancels it
		assertNotNull(shadowOf(activity).getLastIntentSenderRequest());
		// The request code comes from the same resource the wrapper uses, so handleInAppResult
		// treats the result as its own.
		int requestCode = Integer.parseInt(activity.getString(R.string.iab_RC_REQUEST));
		// 1 is the billing result code for a user cancel; with RESULT_CANCELED the wrapper returns
		// false.
		Intent cancelled = new Intent().putExtra("RESPONSE_CODE", 1);
		assertFalse(wrapper.handleInAppResult(requestCode, Activity.RESULT_CANCELED, cancelled));
		// Runs anything posted to the main thread, so the checks below see no late verify or
		// purchase log.
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(ConstBase.isPurchaseStage);
		assertTrue(server.getVerifyRequests().isEmpty());
		assertTrue(server.getPurchaseLogs().isEmpty());
	}
}
