// Stand-in for the native engine library (SlickEngine) that AndroidActivity loads: a Robolectric
// shadow that serves the activity's native methods. Each call into the engine is recorded in order
// with its arguments and logged; the engine's answers are plain values that a test can set.
package com.bribevio;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Implements(AndroidActivity.class)
public class NativeEngine extends ShadowActivity
{
	private static final String DEFAULT_AD_UNIT_ID = "stand-in-ad-unit";

	/** Each call into the engine, as "Name(arg, arg)", in order. */
	public static final List<String> calls = new ArrayList<String>();
	/** The bytes of the last OnHttpRequestComplete. */
	public static byte[] httpBytes;

	public static String adUnitId;
	public static String[] skus;
	public static final Set<String> consumableSkus = new HashSet<String>();
	public static boolean canConsume;

	static
	{
		reset();
	}

	@Resetter
	public static void reset()
	{
		calls.clear();
		httpBytes = null;
		adUnitId = DEFAULT_AD_UNIT_ID;
		skus = new String[0];
		consumableSkus.clear();
		canConsume = true;
	}

	static void record(String name, Object... args)
	{
		String call = args.length == 0 ? name : name + "(" + Arrays.toString(args).replaceAll("^\\[|\\]$", "") + ")";
		Log.d("Slick", "ENGINE: " + call);
		calls.add(call);
	}

	@Implementation
	protected String GetAdMobPublisherID()
	{
		return adUnitId;
	}

	@Implementation
	protected void OnCreate()
	{
		record("OnCreate");
	}

	@Implementation
	protected void OnDestroy()
	{
		record("OnDestroy");
	}

	@Implementation
	protected void OnStart()
	{
		record("OnStart");
	}

	@Implementation
	protected void OnRestart()
	{
		record("OnRestart");
	}

	@Implementation
	protected void OnStop()
	{
		record("OnStop");
	}

	@Implementation
	protected void OnPause()
	{
		record("OnPause");
	}

	@Implementation
	protected void OnResume()
	{
		record("OnResume");
	}

	@Implementation
	protected void IAPEnabled(boolean enabled)
	{
		record("IAPEnabled", enabled);
	}

	@Implementation
	protected void IAPUpdate(String sku, String price, boolean purchased)
	{
		record("IAPUpdate", sku, price, purchased);
	}

	@Implementation
	protected void IAPPurchase(String sku, boolean purchased)
	{
		record("IAPPurchase", sku, purchased);
	}

	@Implementation
	protected void IAPRestoreComplete()
	{
		record("IAPRestoreComplete");
	}

	@Implementation
	protected void OnHttpRequestComplete(byte[] bytes)
	{
		httpBytes = bytes;
		record("OnHttpRequestComplete", bytes.length + " bytes");
	}

	@Implementation
	protected void OnHttpRequestError()
	{
		record("OnHttpRequestError");
	}

	@Implementation
	protected boolean IAPIsSkuConsumable(String sku)
	{
		return consumableSkus.contains(sku);
	}

	@Implementation
	protected boolean IAPCanConsume()
	{
		return canConsume;
	}

	@Implementation
	protected String[] IAPGetSkus()
	{
		return skus;
	}
}
