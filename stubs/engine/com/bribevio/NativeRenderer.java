// Stand-in for the native engine library's renderer side: a Robolectric shadow that serves
// AndroidRenderer's native methods and records each call with NativeEngine's.
package com.bribevio;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidRenderer.class)
public class NativeRenderer
{
	@Implementation
	protected void OnSurfaceCreated()
	{
		NativeEngine.record("OnSurfaceCreated");
	}

	@Implementation
	protected void OnSurfaceChanged(int w, int h)
	{
		NativeEngine.record("OnSurfaceChanged", w, h);
	}

	@Implementation
	protected void OnDrawFrame(boolean sleeping)
	{
		NativeEngine.record("OnDrawFrame", sleeping);
	}
}
