// Stand-in for the AdMob banner SDK's AdSize: only the banner size that the activity asks for.
package com.google.ads;

public class AdSize
{
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize()
	{
	}
}
