/*
 * Checks music playback through the shadow of the MediaPlayer held in the activity's private
 * m_musicPlayer field. Asset files open, or give null when missing. A track plays looping, and its
 * volume applies to both channels. StopMusic releases the player and clears the field. A new track
 * releases the old player, and a track that fails to load leaves no player.
 */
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

import java.io.IOException;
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
		// The shadow MediaPlayer cannot prepare a source it has no media info for, so an empty
		// MediaInfo lets any source play.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo());

		activity.PlayMusic(afd);
		// The player is private, so reflection reads it to reach its shadow.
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
		// After StopMusic there is no player, so setting the volume changes nothing and the old
		// player keeps 0.25.
		activity.SetMusicVolume(1f);
		assertEquals(0.25f, shadow.getLeftVolume(), 0f);
	}

	@Test
	public void aNewTrackReleasesThePlayingOneAndABadTrackIsSkipped() throws Exception
	{
		AndroidActivity activity = Robolectric.setupActivity(AndroidActivity.class);
		Field playerField = AndroidActivity.class.getDeclaredField("m_musicPlayer");
		playerField.setAccessible(true);
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo());
		// As on a device, a call in the wrong state fails.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));

		activity.PlayMusic(activity.OpenAssetFile("music.ogg"));
		ShadowMediaPlayer first = shadowOf((MediaPlayer) playerField.get(activity));
		// Playing again while a track is playing must release the first player, which its shadow
		// shows as END.
		activity.PlayMusic(activity.OpenAssetFile("music.ogg"));
		assertEquals(ShadowMediaPlayer.State.END, first.getState());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf((MediaPlayer) playerField.get(activity)).getState());

		AssetFileDescriptor bad = activity.OpenAssetFile("music.ogg");
		// Registers an IOException for exactly this descriptor, offset and length, so setting it
		// as the data source fails and PlayMusic must leave the field null.
		ShadowMediaPlayer.addException(DataSource.toDataSource(bad.getFileDescriptor(), bad.getStartOffset(), bad.getLength()), new IOException());
		activity.PlayMusic(bad);
		assertNull(playerField.get(activity));
	}
}
