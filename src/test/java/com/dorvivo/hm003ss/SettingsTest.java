/*
 * Robolectric tests for the settings hub and its general, language and multimedia screens. Each
 * test clicks views and then checks the shared preferences, toasts, started screens and static
 * player fields that result. Every test starts from Host.prepare(). tearDown puts back the static
 * brightness, delay, image-change time and song folders, because these statics outlive any one
 * activity and would carry into later tests. The online helper sets or clears the shadow
 * ConnectivityManager's active network, so a test can switch connectivity between steps. Screens
 * are built with Robolectric.buildActivity or reached by clicks and taken with Host.next(), and
 * Host.nextScreen() is asserted null where nothing may open.
 */
package com.dorvivo.hm003ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The settings hub and its screens: general settings, language and multimedia. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	@Before
	public void setUp() throws Exception
	{
		Host.prepare();
	}

	@After
	public void tearDown()
	{
		// These are the values screenAndAdValues... expects whenever a row is rejected or closes.
		// It calls tearDown before each row, so every row starts from them.
		Activity_Plantilla.brightness = 0.02f;
		Activity_Plantilla.Time_delay = 30000;
		Activity_Plantilla.Time_cambio_imagen = 4000;
		// The chained assignment gives both folders the same path. multimediaStores... sets them
		// apart.
		SongsManager.local_path = SongsManager.local_path_dispositivo = "/mnt/sdcard/i/";
	}

	@Test
	public void thePlayerMenuOpensTheHubWhoseButtonsOpenEachScreen() throws Exception
	{
		Activity player = PlayerTest.open().get();
		// Opening the hub leaves the player running. Backing out of the hub finishes it and starts
		// nothing, so the user lands on the player below.
		shadowOf(player).clickMenuItem(R.id.preferencias);
		assertFalse(player.isFinishing());
		Activity hub = Host.next();
		assertTrue(hub instanceof Activity_Preferencias);
		hub.onBackPressed();
		assertTrue(hub.isFinishing());
		assertNull(Host.nextScreen());

		// buttons and screens are parallel arrays: clicking buttons[i] must open an instance of
		// screens[i].
		int[] buttons = {R.id.bt_idioma, R.id.bt_multimedia, R.id.bt_ajustes_generales, R.id.bt_terminos};
		Class<?>[] screens = {Activity_Idioma.class, Activity_Multimedia.class, Activity_Ajustes_Generales.class, Activity_Terminos_Condiciones_02.class};
		for (int i = 0; i < buttons.length; i++)
		{
			// A fresh hub is built for each button because every click finishes the hub.
			hub = Robolectric.buildActivity(Activity_Preferencias.class).setup().get();
			hub.findViewById(buttons[i]).performClick();
			assertTrue(hub.isFinishing());
			// Only the terms button also finishes the player. The other three leave it running.
			assertEquals(buttons[i] == R.id.bt_terminos, player.isFinishing());
			assertTrue(screens[i].isInstance(Host.next()));
		}
		// Once the hub has run, "ubicacion" holds "preferencias". The general settings screen
		// reads this key on back (see generalSettingsBackFollowsUbicacion).
		assertEquals("preferencias", Host.prefs().getString("ubicacion", null));
	}

	@Test
	public void generalCheckBoxesShowAndStoreTheirStateWithTheirToast()
	{
		// Four parallel arrays give the view id, the preference key, the toast when checked and
		// the toast when unchecked. A toast of 0 means none is shown.
		int[] boxes = {R.id.checkBox_internet, R.id.checkBox_maxima_funcionalidad, R.id.checkBox_streaming, R.id.checkBox_reproducir_con_pantalla_bloqueada};
		String[] keys = {"checkBox_internet", "checkBox_funcionalidad_total", "checkBox_streaming", "checkBox_pantalla_bloqueada"};
		int[] toastsOn = {0, 0, R.string.toast_reproduce_streaming, R.string.toast_permiso_bloqueo};
		int[] toastsOff = {0, 0, R.string.toast_no_reproduce_streaming, R.string.toast_no_permiso_bloqueo};
		// Boxes 0 and 2 are seeded "marcado", box 3 "sin_marcar" and box 1 is left unset. The
		// expected start state therefore alternates with i % 2 == 0, and an unset key shows
		// unchecked.
		Host.prefs().edit().putString(keys[0], "marcado").putString(keys[2], "marcado").putString(keys[3], "sin_marcar").commit();
		Activity ajustes = Robolectric.buildActivity(Activity_Ajustes_Generales.class).setup().get();
		for (int i = 0; i < boxes.length; i++)
		{
			CheckBox box = (CheckBox) ajustes.findViewById(boxes[i]);
			assertEquals(keys[i], i % 2 == 0, box.isChecked());
			// Two clicks per box cover both directions. For example, the streaming box starts
			// checked, so the first click stores "sin_marcar" and shows
			// toast_no_reproduce_streaming, and the second stores "marcado" with
			// toast_reproduce_streaming.
			for (int click = 0; click < 2; click++)
			{
				// Reset so that a box with no toast asserts null instead of seeing the previous
				// box's toast.
				ShadowToast.reset();
				box.performClick();
				assertEquals(box.isChecked() ? "marcado" : "sin_marcar", Host.prefs().getString(keys[i], null));
				int toast = box.isChecked() ? toastsOn[i] : toastsOff[i];
				assertEquals(keys[i], toast == 0 ? null : ajustes.getString(toast), ShadowToast.getTextOfLatestToast());
			}
		}
	}

	@Test
	public void maxFunctionalityCountsAsOnlineAndTheConnectionButtonSaysSo()
	{
		// There is no active network, so any online result can only come from the max
		// functionality box.
		online(false);
		Activity ajustes = Robolectric.buildActivity(Activity_Ajustes_Generales.class).setup().get();
		// The first click checks the box and the second unchecks it. While it is checked,
		// Utilities.isOnline() reports true even with no network, and the connection button's
		// toast follows that answer.
		for (boolean max : new boolean[] {true, false})
		{
			ajustes.findViewById(R.id.checkBox_maxima_funcionalidad).performClick();
			assertEquals(max, new Utilities(RuntimeEnvironment.getApplication()).isOnline());
			ajustes.findViewById(R.id.comprueba_internet).performClick();
			assertEquals(ajustes.getString(max ? R.string.toast_si_conexion_ajustes_generales : R.string.toast_no_conexion_ajustes_generales),
					ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void wifiAndDataButtonsOpenTheSystemSettingsAndBackOnlineThePlayer() throws Exception
	{
		// Offline, the pre-load opens the general settings with "ubicacion" "precarga".
		Host.prefs().edit().putString("primera_vez", "true").commit();
		// Offline with the first-run flag, the initial screen goes to pre-load, which starts
		// general settings. That intent is kept so each row rebuilds the screen exactly as the
		// pre-load launched it.
		online(false);
		Robolectric.buildActivity(Activity_Inicial.class).setup();
		assertTrue(Host.next() instanceof Activity_PreCarga);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Activity_Ajustes_Generales.class.getName(), intent.getComponent().getClassName());

		// button (0: none), "ubicacion" (null: as the pre-load left it), online on return, player opened
		Object[][] rows = {{R.id.wifi, null, true, true}, {0, "plantilla", true, false}, {R.id.red_datos, "plantilla", true, true},
				{R.id.wifi, "preferencias", true, false}, {R.id.red_datos, "precarga", false, false}};
		// Each row may set "ubicacion", then builds the screen offline and may press a
		// system-settings button. It then stops the screen, sets connectivity and restarts it, as
		// on return from system settings. Per the table, the player opens only when a button was
		// pressed, the network is back and "ubicacion" is the pre-load's value or "plantilla".
		// Pressing nothing, coming from "preferencias" or staying offline keeps the screen.
		for (Object[] row : rows)
		{
			if (row[1] != null)
				Host.prefs().edit().putString("ubicacion", (String) row[1]).commit();
			online(false);
			ActivityController<Activity_Ajustes_Generales> controller = Robolectric.buildActivity(Activity_Ajustes_Generales.class, intent).setup();
			int button = (Integer) row[0];
			if (button != 0)
			{
				controller.get().findViewById(button).performClick();
				// The wifi button fires ACTION_WIFI_SETTINGS and the data button fires
				// ACTION_DATA_ROAMING_SETTINGS.
				assertEquals(button == R.id.wifi ? Settings.ACTION_WIFI_SETTINGS : Settings.ACTION_DATA_ROAMING_SETTINGS,
						shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
			}
			// The screen is stopped before connectivity changes, so only the restart path sees the
			// new state.
			controller.pause().stop();
			online((Boolean) row[2]);
			controller.restart();
			boolean player = (Boolean) row[3];
			// The player is started exactly when the settings screen finishes itself.
			assertEquals(player ? Activity_Plantilla.class.getName() : null, Host.nextScreen());
			assertEquals(player, controller.get().isFinishing());
		}
	}

	@Test
	public void screenAndAdValuesFromThePlayersSettingsAreCheckedThenSetOnThePlayerLeftOpen() throws Exception
	{
		// The player stays open for all rows. Each row reaches general settings through menu, hub
		// and button, so accepted values land on this player's statics.
		Activity player = PlayerTest.open().get();
		// brightness, seconds, outcome; then ad seconds, outcome
		String[][] rows = {{"1000", "0", "ok"}, {"0", "45", "ok"}, {"1001", "5", "toast"}, {"-1", "5", "toast"}, {"5", "-1", "toast"},
				{"", "5", "closes"}, {"5", "", "closes"}, {"5", "99999999999", "toast"}, {"7", null, "ok"}, {"-1", null, "toast"},
				{"99999999999", null, "toast"}, {"", null, "closes"}};
		// A null second field selects the ad image field and its accept button. Otherwise the row
		// fills brightness and seconds.
		for (String[] row : rows)
		{
			// Resets the statics so each row's asserts see only that row's effect.
			tearDown();
			shadowOf(player).clickMenuItem(R.id.preferencias);
			Activity hub = Host.next();
			hub.findViewById(R.id.bt_ajustes_generales).performClick();
			Activity ajustes = Host.next();
			boolean screen = row[1] != null;
			((EditText) ajustes.findViewById(screen ? R.id.atenuacion_porcentaje : R.id.tiempo_cambio_imagenes_publicidad)).setText(row[0]);
			if (screen)
				((EditText) ajustes.findViewById(R.id.tiempo_segundos)).setText(row[1]);
			ShadowToast.reset();
			ajustes.findViewById(screen ? R.id.bt_aceptar_pantalla : R.id.bt_aceptar_cambios_publicidad).performClick();

			String what = row[0] + "," + row[1];
			boolean ok = row[2].equals("ok");
			// "ok" and "closes" both finish the screen, and only "toast" keeps it open. An empty
			// field closes without toast or change. Brightness above 1000 or below 0, negative
			// seconds, or a number past int range ("99999999999" > 2147483647) gets the
			// check-values toast.
			assertEquals(what, !row[2].equals("toast"), ajustes.isFinishing());
			// The hub already finished when general settings opened, and the player is never
			// finished, so it keeps the applied values.
			assertTrue(hub.isFinishing() && !player.isFinishing());
			// Accepting starts no screen: closing simply uncovers the player left open.
			assertNull(what, Host.nextScreen());
			assertEquals(what, row[2].equals("toast") ? ajustes.getString(R.string.toast_bt_comprobar_valores_pantalla) : null, ShadowToast.getTextOfLatestToast());
			// Brightness is taken in thousandths: "1000" gives 1.0f and "0" gives 0f. Seconds
			// become milliseconds: "45" gives a Time_delay of 45000, and an ad value of "7" gives
			// a Time_cambio_imagen of 7000. Any other outcome leaves the tearDown defaults.
			assertEquals(what, ok && screen ? Integer.parseInt(row[0]) / 1000f : 0.02f, Activity_Plantilla.brightness, 0f);
			assertEquals(what, ok && screen ? Integer.parseInt(row[1]) * 1000 : 30000, Activity_Plantilla.Time_delay);
			assertEquals(what, ok && !screen ? Integer.parseInt(row[0]) * 1000 : 4000, Activity_Plantilla.Time_cambio_imagen);
		}
	}

	@Test
	public void generalSettingsBackFollowsUbicacion()
	{
		// Parallel arrays: null and "preferencias" go back to the hub, "plantilla" and "precarga"
		// to the player, and "lista_canciones" to the sponsor song list. "otra" keeps the screen
		// open and starts nothing.
		String[] ubicaciones = {null, "preferencias", "plantilla", "precarga", "lista_canciones", "otra"};
		Class<?>[] screens = {Activity_Preferencias.class, Activity_Preferencias.class, Activity_Plantilla.class, Activity_Plantilla.class,
				Activity_Filtro_Canciones_Patrocinador.class, null};
		for (int i = 0; i < ubicaciones.length; i++)
		{
			// putString with a null value removes the key, so the first case runs with "ubicacion"
			// unset.
			Host.prefs().edit().putString("ubicacion", ubicaciones[i]).commit();
			Activity ajustes = Robolectric.buildActivity(Activity_Ajustes_Generales.class).setup().get();
			ajustes.onBackPressed();
			assertEquals(ubicaciones[i], screens[i] != null, ajustes.isFinishing());
			assertEquals(ubicaciones[i], screens[i] == null ? null : screens[i].getName(), Host.nextScreen());
		}
	}

	@Test
	public void languageButtonsSwitchTheLocaleAndGoOnByFirstRun() throws Exception
	{
		// button, language, "primera_vez", next screen, its "Language" string
		Object[][] rows = {{R.id.spanish, "es", "true", Activity_Preferencias.class, "Idioma"},
				{R.id.english, "en", null, Activity_Bienvenido_Terminos.class, "Language"}};
		// The Spanish row has the first-run flag set and goes on to the hub. The English row has
		// no flag and goes to the welcome terms. The next screen's pref_idioma text shows that the
		// new locale already applies to resources.
		for (Object[] row : rows)
		{
			// A null flag removes "primera_vez", so each row sees only its own first-run state.
			Host.prefs().edit().putString("primera_vez", (String) row[2]).commit();
			Activity idioma = Robolectric.buildActivity(Activity_Idioma.class).setup().get();
			// French, German and Russian are always disabled.
			for (int disabled : new int[] {R.id.french, R.id.german, R.id.russian})
				assertFalse(idioma.findViewById(disabled).isEnabled());
			idioma.findViewById((Integer) row[0]).performClick();
			assertEquals(row[1], Host.prefs().getString("idiomaApp", null));
			assertEquals(row[1], RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());
			Activity next = Host.next();
			assertTrue(((Class<?>) row[3]).isInstance(next));
			assertEquals(row[4], next.getString(R.string.pref_idioma));

			idioma = Robolectric.buildActivity(Activity_Idioma.class).setup().get();
			idioma.onBackPressed();
			assertTrue(idioma.isFinishing());
			// With the first-run flag set, back from the language screen opens the hub. Without
			// it, the screen finishes and opens nothing.
			assertEquals(row[2] == null ? null : Activity_Preferencias.class.getName(), Host.nextScreen());
		}
	}

	@Test
	public void multimediaStoresConsentAndFormatsAndShowsTheFolders()
	{
		// Distinct folders let the test tell which path field shows which folder as its hint.
		SongsManager.local_path = "/sdcard/patrocinador/";
		SongsManager.local_path_dispositivo = "/sdcard/mias/";
		// mp3 and wav are marked and m4a and wma are unset, so the start state alternates with i %
		// 2 == 0 and each click stores the opposite value.
		Host.prefs().edit().putString("cb_mp3", "marcado").putString("cb_wav", "marcado").commit();
		Activity multimedia = Robolectric.buildActivity(Activity_Multimedia.class).setup().get();
		assertEquals("/sdcard/patrocinador/", ((EditText) multimedia.findViewById(R.id.ruta_canciones)).getHint().toString());
		assertEquals("/sdcard/mias/", ((EditText) multimedia.findViewById(R.id.ruta_canciones_dispositivo)).getHint().toString());

		int[] boxes = {R.id.cb_mp3, R.id.cb_m4a, R.id.cb_wav, R.id.cb_wma};
		String[] keys = {"cb_mp3", "cb_m4a", "cb_wav", "cb_wma"};
		for (int i = 0; i < boxes.length; i++)
		{
			CheckBox box = (CheckBox) multimedia.findViewById(boxes[i]);
			assertEquals(keys[i], i % 2 == 0, box.isChecked());
			box.performClick();
			assertEquals(i % 2 == 0 ? "sin_marcar" : "marcado", Host.prefs().getString(keys[i], null));
		}

		// Each consent button stores "true" or "false" in "acepto_reproducir_musica", finishes the
		// screen and returns to the hub. A new screen is built because the click finishes it.
		for (String consent : new String[] {"false", "true"})
		{
			multimedia = Robolectric.buildActivity(Activity_Multimedia.class).setup().get();
			multimedia.findViewById(consent.equals("true") ? R.id.acepto : R.id.no_acepto).performClick();
			assertEquals(consent, Host.prefs().getString("acepto_reproducir_musica", null));
			assertTrue(multimedia.isFinishing());
			assertEquals(Activity_Preferencias.class.getName(), Host.nextScreen());
		}
	}


	/**
	 * Sets a connected wifi NetworkInfo or none at all. The tests use a null active network as the
	 * offline state.
	 */
	private static void online(boolean online)
	{
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
	}
}
