// Stand-in for the AdMob banner SDK's AdView: a plain view that counts ad requests and reaches no
// ad server.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View
{
	private final String m_adUnitId;
	private int m_requestCount;

	public AdView(Activity activity, AdSize adSize, String adUnitId)
	{
		super(activity);
		m_adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request)
	{
		m_requestCount++;
	}

	public void destroy()
	{
	}

	public String getAdUnitId()
	{
		return m_adUnitId;
	}

	public int getRequestCount()
	{
		return m_requestCount;
	}
}
