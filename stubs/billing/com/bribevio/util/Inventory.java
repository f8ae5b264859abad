// Stand-in for the Google Play in-app billing helper's inventory: the asked SKUs' details and the
// user's purchases of them.
package com.bribevio.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Inventory
{
	private final Map<String, SkuDetails> m_skuDetails = new LinkedHashMap<String, SkuDetails>();
	private final Map<String, Purchase> m_purchases = new LinkedHashMap<String, Purchase>();

	void addSkuDetails(SkuDetails details)
	{
		m_skuDetails.put(details.getSku(), details);
	}

	void addPurchase(Purchase purchase)
	{
		m_purchases.put(purchase.getSku(), purchase);
	}

	public List<SkuDetails> getAllSkuDetails()
	{
		return new ArrayList<SkuDetails>(m_skuDetails.values());
	}

	public Purchase getPurchase(String sku)
	{
		return m_purchases.get(sku);
	}
}
