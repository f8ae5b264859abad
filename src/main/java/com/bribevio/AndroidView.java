package com.bribevio;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;

/**
 * The GL view that AndroidActivity shows: it asks for an OpenGL ES context of the device's major
 * version and draws through AndroidRenderer.
 */
public class AndroidView extends GLSurfaceView
{
	public AndroidView(Context context, float screenHeightInInches)
	{
		super(context);
		
		// reqGlEsVersion holds the major version in its upper 16 bits and the minor in its lower.
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = activityManager.getDeviceConfigurationInfo();
		float ogles_version = (info.reqGlEsVersion >> 16) + (info.reqGlEsVersion & 0xffff) / 10.0f;
		
		setEGLContextClientVersion(ogles_version >= 2.0f ? 2 : 1);
		setRenderer(new AndroidRenderer(ogles_version, screenHeightInInches, context));
	}
}
