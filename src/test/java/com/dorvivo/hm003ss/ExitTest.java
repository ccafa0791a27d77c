/*
 * Tests the exit dialog, reached by back from the player after the player was left during playback
 * and reopened by launching the app again. Yes must stop playback, remove every notification,
 * delete the cached song, stop ServicioMusica and finish both screens. No must only close the
 * dialog.
 */
package com.dorvivo.hm003ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ExitTest
{
	@Before
	public void setUp() throws Exception
	{
		Host.prepare();
		// Song's static playback state outlives a test in the same JVM, so it is reset to keep the
		// tests independent.
		Song.currentDuration = 0;
		Song.wasPlaying = false;
	}

	/** Plays, leaves the player, comes back through the notification and presses back. */
	private static Activity salir(Activity_Plantilla player) throws Exception
	{
		PlayerTest.click(player, R.id.ib_play);
		// Called by hand, as Android does when the user leaves the screen while the song plays.
		player.onUserLeaveHint();
		// A fresh Activity_Inicial launch must lead back to the player, which Host.next then
		// starts.
		Robolectric.buildActivity(Activity_Inicial.class).setup();
		player = (Activity_Plantilla) Host.next();
		player.onBackPressed();
		Activity salir = Host.next();
		assertTrue(salir instanceof Activity_Salir);
		return salir;
	}

	@Test
	public void yesStopsThePlayerCancelsTheNotificationsDeletesTheSongsAndStopsTheService() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Activity salir = salir(PlayerTest.open().get());
		// One notification while the dialog is open, none after yes.
		assertEquals(1, shadowOf(notifications).size());

		PlayerTest.click(salir, R.id.confirmacion);
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(ServicioMusica.mediaPlayer).getState());
		assertEquals(0, shadowOf(notifications).size());
		assertFalse(new File(Host.CACHE, "cancion1.mp3").exists());
		assertEquals(ServicioMusica.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertTrue(salir.isFinishing());
		assertTrue(Activity_Plantilla.actividad.isFinishing());
	}

	@Test
	public void noOnlyCloses() throws Exception
	{
		Activity salir = salir(PlayerTest.open().get());
		PlayerTest.click(salir, R.id.cancelacion);
		assertTrue(salir.isFinishing());
		assertFalse(Activity_Plantilla.actividad.isFinishing());
		assertTrue(ServicioMusica.mediaPlayer.isPlaying());
		assertTrue(new File(Host.CACHE, "cancion1.mp3").exists());
		// A null result means no stop request was made for any service.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
	}
}
