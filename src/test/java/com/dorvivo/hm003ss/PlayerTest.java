/*
 * Robolectric tests of the player screen Activity_Plantilla and its music service: play and pause,
 * wrap-around between tracks, volume limits, seeking, streaming, the rotating ad image, social
 * buttons, notifications, dimming and analytics. open() drives a later run through the launcher
 * and the pre-load, runs the queued services and then builds the player from the intent the
 * pre-load sent. The static helpers idle() and click() advance the paused main looper, and
 * PurchaseTest and ServiceTest use them too. Song keeps its playback state in static fields, so
 * setUp resets it before each test.
 */
package com.dorvivo.hm003ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest
{
	@Before
	public void setUp() throws Exception
	{
		Host.prepare();
		Song.currentDuration = 0;
		Song.wasPlaying = false;
	}

	/** A later run (terms accepted, configuration current): launcher, pre-load, player. */
	static ActivityController<Activity_Plantilla> open() throws Exception
	{
		// With the terms accepted and configuration version 1 stored, the launcher skips the
		// first-run screens and goes to the pre-load.
		Host.prefs().edit().putString("primera_vez", "true").putInt("versionConfiguracion", 1).commit();
		Robolectric.buildActivity(Activity_Inicial.class).setup();
		// Host.next() brings up the pre-load, and the player it starts is taken as a raw intent so
		// that the test holds an ActivityController for it.
		Host.next();
		// Runs the services requested so far, so ServicioMusica.mediaPlayer exists before the
		// player is built.
		Host.startServices();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<Activity_Plantilla> player = Robolectric.buildActivity(Activity_Plantilla.class, intent).setup();
		idle(0);
		return player;
	}

	static void idle(long millis)
	{
		// Moves the paused main looper's clock forward by the given time and runs whatever falls
		// due; idle(0) runs only what is due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void click(Activity activity, int id)
	{
		activity.findViewById(id).performClick();
		// A click posts work to the main looper, and idling here lets that work run before the
		// caller asserts.
		idle(0);
	}

	private static String title(Activity player)
	{
		return ((TextView) player.findViewById(R.id.tv_nombreCancion)).getText().toString();
	}

	@Test
	public void playStartsTheSponsorSongFromTheCacheAndPlayAgainPauses() throws Exception
	{
		// Deleting the cached first song means playing must write it there again, which the
		// non-zero length checks.
		new File(Host.CACHE, "cancion1.mp3").delete();
		Activity player = open().get();
		click(player, R.id.ib_play);
		assertTrue(ServicioMusica.mediaPlayer.isPlaying());
		assertTrue(new File(Host.CACHE, "cancion1.mp3").length() > 0);
		assertEquals("01 HEAD SHOULDERS KNEE TOE", title(player));

		click(player, R.id.ib_play);
		assertFalse(ServicioMusica.mediaPlayer.isPlaying());
	}

	@Test
	public void nextAndPreviousWrapAroundAndPreviousFirstRestarts() throws Exception
	{
		Activity player = open().get();
		// Next moves to index 1, and after 5 s of play the position is 5000 ms. The first previous
		// then only restarts the song (index 1, position 0), and the second goes back to index 0.
		click(player, R.id.ib_siguiente);
		assertEquals(1, Song.currentSongIndex);
		idle(5000);
		assertEquals(5000, ServicioMusica.mediaPlayer.getCurrentPosition());
		click(player, R.id.ib_anterior);
		assertEquals(1, Song.currentSongIndex);
		assertEquals(0, ServicioMusica.mediaPlayer.getCurrentPosition());
		click(player, R.id.ib_anterior);
		assertEquals(0, Song.currentSongIndex);

		// Two presses take index 0 to 19, the last of the 20 songs; next from 19 wraps to 0 and
		// keeps playing.
		click(player, R.id.ib_anterior);
		click(player, R.id.ib_anterior);
		assertEquals(19, Song.currentSongIndex);
		assertEquals(Song.songsList.get(19).title, title(player));
		click(player, R.id.ib_siguiente);
		assertEquals(0, Song.currentSongIndex);
		assertTrue(ServicioMusica.mediaPlayer.isPlaying());
	}

	@Test
	public void volumeButtonsStepTheMusicStreamAndToastAtTheLimits() throws Exception
	{
		Activity player = open().get();
		AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Starting one step below the maximum, one press reaches the maximum and the next stays
		// there and only shows a toast.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, max - 1, 0);
		click(player, R.id.ib_mas);
		assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		click(player, R.id.ib_mas);
		assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(player.getString(R.string.toast_volumen_al_maximo), ShadowToast.getTextOfLatestToast());

		// The same holds at the bottom: from 1, one press reaches 0, and the next shows the
		// minimum toast.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
		click(player, R.id.ib_menos);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		click(player, R.id.ib_menos);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(player.getString(R.string.toast_volumen_al_minimo), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSeekSetsThePositionAndCompletionPlaysTheNextSong() throws Exception
	{
		Activity_Plantilla player = open().get();
		click(player, R.id.ib_play);
		// Progress 5 gives a position of 9000 ms, which is 1800 ms per unit of progress.
		// onStopTrackingTouch is called directly because no real touch happens.
		Activity_Plantilla.seek_bar.setProgress(5);
		player.onStopTrackingTouch(Activity_Plantilla.seek_bar);
		idle(0);
		assertEquals(9000, ServicioMusica.mediaPlayer.getCurrentPosition());

		// Firing the completion listener by hand ends the song, and the service then loads and
		// plays index 1.
		shadowOf(ServicioMusica.mediaPlayer).invokeCompletionListener();
		assertEquals(1, Song.currentSongIndex);
		assertEquals("02 EL TREN", title(player));
		assertTrue(ServicioMusica.mediaPlayer.isPlaying());
	}

	@Test
	public void streamingPlaysTheSongsHttpAddress() throws Exception
	{
		// With the streaming box checked, the data source is the song's http address instead of
		// the cache file, for the first song and for the next one.
		Host.prefs().edit().putString("checkBox_streaming", "marcado").commit();
		Activity player = open().get();
		assertEquals(DataSource.toDataSource("http://ww2.songs.example/cancion1.mp3"), shadowOf(ServicioMusica.mediaPlayer).getDataSource());
		click(player, R.id.ib_siguiente);
		assertEquals(DataSource.toDataSource("http://ww2.songs.example/cancion2.mp3"), shadowOf(ServicioMusica.mediaPlayer).getDataSource());
		assertTrue(ServicioMusica.mediaPlayer.isPlaying());
	}

	@Test
	public void theAdImageRotatesAndItsTapOpensItsWebPage() throws Exception
	{
		// Two ad images are copied from the stub server's data into the cache's "imagenes" folder
		// before the player opens.
		File imagenes = new File(Host.CACHE, "imagenes");
		imagenes.mkdirs();
		for (String png : new String[] {"anuncio1.png", "anuncio2.png"})
			Files.copy(new File("stubs/server/data/HM003ss/imagenes", png).toPath(), new File(imagenes, png).toPath(), StandardCopyOption.REPLACE_EXISTING);
		Activity player = open().get();
		ImageView imagen = player.findViewById(R.id.iv_imagen);
		// The bitmap's source path shows which image is on screen, and after Time_cambio_imagen ms
		// it is a different one.
		String shown = shadowOf(((BitmapDrawable) imagen.getDrawable()).getBitmap()).getCreatedFromPath();
		idle(Activity_Plantilla.Time_cambio_imagen);
		assertNotEquals(shown, shadowOf(((BitmapDrawable) imagen.getDrawable()).getBitmap()).getCreatedFromPath());

		// A tap on the image starts an ACTION_VIEW intent for the ad's web page.
		imagen.performClick();
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.sample-site.example", web.getDataString());
	}

	@Test
	public void socialButtonsFollowTheStoredFlags() throws Exception
	{
		// Only facebook and share are enabled, so the other three buttons stay INVISIBLE, which
		// keeps their place in the layout.
		Host.prefs().edit().putBoolean("activoFacebook", true).putBoolean("activoShare", true).commit();
		Activity player = open().get();
		assertEquals(View.VISIBLE, player.findViewById(R.id.bt_facebook).getVisibility());
		assertEquals(View.VISIBLE, player.findViewById(R.id.bt_share).getVisibility());
		assertEquals(View.INVISIBLE, player.findViewById(R.id.bt_twitter).getVisibility());
		assertEquals(View.INVISIBLE, player.findViewById(R.id.bt_google).getVisibility());
		assertEquals(View.INVISIBLE, player.findViewById(R.id.bt_mas_app).getVisibility());
	}

	@Test
	public void leavingThePlayerPostsThePlayingOrThePausedNotification() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Activity_Plantilla player = open().get();
		// Playing and then leaving through onUserLeaveHint finishes the player and posts
		// notification 1 with the playing text.
		click(player, R.id.ib_play);
		player.onUserLeaveHint();
		assertTrue(player.isFinishing());
		assertEquals(app.getString(R.string.playing1), shadowOf(shadowOf(notifications).getNotification(1)).getContentText());

		// The relaunch now opens the player directly. After its play button is pressed, leaving
		// removes notification 1 and posts notification 2 with the paused text.
		Robolectric.buildActivity(Activity_Inicial.class).setup();
		player = (Activity_Plantilla) Host.next();
		click(player, R.id.ib_play);
		player.onUserLeaveHint();
		assertNull(shadowOf(notifications).getNotification(1));
		assertEquals(app.getString(R.string.pause1), shadowOf(shadowOf(notifications).getNotification(2)).getContentText());
	}

	@Test
	public void theScreenDimsAfterTimeDelayWithoutInteraction() throws Exception
	{
		Activity player = open().get();
		// 100 ms before Time_delay the window is still at full brightness 1; at Time_delay it
		// drops to Activity_Plantilla.brightness.
		idle(Activity_Plantilla.Time_delay - 100);
		assertEquals(1f, player.getWindow().getAttributes().screenBrightness, 0f);
		idle(100);
		assertEquals(Activity_Plantilla.brightness, player.getWindow().getAttributes().screenBrightness, 0f);
	}

	@Test
	public void analyticsSendsThePlayersScreenViewOnlyWhenEnabled() throws Exception
	{
		// sentHits is static, so it is emptied first. The first open, with analytics off, sends
		// nothing, and the second, with the flag on, sends exactly one screen view.
		Tracker.sentHits.clear();
		open();
		assertTrue(Tracker.sentHits.isEmpty());

		Host.prefs().edit().putBoolean("activoGoogleAnalytics", true).commit();
		open();
		assertEquals(1, Tracker.sentHits.size());
		assertEquals("Activity_plantilla", Tracker.sentHits.get(0).get("screenName"));
	}
}
