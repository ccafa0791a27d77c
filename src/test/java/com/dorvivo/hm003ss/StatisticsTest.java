/*
 * One Robolectric test of the statistics reports written to Host.LOG. A first run with
 * versionConfiguracion 1 goes through the initial screen to the player. A play and an ad tap with
 * both report flags off write nothing. With the flags on, the next song and an ad tap give one
 * playback line naming the second song of Song.songsList and one ad line. An ad tap while offline
 * adds no line and leaves the player open.
 */
package com.dorvivo.hm003ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest
{
	@Before
	public void setUp() throws Exception
	{
		Host.prepare();
	}

	@Test
	public void aPlayedSponsorSongAndAnAdTapAreReportedOnlyWhenEnabled() throws Exception
	{
		RuntimeEnvironment.getApplication().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).edit()
				.putString("primera_vez", "true").putInt("versionConfiguracion", 1).commit();
		Robolectric.buildActivity(Activity_Inicial.class).setup();
		// The first screen opened is skipped, and the second is the player.
		Host.next();
		Activity player = Host.next();
		Song.currentDuration = 0;
		player.findViewById(R.id.ib_play).performClick();
		player.findViewById(R.id.iv_imagen).performClick();
		// The log is only checked after Host.drain(), so queued reports have been sent.
		Host.drain();
		assertFalse(Host.LOG.exists());

		Activity_Inicial.estadisticasReproduccion = true;
		Activity_Inicial.estadisticasPublicidadGrafica = true;
		player.findViewById(R.id.ib_siguiente).performClick();
		player.findViewById(R.id.iv_imagen).performClick();
		Host.drain();
		List<String> log = Files.readAllLines(Host.LOG.toPath());
		assertEquals(2, log.size());
		assertTrue(log.get(0), log.get(0).startsWith("insertarEstadisticaReproduccion.php {idApp=HM003ss"));
		assertTrue(log.get(0), log.get(0).contains("cancionReproducida=" + Song.songsList.get(1).title));
		assertTrue(log.get(1), log.get(1).startsWith("insertarEstadisticaPublicidadGrafica.php {idApp=HM003ss"));
		assertTrue(log.get(1), log.get(1).endsWith("pais=127.0.0.1}"));

		// No reply to an ad tap's report: nothing is logged and the player goes on
		Host.offline(() -> {
			player.findViewById(R.id.iv_imagen).performClick();
			Host.drain();
		});
		assertEquals(2, Files.readAllLines(Host.LOG.toPath()).size());
		assertFalse(player.isFinishing());
	}

}
