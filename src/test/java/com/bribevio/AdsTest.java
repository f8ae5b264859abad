/*
 * Checks the banner ad that the activity puts first in its vertical layout: it starts disabled
 * with no request, EnableAds shows and enables it and loads exactly one ad, a repeated EnableAds
 * loads nothing more, and DisableAds hides it so that the next EnableAds loads again.
 */
package com.bribevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest
{
	@Test
	public void enableShowsTheBannerWithOneRequestAndDisableHidesIt()
	{
		AndroidActivity activity = Robolectric.setupActivity(AndroidActivity.class);
		// The content view's first child is the activity's LinearLayout, and its child 0 is the
		// AdView, as LaunchTest also checks.
		LinearLayout layout = (LinearLayout) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		AdView adView = (AdView) layout.getChildAt(0);
		assertFalse(adView.isEnabled());
		assertEquals(0, adView.getRequestCount());

		activity.EnableAds();
		assertEquals(View.VISIBLE, adView.getVisibility());
		assertTrue(adView.isEnabled());
		assertEquals(1, adView.getRequestCount());

		// A second EnableAds while the banner is already on must not send another request, so the
		// count stays at 1.
		activity.EnableAds();
		assertEquals(1, adView.getRequestCount());

		activity.DisableAds();
		assertEquals(View.GONE, adView.getVisibility());
		assertFalse(adView.isEnabled());

		activity.EnableAds();
		assertEquals(View.VISIBLE, adView.getVisibility());
		assertEquals(2, adView.getRequestCount());
	}
}
