package com.bribevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MusicTest
{
	@Test
	public void musicPlaysLoopingAtTheSetVolumeUntilStopped() throws Exception
	{
		AndroidActivity activity = Robolectric.setupActivity(AndroidActivity.class);
		assertNull(activity.OpenAssetFile("missing.ogg"));
		AssetFileDescriptor afd = activity.OpenAssetFile("music.ogg");
		assertNotNull(afd);
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo());

		activity.PlayMusic(afd);
		Field playerField = AndroidActivity.class.getDeclaredField("m_musicPlayer");
		playerField.setAccessible(true);
		MediaPlayer player = (MediaPlayer) playerField.get(activity);
		ShadowMediaPlayer shadow = shadowOf(player);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
		assertTrue(player.isLooping());

		activity.SetMusicVolume(0.25f);
		assertEquals(0.25f, shadow.getLeftVolume(), 0f);
		assertEquals(0.25f, shadow.getRightVolume(), 0f);

		activity.StopMusic();
		assertEquals(ShadowMediaPlayer.State.END, shadow.getState());
		assertNull(playerField.get(activity));
		activity.SetMusicVolume(1f);
		assertEquals(0.25f, shadow.getLeftVolume(), 0f);
	}
}
