// Stand-in for the Google Play in-app billing helper's purchase: a SKU and its purchase state (0
// purchased, anything else cancelled or refunded).
package com.bribevio.util;

public class Purchase
{
	private final String m_sku;
	private final int m_purchaseState;

	Purchase(String sku, int purchaseState)
	{
		m_sku = sku;
		m_purchaseState = purchaseState;
	}

	public String getSku()
	{
		return m_sku;
	}

	public int getPurchaseState()
	{
		return m_purchaseState;
	}

	@Override
	public String toString()
	{
		return "Purchase(" + m_sku + ", state " + m_purchaseState + ")";
	}
}
