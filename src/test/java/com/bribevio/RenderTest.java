/*
 * Checks that the renderer inside the activity's GL view passes each callback to the engine: the
 * surface being created, the surface size, and each frame with a flag that is true while the
 * keyguard restricts input.
 */
package com.bribevio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class RenderTest
{
	@Test
	public void rendererCallbacksReachTheEngineAndDrawFramesSleepWhileLocked() throws Exception
	{
		AndroidActivity activity = Robolectric.setupActivity(AndroidActivity.class);
		LinearLayout layout = (LinearLayout) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// The renderer is private to GLSurfaceView, so reflection reads it from the view at child
		// 1 of the layout.
		Field rendererField = GLSurfaceView.class.getDeclaredField("mRenderer");
		rendererField.setAccessible(true);
		GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) rendererField.get(layout.getChildAt(1));
		// No EGL runs here, so the test calls the renderer as the GL thread would.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> method.getName().equals("glGetString") ? "stand-in GL" : null);
		NativeEngine.calls.clear();

		renderer.onSurfaceCreated(gl, null);
		// The 800 by 480 size reaches the engine unchanged, as width then height.
		renderer.onSurfaceChanged(gl, 800, 480);
		renderer.onDrawFrame(gl);
		KeyguardManager keyguard = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
		// Restricted input mode is how the shadow keyguard reports a locked screen, so the next
		// frame is expected with sleeping set to true.
		shadowOf(keyguard).setinRestrictedInputMode(true);
		renderer.onDrawFrame(gl);

		assertEquals(Arrays.asList("OnSurfaceCreated", "OnSurfaceChanged(800, 480)", "OnDrawFrame(false)", "OnDrawFrame(true)"),
				NativeEngine.calls);
	}
}
