package jp.co.obraria.app.android.conanroom01.util;

import static jp.co.obraria.app.android.conanroom01.TestHosts.server;
import static jp.co.obraria.app.android.conanroom01.TestHosts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.TestHosts;
import jp.co.obraria.app.android.lib.commons.http.JsonHttpResponseHandler;
import jp.co.obraria.app.android.lib.commons.security.popgate.Codec;
import jp.co.obraria.app.android.lib.cybirdid.ObrariaCommonUserId;
import jp.co.obraria.app.android.lib.iab.v3.util.IabHelper;
import jp.co.obraria.app.android.lib.iab.v3.util.Purchase;
import jp.co.obraria.app.android.stubs.store.FakeBillingStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The server logs reach the game server stand-in as one Codec-encoded JSON field, "param". */
@RunWith(RobolectricTestRunner.class)
public class WebApiWrapperTest {

	private Application app;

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
	public void accessLog_reachesServerWithEncodedParam() throws Exception {
		WebApiWrapper.sendAccessLog(app, new JsonHttpResponseHandler());

		assertTrue(waitFor(() -> server.getAccessLogs().size() == 1));
		JSONObject param = new JSONObject(Codec.decode(server.getAccessLogs().get(0).get("param")));
		assertEquals(ObrariaCommonUserId.get(app), param.getString("uuid"));
		assertEquals(2, param.getInt("app_type"));
		// Versions and device name are read back from the package manager and Build, so the test
		// holds for whatever values the test runtime reports.
		assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, param.getString("app_version"));
		assertEquals(Build.VERSION.RELEASE, param.getString("os_version"));
		assertEquals(Build.MODEL, param.getString("device_name"));
	}

	@Test
	public void purchaseLog_namesTheProductAndItsPrice() throws Exception {
		String sku = app.getString(R.string.iab_item_stage);
		// The Purchase is built from the JSON the fake store returns for an owned stage; the
		// signature text plays no part in what is checked.
		Purchase purchase = new Purchase(IabHelper.ITEM_TYPE_INAPP,
				FakeBillingStore.setOwned(app.getPackageName(), sku, "payload"), "signature");

		WebApiWrapper.sendPurchaseLog(app, purchase, new JsonHttpResponseHandler());

		assertTrue(waitFor(() -> server.getPurchaseLogs().size() == 1));
		JSONObject param = new JSONObject(Codec.decode(server.getPurchaseLogs().get(0).get("param")));
		assertEquals(sku, param.getString("product_id"));
		// payment_amount must equal the price string resource, not a price reported by the store.
		assertEquals(app.getString(R.string.iab_item_stage_price), param.getString("payment_amount"));
		assertEquals(ObrariaCommonUserId.get(app), param.getString("uuid"));
	}
}
