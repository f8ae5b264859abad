// Stand-in for the Google Play in-app billing helper: a plain store that reaches no server and
// answers unpaid. Its catalog (SKU to price) and the user's purchases (SKU to purchase state) are
// empty until a test's own call sets them.
package com.bribevio.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IabHelper
{
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	private static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	private static final int IABHELPER_USER_CANCELLED = -1005;

	/** The action of the store's purchase screen that launchPurchaseFlow starts. */
	private static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

	private static final Map<String, String> s_catalog = new HashMap<String, String>();
	private static final Map<String, Integer> s_purchases = new HashMap<String, Integer>();
	private static boolean s_billingAvailable = true;

	public interface OnIabSetupFinishedListener
	{
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener
	{
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener
	{
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener
	{
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private int m_purchaseRequestCode;
	private String m_purchaseSku;
	private OnIabPurchaseFinishedListener m_purchaseListener;

	public IabHelper(Context context, String base64EncodedPublicKey)
	{
	}

	/** A test's call: the store sells sku at price. */
	public static void setPrice(String sku, String price)
	{
		s_catalog.put(sku, price);
	}

	/** A test's call: the user holds sku in this state (0 purchased, else cancelled or refunded). */
	public static void setPurchase(String sku, int purchaseState)
	{
		s_purchases.put(sku, purchaseState);
	}

	/** A test's call: whether set-up finds billing on the device. */
	public static void setBillingAvailable(boolean available)
	{
		s_billingAvailable = available;
	}

	/** A test's call: empties the store again. */
	public static void clearStore()
	{
		s_catalog.clear();
		s_purchases.clear();
		s_billingAvailable = true;
	}

	public void startSetup(OnIabSetupFinishedListener listener)
	{
		if(s_billingAvailable)
		{
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
		}
		else
		{
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing unavailable."));
		}
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> skus, QueryInventoryFinishedListener listener)
	{
		Inventory inventory = new Inventory();
		for(String sku : skus)
		{
			String price = s_catalog.get(sku);
			if(price == null)
			{
				continue;
			}
			if(querySkuDetails)
			{
				inventory.addSkuDetails(new SkuDetails(sku, price));
			}
			Integer state = s_purchases.get(sku);
			if(state != null)
			{
				inventory.addPurchase(new Purchase(sku, state));
			}
		}
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener)
	{
		m_purchaseRequestCode = requestCode;
		m_purchaseSku = sku;
		m_purchaseListener = listener;
		activity.startActivityForResult(new Intent(ACTION_PURCHASE), requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(m_purchaseListener == null || requestCode != m_purchaseRequestCode)
		{
			return false;
		}
		OnIabPurchaseFinishedListener listener = m_purchaseListener;
		m_purchaseListener = null;
		Integer state = s_purchases.get(m_purchaseSku);
		if(resultCode == Activity.RESULT_OK && state != null && state == 0)
		{
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(m_purchaseSku, state));
		}
		else
		{
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "Purchase not completed."), null);
		}
		return true;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener)
	{
		if(s_purchases.remove(purchase.getSku()) != null)
		{
			listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
		}
		else
		{
			listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku()));
		}
	}

	public void dispose()
	{
		m_purchaseListener = null;
	}
}
