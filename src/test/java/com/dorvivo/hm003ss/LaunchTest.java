package com.dorvivo.hm003ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		Robolectric.buildActivity(Activity_Inicial.class).setup();
		Activity terminos = Host.next();
		assertTrue(terminos instanceof Activity_Bienvenido_Terminos);

		terminos.findViewById(R.id.bt_acepto_terminos).performClick();
		assertEquals("true", RuntimeEnvironment.getApplication().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).getString("primera_vez", null));
		Activity preCarga = Host.next();
		assertTrue(preCarga instanceof Activity_PreCarga);

		Activity player = Host.next();
		assertTrue(player instanceof Activity_Plantilla);
		assertNotNull(ServicioMusica.mediaPlayer);
		assertEquals(20, Song.songsList.size());
		assertEquals("01 HEAD SHOULDERS KNEE TOE", Song.songsList.get(0).title);
		assertEquals(20, TreeClass.listaCanciones.size());
	}
}
