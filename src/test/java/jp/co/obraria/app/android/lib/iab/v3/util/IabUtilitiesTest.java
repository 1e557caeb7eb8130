/*
 * Checks two IabUtilities paths against the in-process fake billing store. The first test stores a
 * purchase through PurchaseManager and reads back every field, including the untouched JSON. It
 * then checks that initiation passes the unsent purchase to the listener with step PURCHASEDB, and
 * that after updateSharedPref a second recoverFromDB passes nothing on. The second test checks
 * that setup reports a null non-consumable when nothing is owned, and that prices come back in the
 * store's format. Listener callbacks fill shared lists that the test polls with waitFor.
 */
package jp.co.obraria.app.android.lib.iab.v3.util;

import static jp.co.obraria.app.android.conanroom01.TestHosts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.TestHosts;
import jp.co.obraria.app.android.stubs.store.FakeBillingStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Purchases are kept through PurchaseManager; one not marked as sent is handed on again. */
@RunWith(RobolectricTestRunner.class)
public class IabUtilitiesTest {

	private Application app;
	/**
	 * Each entry is a { purchase, step } pair. The list is synchronized so the test thread can
	 * read it while the callbacks add to it.
	 */
	private final List<Object[]> returned = Collections.synchronizedList(new ArrayList<Object[]>());
	private final List<Purchase> nonConsumables = Collections.synchronizedList(new ArrayList<Purchase>());

	private final IabUtilities.OnResultReturnedListener listener = new IabUtilities.OnResultReturnedListener() {
		public void OnItemsReturned(Purchase purchase, String step) {
			returned.add(new Object[] { purchase, step });
		}

		public void OnNonConsumableItemsReturned(Purchase purchase, String method) {
			nonConsumables.add(purchase);
		}

		// The tests check no subscription results, so these are ignored.
		public void OnSubscriptionReturned(ArrayList<String> subIds, ArrayList<String> purchaseTokens,
				ArrayList<String> developerPayloads, ArrayList<String> purchaseStates) {
		}
	};

	@Before
	public void setUp() throws Exception {
		TestHosts.install();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		TestHosts.reset();
	}

	@Test
	public void keptPurchase_unsentOneIsResent_sentOneIsNot() throws Exception {
		// setOwned is called only to get a purchase JSON in the store's format. Clearing ownership
		// right after means the store reports nothing owned, so the purchase can reach the
		// listener only through PurchaseManager's kept copy.
		String json = FakeBillingStore.setOwned(app.getPackageName(), app.getString(R.string.iab_item_stage), "payload");
		FakeBillingStore.clearOwned();
		Purchase purchase = new Purchase(IabHelper.ITEM_TYPE_INAPP, json, "signature");

		PurchaseManager.addTransaction(app, purchase);

		// Every field is compared, including the original JSON, so storage must give back the
		// exact string and signature.
		List<Purchase> kept = PurchaseManager.getAllTransaction(app);
		assertEquals(1, kept.size());
		assertEquals(purchase.getOrderId(), kept.get(0).getOrderId());
		assertEquals(purchase.getSku(), kept.get(0).getSku());
		assertEquals(purchase.getPurchaseTime(), kept.get(0).getPurchaseTime());
		assertEquals("payload", kept.get(0).getDeveloperPayload());
		assertEquals(purchase.getToken(), kept.get(0).getToken());
		assertEquals("signature", kept.get(0).getSignature());
		assertEquals(json, kept.get(0).getOriginalJson());

		// at setup, recoverFromDB hands on the purchase that was never marked as sent
		IabUtilities utilities = IabUtilities.getUtilitiesObj();
		utilities.setResultReturnedListener(listener);
		utilities.initiation(app);
		// waitFor returns false if the list stays empty, and then this assertion fails.
		assertTrue(waitFor(() -> !returned.isEmpty()));
		assertEquals(purchase.getOrderId(), ((Purchase) returned.get(0)[0]).getOrderId());
		assertEquals(IabUtilities.PURCHASEDB, returned.get(0)[1]);

		// once marked as sent, it is not handed on again
		utilities.updateSharedPref(purchase.getOrderId());
		utilities.recoverFromDB("8");
		// The count stays at one, because the purchase was marked as sent by order id before this
		// second recovery.
		assertEquals(1, returned.size());
	}

	@Test
	public void setup_queriesInventoryAndReadsPricesFromTheStore() throws Exception {
		IabUtilities utilities = IabUtilities.getUtilitiesObj();
		utilities.setResultReturnedListener(listener);
		utilities.initiation(app);

		// nothing owned: the listener is told with a null purchase
		assertTrue(waitFor(() -> !nonConsumables.isEmpty()));
		// A null first entry is how setup reports that the store owns nothing.
		assertEquals(null, nonConsumables.get(0));

		Map<String, String> price = utilities.getSkuPrice(app.getString(R.string.iab_item_stage));
		// The expected price is the price resource with its non-digits stripped and a "¥" prefix,
		// as the fake store builds it. For example, a resource of "1,200" gives "¥1200".
		assertEquals("¥" + app.getString(R.string.iab_item_stage_price).replaceAll("\\D+", ""), price.get("price"));
		assertEquals("JPY", price.get("currency_code"));
	}
}
