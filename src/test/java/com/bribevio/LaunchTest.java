/*
 * Checks how AndroidActivity sets up its window and screen, and that it forwards each lifecycle
 * step to the engine in order, as seen in the recorded NativeEngine calls. A second test checks
 * that a rotation reaches onConfigurationChanged without the activity being recreated.
 */
package com.bribevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
	@Test
	public void launchBuildsTheScreenAndEachLifecycleStepReachesTheEngine()
	{
		// This is set before the activity is built, because the AdView is expected to carry the
		// engine's publisher ID from the moment the layout is made.
		NativeEngine.adUnitId = "ca-app-pub-test";
		ActivityController<AndroidActivity> controller = Robolectric.buildActivity(AndroidActivity.class).setup();
		AndroidActivity activity = controller.get();

		Window window = activity.getWindow();
		int flags = window.getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));

		LinearLayout layout = (LinearLayout) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(LinearLayout.VERTICAL, layout.getOrientation());
		assertEquals(2, layout.getChildCount());
		AdView adView = (AdView) layout.getChildAt(0);
		assertEquals(View.GONE, adView.getVisibility());
		assertEquals("ca-app-pub-test", adView.getAdUnitId());
		assertTrue(layout.getChildAt(1) instanceof AndroidView);
		// setup() runs create, start and resume, so each of those hooks has reached the engine
		// exactly once.
		assertEquals(Arrays.asList("OnCreate", "OnStart", "OnResume"), NativeEngine.calls);

		// restart() after stop yields OnRestart followed by OnStart, because Android calls
		// onRestart before onStart.
		controller.pause().stop().restart().resume().pause().stop().destroy();
		assertEquals(Arrays.asList("OnCreate", "OnStart", "OnResume", "OnPause", "OnStop", "OnRestart", "OnStart",
				"OnResume", "OnPause", "OnStop", "OnDestroy"), NativeEngine.calls);
	}

	@Test
	public void rotationReachesOnConfigurationChangedAndKeepsTheActivity()
	{
		ActivityController<AndroidActivity> controller = Robolectric.buildActivity(AndroidActivity.class).setup();
		AndroidActivity activity = controller.get();
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;

		controller.configurationChange(landscape);

		// The same instance and no OnDestroy show that the change was handled in place rather than
		// by recreating the activity.
		assertSame(activity, controller.get());
		assertFalse(NativeEngine.calls.contains("OnDestroy"));
		// The log line under the Slick tag is the only sign that onConfigurationChanged ran with
		// the new orientation.
		assertTrue(ShadowLog.getLogsForTag("Slick").stream()
				.anyMatch(log -> log.msg.equals("onConfigurationChanged(), orientation = " + Configuration.ORIENTATION_LANDSCAPE)));
	}
}
