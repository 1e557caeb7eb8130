/*
 * Tests the purchase check that SplashActivity runs at launch and again from the stage select's
 * purchase dialog. FakeBillingStore says what this install owns, and TestHosts' server accepts or
 * refuses the verify request while it records requests and access logs. An owned stage is sent
 * once for verifying: when the server accepts, ConstBase.isPurchaseStage turns true, and when it
 * refuses, an error dialog shows and the stages stay locked. With nothing owned, no verify request
 * is sent at all.
 */
package jp.co.obraria.app.android.conanroom01;

import static jp.co.obraria.app.android.conanroom01.TestHosts.server;
import static jp.co.obraria.app.android.conanroom01.TestHosts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.PurchaseDialog;
import jp.co.obraria.app.android.lib.commons.security.popgate.Codec;
import jp.co.obraria.app.android.stubs.store.FakeBillingStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The purchase check at launch and from the purchase dialog of the stage select. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityPurchaseTest {

	// SplashActivity's ids for the purchase button
	private static final int PURCHASE_BUTTON_ID = 100000;

	@Before
	public void setUp() throws Exception {
		// The hosts are installed before each test and reset after it, so server settings,
		// recorded requests and store ownership do not carry over between tests.
		TestHosts.install();
	}

	@After
	public void tearDown() {
		TestHosts.reset();
	}

	private SplashActivity launch() throws Exception {
		// setup() takes the activity through create, start and resume; the check finishes later,
		// so waitFor polls the flag, and a false result fails the test.
		SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(waitFor(() -> ConstBase.isPutchaseItemCheck));
		return activity;
	}

	private void ownStage() {
		Context app = RuntimeEnvironment.getApplication();
		// Ownership is keyed by the app's package name and the stage item id from resources, with
		// the encoded developer payload string attached.
		FakeBillingStore.setOwned(app.getPackageName(), app.getString(R.string.iab_item_stage),
				Codec.encode(app.getString(R.string.developerpayload)));
	}

	private PurchaseDialog openPurchaseDialog(SplashActivity activity) {
		// The stage select appears only after the start button, and the purchase button, id
		// 100000, sits on it.
		activity.findViewById(R.id.start_button).performClick();
		activity.findViewById(PURCHASE_BUTTON_ID).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof PurchaseDialog);
		return (PurchaseDialog) dialog;
	}

	@Test
	public void launch_nothingOwned_stageSelectStillOpens() throws Exception {
		SplashActivity activity = launch();

		assertNotNull(activity.findViewById(PURCHASE_BUTTON_ID));
		assertFalse(ConstBase.isPurchaseStage);
		// Nothing is owned, so nothing is sent for verifying, yet exactly one access log entry is
		// still expected.
		assertTrue(server.getVerifyRequests().isEmpty());
		assertTrue(waitFor(() -> server.getAccessLogs().size() == 1));
	}

	@Test
	public void launch_ownedStageRefused_showsErrorAndKeepsStagesLocked() throws Exception {
		ownStage();

		launch();

		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		// The alert must carry exactly this message text.
		assertEquals("課金情報が不正です。", shadowOf(error).getMessage().toString());
		// setVerifyAccepts is not called here, so the server refuses, and the owned stage is sent
		// for verifying exactly once.
		assertEquals(1, server.getVerifyRequests().size());
		assertFalse(ConstBase.isPurchaseStage);
	}

	@Test
	public void launch_ownedStageAccepted_unlocksStages() throws Exception {
		// The check runs during launch, so acceptance and ownership must be set before it starts.
		server.setVerifyAccepts(true);
		ownStage();

		launch();

		assertTrue(waitFor(() -> ConstBase.isPurchaseStage));
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void restoreButton_runsTheSameCheck() throws Exception {
		SplashActivity activity = launch();
		PurchaseDialog dialog = openPurchaseDialog(activity);
		// Ownership is set only after launch, so the launch check found nothing; the single verify
		// request counted below comes from the restore button.
		server.setVerifyAccepts(true);
		ownStage();

		dialog.findViewById(R.drawable.restore_button).performClick();

		assertTrue(waitFor(() -> ConstBase.isPurchaseStage));
		assertEquals(1, server.getVerifyRequests().size());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void buyButton_storeCompletesNothing_cancelKeepsStagesLocked() throws Exception {
		SplashActivity activity = launch();
		PurchaseDialog dialog = openPurchaseDialog(activity);

		dialog.findViewById(R.drawable.buystage_button).performClick();

		// the store's buy page is up and the dialog waits for it
		assertNotNull(shadowOf(activity).getLastIntentSenderRequest());
		// The buy button stays disabled while the store page is open, which prevents a second
		// purchase flow.
		assertFalse(dialog.findViewById(R.drawable.buystage_button).isEnabled());

		// the player leaves the store page without buying
		int requestCode = Integer.parseInt(activity.getString(R.string.iab_RC_REQUEST));
		shadowOf(activity).callOnActivityResult(requestCode, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
		// This runs the work the result posts on the main looper before the asserts.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(dialog.findViewById(R.drawable.buystage_button).isEnabled());
		assertFalse(ConstBase.isPurchaseStage);
		// A cancelled purchase re-enables the button and sends nothing for verifying.
		assertTrue(server.getVerifyRequests().isEmpty());
	}
}
