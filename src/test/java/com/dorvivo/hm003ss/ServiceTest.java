/*
 * Robolectric tests of the music service ServicioMusica: which source it loads, how it replaces
 * its MediaPlayer when created again, and how screen and phone-state broadcasts pause playback.
 * broadcast() sends an intent and then hands the start request that its receiver queued straight
 * to the running service's onStartCommand, because Robolectric only records started services.
 */
package com.dorvivo.hm003ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest
{
	@Before
	public void setUp() throws Exception
	{
		Host.prepare();
		Song.currentDuration = 0;
		Song.wasPlaying = false;
	}

	/** Sends a broadcast and hands the running service the start its receiver asked for. */
	private static void broadcast(String action)
	{
		Application app = RuntimeEnvironment.getApplication();
		// The list is cleared first, so the start picked up below is the one this broadcast
		// caused.
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(new Intent(action));
		PlayerTest.idle(0);
		Intent start = shadowOf(app).getNextStartedService();
		// If the broadcast queued no start, nothing is forwarded.
		if (start != null)
			ServicioMusica.servicioMusica.onStartCommand(start, 0, 2);
	}

	@Test
	public void theServiceLoadsTheCurrentSong() throws Exception
	{
		PlayerTest.open();
		MediaPlayer first = ServicioMusica.mediaPlayer;
		// Without streaming, the source is the cached copy of the first song, and the player is
		// already PREPARED after open().
		assertEquals(DataSource.toDataSource("/data/data/com.dorvivo.hm003ss/cache/cancion1.mp3"), shadowOf(first).getDataSource());
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(first).getState());

		// Created again, it releases the last player; a stream that takes 10 s holds nothing meanwhile
		Host.prefs().edit().putString("checkBox_streaming", "marcado").commit();
		// From now on every source reports a length of 180000 ms and a preparation delay of 10000
		// ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 10000));
		long before = SystemClock.uptimeMillis();
		Robolectric.buildService(ServicioMusica.class).create();
		// The clock hasn't moved, so creating the service didn't wait out the 10 s preparation.
		assertEquals(before, SystemClock.uptimeMillis());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		// Once the 10 s delay has passed, the new player reaches PREPARED.
		PlayerTest.idle(10000);
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(ServicioMusica.mediaPlayer).getState());
	}

	@Test
	public void screenOffPausesUnlessPlayingWithTheScreenLockedIsChecked() throws Exception
	{
		Activity player = PlayerTest.open().get();
		PlayerTest.click(player, R.id.ib_play);
		// Before the locked-screen box is unchecked, screen off leaves the music playing.
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertTrue(ServicioMusica.mediaPlayer.isPlaying());

		Host.prefs().edit().putString("checkBox_pantalla_bloqueada", "sin_marcar").commit();
		broadcast(Intent.ACTION_SCREEN_ON);
		assertTrue(ServicioMusica.mediaPlayer.isPlaying());
		// With the box unchecked, screen off pauses the music and clears Song.wasPlaying, so the
		// following screen on doesn't resume it.
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertFalse(ServicioMusica.mediaPlayer.isPlaying());
		assertFalse(Song.wasPlaying);
		broadcast(Intent.ACTION_SCREEN_ON);
		assertFalse(ServicioMusica.mediaPlayer.isPlaying());
	}

	@Test
	public void anIncomingCallPausesTheMusic() throws Exception
	{
		Activity player = PlayerTest.open().get();
		PlayerTest.click(player, R.id.ib_play);
		// The phone-state broadcast carries no extras, yet it still pauses the music and clears
		// wasPlaying.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
		PlayerTest.idle(0);
		assertFalse(ServicioMusica.mediaPlayer.isPlaying());
		assertFalse(Song.wasPlaying);
	}
}
