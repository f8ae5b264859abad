/*
 * Checks AndroidActivity's device queries: the packed IPv4 address from GetWifiIP with and without
 * a Wi-Fi address set on the shadow WifiManager, whether the device is online, the language code
 * of the default locale, and the Android ID returned as the unique ID. A third test checks that
 * StartWebBrowser starts a view intent for the URL and that ExitGame finishes the activity.
 */
package com.bribevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest
{
	@Test
	public void wifiAddressOrElseThisMachinesIPv4Address() throws Exception
	{
		AndroidActivity activity = Robolectric.setupActivity(AndroidActivity.class);

		// Collects the host's non-loopback IPv4 addresses, because with no Wi-Fi address the
		// result must match one of them, or be 0 when there are none.
		List<InetAddress> ipv4 = new ArrayList<InetAddress>();
		for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces()))
		{
			for (InetAddress address : Collections.list(intf.getInetAddresses()))
			{
				if (address instanceof Inet4Address && !address.isLoopbackAddress())
				{
					ipv4.add(address);
				}
			}
		}
		int packed = activity.GetWifiIP();
		if (ipv4.isEmpty())
		{
			assertEquals(0, packed);
		}
		else
		{
			// Packed with the first byte lowest, as Wi-Fi packs it.
			byte[] bytes = { (byte) packed, (byte) (packed >> 8), (byte) (packed >> 16), (byte) (packed >> 24) };
			assertTrue(ipv4.contains(InetAddress.getByAddress(bytes)));
		}

		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		ShadowWifiInfo wifiInfo = shadowOf(wifi.getConnectionInfo());
		wifiInfo.setInetAddress(InetAddress.getByAddress(new byte[] { (byte) 192, (byte) 168, 1, 20 }));
		// Setting the edited info back on the shadow makes later getConnectionInfo calls return
		// the new address.
		shadowOf(wifi).setConnectionInfo(wifi.getConnectionInfo());
		assertEquals((20 << 24) | (1 << 16) | (168 << 8) | 192, activity.GetWifiIP());
	}

	@Test
	public void onlineLocaleAndUniqueId()
	{
		AndroidActivity activity = Robolectric.setupActivity(AndroidActivity.class);
		assertTrue(activity.isOnline());
		// With no active network info, isOnline must report false.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(activity.isOnline());

		Locale.setDefault(Locale.CANADA_FRENCH);
		// Canada French yields only the language code, fr, without the country part.
		assertEquals("fr", activity.GetCurrentLocale());

		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		assertEquals("a1b2c3d4e5f60718", activity.GetUniqueID());
	}

	@Test
	public void webPageAndExit()
	{
		AndroidActivity activity = Robolectric.setupActivity(AndroidActivity.class);
		activity.StartWebBrowser("https://example.com/news");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse("https://example.com/news"), started.getData());

		activity.ExitGame();
		assertTrue(activity.isFinishing());
	}
}
