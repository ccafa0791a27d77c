/*
 * Robolectric tests of the launcher activity's three start paths: a first run through the terms
 * screen, a later run that reads stored flags and writes defaults, and a relaunch decided by the
 * stored notification state. Each test starts from Host.prepare() and follows the chain of screens
 * with Host.next(), which yields the next activity, or Host.nextScreen(), which yields only its
 * class name. The assertions read the preferences file "MisPreferencias" and static fields of the
 * app classes, which carry state from one activity to the next.
 */
package com.dorvivo.hm003ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
	@Before
	public void setUp() throws Exception
	{
		Host.prepare();
	}

	@Test
	public void firstRunGoesThroughTheTermsAndThePreLoadToThePlayer() throws Exception
	{
		// With no stored "primera_vez", the launcher goes to the terms screen first.
		Robolectric.buildActivity(Activity_Inicial.class).setup();
		Activity terminos = Host.next();
		assertTrue(terminos instanceof Activity_Bienvenido_Terminos);

		// Accepting stores "primera_vez" as the string "true", not as a boolean, and moves on to
		// the pre-load.
		terminos.findViewById(R.id.bt_acepto_terminos).performClick();
		assertEquals("true", RuntimeEnvironment.getApplication().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).getString("primera_vez", null));
		Activity preCarga = Host.next();
		assertTrue(preCarga instanceof Activity_PreCarga);

		// The pre-load opens the player itself, and by then the music service has created its
		// MediaPlayer and the built-in list holds 20 songs.
		Activity player = Host.next();
		assertTrue(player instanceof Activity_Plantilla);
		assertNotNull(ServicioMusica.mediaPlayer);
		assertEquals(20, Song.songsList.size());
		assertEquals("01 HEAD SHOULDERS KNEE TOE", Song.songsList.get(0).title);
		// The full list equals the built-in count, so no device song is added on this run.
		assertEquals(20, TreeClass.listaCanciones.size());
	}

	@Test
	@Config(qualifiers = "es")
	public void laterRunLoadsTheFlagsWritesTheDefaultsInEnglishAndGoesToThePreLoad() throws Exception
	{
		// A later run's stored flags: configuration version 1, three booleans set, the
		// reproduction-statistics flag absent, and one format box stored unchecked.
		Host.prefs().edit().putString("primera_vez", "true").putInt("versionConfiguracion", 1).putBoolean("abrirAppCompleta", true)
				.putBoolean("activoGoogleAnalytics", true).putBoolean("activoEstadisticasPublicidad", true)
				.putString("cb_wav", "sin_marcar").commit();
		Activity inicial = Robolectric.buildActivity(Activity_Inicial.class).setup().get();
		assertTrue(Activity_Inicial.appCompleta && Activity_Inicial.googleAnalytics && Activity_Inicial.estadisticasPublicidadGrafica);
		assertFalse(Activity_Inicial.estadisticasReproduccion);
		// The device locale is Spanish through the qualifier, yet the resources end up in English
		// and "idiomaApp" is stored as "en".
		assertTrue(Activity_Inicial.valorLocale.startsWith("es"));
		assertEquals("en", inicial.getResources().getConfiguration().locale.getLanguage());
		SharedPreferences prefs = Host.prefs();
		assertEquals("en", prefs.getString("idiomaApp", null));
		// Every format box, including "cb_wav", which was stored as "sin_marcar" above, is
		// rewritten to "marcado".
		for (String key : new String[] {"cb_mp3", "cb_m4a", "cb_wav", "cb_wma", "checkBox_pantalla_bloqueada"})
			assertEquals("marcado", prefs.getString(key, null));
		assertEquals("true", prefs.getString("acepto_reproducir_musica", null));
		assertEquals("true", prefs.getString("salir_onDestroy", null));
		// The launcher finishes itself after starting the pre-load, which is checked by name only
		// and not created.
		assertTrue(inicial.isFinishing());
		assertEquals(Activity_PreCarga.class.getName(), Host.nextScreen());
	}

	@Test
	public void notificationRelaunchOpensThePlayerOrForcesARestart() throws Exception
	{
		// First case: the notification is "lanzada" and both a player and a non-empty song list
		// exist, so the launcher opens the player directly and writes no "cierreForzado".
		Host.prefs().edit().putString("primera_vez", "true").putString("notificacion", "lanzada").commit();
		ServicioMusica.mediaPlayer = new MediaPlayer();
		new TreeClass().setListaCanciones(new ArrayList<Song>(List.of(new Song())));
		Robolectric.buildActivity(Activity_Inicial.class).setup();
		assertEquals(Activity_Plantilla.class.getName(), Host.nextScreen());
		assertNull(Host.prefs().getString("cierreForzado", null));

		// Second case: the notification is "parada" and there is no player, so the launcher
		// records a forced close, stops the music service and restarts through the pre-load.
		Host.prefs().edit().putString("notificacion", "parada").commit();
		ServicioMusica.mediaPlayer = null;
		Robolectric.buildActivity(Activity_Inicial.class).setup();
		assertEquals("true", Host.prefs().getString("cierreForzado", null));
		assertEquals("true", Host.prefs().getString("salir_onDestroy", null));
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals(ServicioMusica.class.getName(), stopped.getComponent().getClassName());
		assertEquals(Activity_PreCarga.class.getName(), Host.nextScreen());
	}
}
