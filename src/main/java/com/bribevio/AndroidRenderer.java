/*
 * Forwards GLSurfaceView renderer callbacks, which run on the GL thread, to native code. On each
 * frame it adds a flag telling whether the lock screen is showing.
 */
package com.bribevio;

import android.app.KeyguardManager;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class AndroidRenderer implements GLSurfaceView.Renderer
{
	private float m_ogles_version;
	private float m_ogles_screenHeightInInches;
	private Context m_context;
	
	private native void OnSurfaceCreated();
	private native void OnSurfaceChanged(int w, int h);
	private native void OnDrawFrame(boolean sleeping);
	
	public AndroidRenderer(float ogles_version, float screenHeightInInches, Context context)
	{
		m_context = context;
		Log.i("Slick", "AndroidRenderer initialized with OpenGL ES " + ogles_version);

        m_ogles_version = ogles_version;
        m_ogles_screenHeightInInches = screenHeightInInches;
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		
		Log.i("Slick", "OpenGL Renderer: " + gl.glGetString(GL10.GL_RENDERER));
		
		OnSurfaceCreated();
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		Log.i("Slick", "JAVA: AndroidRenderer onSurfaceChanged");
		
		OnSurfaceChanged(width, height);
	}
	
	@Override
	public void onDrawFrame(GL10 gl)
	{
		// Check to see if we're sleeping..
	    // by checking to see if the keyguard is locked
		boolean sleeping = false;
		// The keyguard is checked on every frame, so the sleeping flag follows locking and
		// unlocking without any other event.
		KeyguardManager myKM = (KeyguardManager) m_context.getSystemService(Context.KEYGUARD_SERVICE);
		if( myKM != null && myKM.inKeyguardRestrictedInputMode() ) {
		//it is locked
			sleeping = true;
		} else {
		//it is not locked
			sleeping = false;
		}
		
		OnDrawFrame(sleeping);
	}
}
