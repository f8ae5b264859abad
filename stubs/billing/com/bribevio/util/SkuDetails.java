// Stand-in for the Google Play in-app billing helper's SKU details: a SKU and its price.
package com.bribevio.util;

public class SkuDetails
{
	private final String m_sku;
	private final String m_price;

	SkuDetails(String sku, String price)
	{
		m_sku = sku;
		m_price = price;
	}

	public String getSku()
	{
		return m_sku;
	}

	public String getPrice()
	{
		return m_price;
	}
}
