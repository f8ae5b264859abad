/*
 * Checks in-app purchases across AndroidActivity, the in-memory IabHelper store and the engine's
 * recorded calls. Each test starts from an empty store that prices gold and level2, with gold as
 * the engine's only consumable. The activity's creation calls are then cleared, so only billing
 * calls remain. Set-up, inventory queries, restoring and consuming owned items, and answers to the
 * purchase screen are each checked against the exact calls the engine receives.
 */
package com.bribevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bribevio.util.IabHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PurchasesTest
{
	private AndroidActivity m_activity;

	@Before
	public void setUp()
	{
		// The store is static, so it must be emptied before each test or one test's purchases
		// would leak into the next.
		IabHelper.clearStore();
		IabHelper.setPrice("gold", "$0.99");
		IabHelper.setPrice("level2", "$1.99");
		NativeEngine.skus = new String[] { "gold", "level2" };
		NativeEngine.consumableSkus.add("gold");
		m_activity = Robolectric.setupActivity(AndroidActivity.class);
		NativeEngine.calls.clear();
	}

	@Test
	public void setUpReportsPricesOrThatBillingIsOff()
	{
		m_activity.InitializeInAppPurchases("key");
		assertEquals(Arrays.asList("IAPEnabled(true)", "IAPUpdate(gold, $0.99, false)", "IAPUpdate(level2, $1.99, false)"),
				NativeEngine.calls);

		NativeEngine.calls.clear();
		IabHelper.setBillingAvailable(false);
		m_activity.InitializeInAppPurchases("key");
		assertEquals(Collections.singletonList("IAPEnabled(false)"), NativeEngine.calls);
	}

	@Test
	public void ownedItemsAreRestoredAndConsumablesConsumedWhenTheEngineCan()
	{
		IabHelper.setPrice("refunded", "$2.99");
		NativeEngine.skus = new String[] { "gold", "level2", "refunded" };
		IabHelper.setPurchase("gold", 0);
		IabHelper.setPurchase("level2", 0);
		IabHelper.setPurchase("refunded", 1);

		m_activity.InitializeInAppPurchases("key");
		// The refunded item (state 1) is reported as not purchased and is not restored. Each owned
		// item's IAPPurchase follows its IAPUpdate.
		assertEquals(Arrays.asList("IAPEnabled(true)", "IAPUpdate(gold, $0.99, true)", "IAPPurchase(gold, true)",
				"IAPUpdate(level2, $1.99, true)", "IAPPurchase(level2, true)", "IAPUpdate(refunded, $2.99, false)"),
				NativeEngine.calls);

		// The consumable was consumed: the next query finds it no longer owned.
		NativeEngine.calls.clear();
		m_activity.QueryInventory();
		// Index 1 skips the IAPEnabled(true) that each query sends first.
		assertEquals("IAPUpdate(gold, $0.99, false)", NativeEngine.calls.get(1));

		// Not ready to consume: the consumable is reported owned but not restored.
		IabHelper.setPurchase("gold", 0);
		NativeEngine.canConsume = false;
		NativeEngine.calls.clear();
		m_activity.QueryInventory();
		// With canConsume false, gold is still reported as owned but gets no IAPPurchase. level2,
		// which is not consumable, is restored as before.
		assertEquals(Arrays.asList("IAPEnabled(true)", "IAPUpdate(gold, $0.99, true)",
				"IAPUpdate(level2, $1.99, true)", "IAPPurchase(level2, true)", "IAPUpdate(refunded, $2.99, false)"),
				NativeEngine.calls);
	}

	@Test
	public void buyingReportsWhatTheStoreAnswered()
	{
		// Before InitializeInAppPurchases, BuyIAP must report nothing to the engine and open no
		// purchase screen.
		m_activity.BuyIAP("level2");
		assertEquals(Collections.emptyList(), NativeEngine.calls);
		ShadowActivity shadow = shadowOf(m_activity);
		assertNull(shadow.getNextStartedActivityForResult());

		m_activity.InitializeInAppPurchases("key");
		NativeEngine.calls.clear();
		// The store holds no level2 yet, so even RESULT_OK ends as not purchased.
		buy("level2");
		IabHelper.setPurchase("level2", 0);
		buy("level2");
		IabHelper.setPurchase("gold", 0);
		buy("gold");
		// With canConsume false, a bought consumable is reported as not purchased.
		NativeEngine.canConsume = false;
		IabHelper.setPurchase("gold", 0);
		buy("gold");

		assertEquals(Arrays.asList("IAPPurchase(level2, false)", "IAPPurchase(level2, true)", "IAPPurchase(gold, true)",
				"IAPPurchase(gold, false)"), NativeEngine.calls);
	}

	/** Buys sku and answers the store's purchase screen with RESULT_OK. */
	private void buy(String sku)
	{
		m_activity.BuyIAP(sku);
		ShadowActivity.IntentForResult screen = shadowOf(m_activity).getNextStartedActivityForResult();
		// The helper accepts a result only for the request code it started the screen with, so the
		// screen must carry RC_REQUEST.
		assertEquals(AndroidActivity.RC_REQUEST, screen.requestCode);
		shadowOf(m_activity).receiveResult(screen.intent, Activity.RESULT_OK, new Intent());
	}
}
