// Part of the stand-in for the native engine library: Robolectric calls the @Resetter methods of
// its own shadows only through a ShadowProvider, so this one clears NativeEngine between tests.
// The shadows themselves are registered in robolectric.properties.
package com.bribevio;

import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

@DoNotInstrument
public class NativeEngineReset implements ShadowProvider
{
	@Override
	public void reset(ClassTracker classTracker)
	{
		NativeEngine.reset();
	}

	@Override
	public String[] getProvidedPackageNames()
	{
		return new String[0];
	}

	@Override
	public Collection<Map.Entry<String, String>> getShadows()
	{
		return Collections.emptyList();
	}
}
