/*
 * Checks the configuration step run on app start against the backend. A newer version number
 * stores every feature flag and replaces the cached ad images, and an equal one stores nothing. No
 * reply shows the no-internet toast. A network lost after the version check stores the version but
 * no flags. The update check sets versionActualizacion for one reply only. Each test starts from
 * the backend's shipped data, a stored versionConfiguracion of 1 and a single old image,
 * vieja.png, in the cache's imagenes folder.
 */
package com.dorvivo.hm003ss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest
{
	/**
	 * Order matters: the first test pairs it index by index with its expected array.
	 */
	private static final String[] FLAGS = {"activoFacebook", "activoTwitter", "activoGooglePlus", "activoShare", "activoMasApp",
			"borrarCache", "activoGoogleAnalytics", "activoEstadisticasPublicidad", "activoEstadisticasReproduccion"};
	private final File imagenes = new File(Host.CACHE, "imagenes");

	@Before
	public void setUp() throws Exception
	{
		Host.prepare();
		imagenes.mkdirs();
		// Empties what an earlier test left, so only vieja.png is there when the app runs.
		for (File old : imagenes.listFiles())
			old.delete();
		Files.write(new File(imagenes, "vieja.png").toPath(), new byte[] {1});
		Host.prefs().edit().putString("primera_vez", "true").putInt("versionConfiguracion", 1).commit();
	}

	@Test
	public void newVersionStoresEveryFlagAndReplacesTheAdImagesThatThePlayerShows() throws Exception
	{
		Host.configure("version", "2");
		for (String field : new String[] {"facebook", "googlePlus", "masApp"})
			Host.configure(field, "0");
		for (String field : new String[] {"borrarCache", "activoGoogleAnalytics", "activoEstadisticasReproduccion"})
			Host.configure(field, "1");
		launch();
		SharedPreferences prefs = Host.prefs();
		assertEquals(2, prefs.getInt("versionConfiguracion", 0));
		// Facebook, googlePlus and masApp set to "0" give false, and the three set to "1" give
		// true. activoTwitter, activoShare and activoEstadisticasPublicidad keep the backend's
		// shipped values. Reading with the default !expected[i] makes a flag that was never stored
		// fail.
		boolean[] expected = {false, true, false, true, false, true, true, false, true};
		for (int i = 0; i < FLAGS.length; i++)
			assertEquals(FLAGS[i], expected[i], prefs.getBoolean(FLAGS[i], !expected[i]));
		assertTrue(Activity_Inicial.googleAnalytics && Activity_Inicial.estadisticasReproduccion);
		assertFalse(Activity_Inicial.estadisticasPublicidadGrafica);
		// vieja.png must be gone, and both ad images must match the backend's files byte for byte.
		String[] names = imagenes.list();
		Arrays.sort(names);
		assertArrayEquals(new String[] {"anuncio1.png", "anuncio2.png"}, names);
		for (String name : names)
			assertArrayEquals(Files.readAllBytes(new File(Host.DATA, "HM003ss/imagenes/" + name).toPath()), Files.readAllBytes(new File(imagenes, name).toPath()));

		// The first screen started after launch is passed over; the second must be the player,
		// showing the two downloaded images from the cache path.
		Host.next();
		Activity_Plantilla player = (Activity_Plantilla) Host.next();
		assertTrue(Activity_Plantilla.imagenesDesdeServidor);
		String[] shown = Activity_Plantilla.array_uri.clone();
		Arrays.sort(shown);
		assertArrayEquals(new String[] {new File(imagenes, "anuncio1.png").getPath(), new File(imagenes, "anuncio2.png").getPath()}, shown);
		assertTrue(((ImageView) player.findViewById(R.id.iv_imagen)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void unchangedVersionStoresNothing() throws Exception
	{
		launch();
		for (String flag : FLAGS)
			assertFalse(flag, Host.prefs().contains(flag));
		assertArrayEquals(new String[] {"vieja.png"}, imagenes.list());
	}

	@Test
	public void noReplyShowsTheNoInternetToast() throws Exception
	{
		Host.offline(ConfigurationTest::launch);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_noInternetAlAbrir), ShadowToast.getTextOfLatestToast());
		// The stored version stays 1 when no reply came.
		assertEquals(1, Host.prefs().getInt("versionConfiguracion", 0));
	}

	@Test
	public void aNetworkLostAfterTheVersionCheckStoresNoFlag() throws Exception
	{
		Host.configure("version", "2");
		CountDownLatch hold = Host.hold();
		// The app's first task queues behind the hold and runs only after countDown. awaitTasks
		// waits for it without delivering its result, and both drains run offline, so the request
		// that follows fails.
		Robolectric.buildActivity(Activity_Inicial.class).setup();
		// The version check's request ends; its reply is handled once the network is gone
		hold.countDown();
		Host.awaitTasks();
		Host.offline(() -> {
			Host.drain();
			Host.drain();
		});
		assertEquals(2, Host.prefs().getInt("versionConfiguracion", 0));
		for (String flag : FLAGS)
			assertFalse(flag, Host.prefs().contains(flag));
	}

	@Test
	public void updateCheckFlagsOnlyAMandatoryNewUpdate() throws Exception
	{
		// Each reply is checked alone: the key is removed first and read with the opposite
		// default, so a missing write fails. Of the three, only "2,1" sets the flag.
		String[] replies = {"2,1", "1,1", "2,0"};
		boolean[] expected = {true, false, false};
		for (int i = 0; i < replies.length; i++)
		{
			Host.configure("actualizacion", replies[i]);
			Host.prefs().edit().remove("versionActualizacion").commit();
			launch();
			assertEquals(replies[i], expected[i], Host.prefs().getBoolean("versionActualizacion", !expected[i]));
			assertEquals(replies[i], expected[i], Activity_Inicial.versionActualizacion);
		}
	}

	/** Launches the app and lets its tasks, and the tasks they start, end. */
	private static void launch() throws Exception
	{
		Robolectric.buildActivity(Activity_Inicial.class).setup();
		// Two drains: the first lets the start tasks end and delivers their results, which may
		// start more tasks; the second lets those end too.
		Host.drain();
		Host.drain();
	}

}
