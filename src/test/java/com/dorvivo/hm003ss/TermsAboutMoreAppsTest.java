/*
 * Robolectric tests for the two terms screens, About's back button and the More apps buttons. Each
 * action in these screens finishes the screen, so a fresh one is built before every step. answer()
 * clicks a button of the latest dialog and idles the main looper so its handler runs before the
 * asserts. The More apps test adds a launchable sibling activity halfway through so the same
 * buttons are tried both without and with it installed.
 */
package com.dorvivo.hm003ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The two terms screens, About and More apps. */
@RunWith(RobolectricTestRunner.class)
public class TermsAboutMoreAppsTest
{
	@Before
	public void setUp() throws Exception
	{
		Host.prepare();
	}

	@Test
	public void termsAcceptStoresConsentAndDeclineAsksFirst()
	{
		// Parallel arrays: the welcome terms and the second terms screen, each with its own accept
		// and decline ids.
		Class<?>[] screens = {Activity_Bienvenido_Terminos.class, Activity_Terminos_Condiciones_02.class};
		int[] accept = {R.id.bt_acepto_terminos, R.id.bt_acepto_terminos2};
		int[] decline = {R.id.bt_no_acepto_terminos, R.id.bt_no_acepto_terminos2};
		// The dialog's No: the welcome screen stays, the second one goes back to the welcome screen.
		String[] afterNo = {null, Activity_Bienvenido_Terminos.class.getName()};
		for (int i = 0; i < screens.length; i++)
		{
			// Cleared so the decline cases can show that nothing was written and the accept case
			// sees only its own values.
			Host.prefs().edit().clear().commit();
			Activity terms = terms(screens[i]);
			// Declining only asks. On No, the welcome screen stays, and the second screen finishes
			// back to the welcome screen.
			terms.findViewById(decline[i]).performClick();
			answer(DialogInterface.BUTTON_NEGATIVE);
			assertEquals(afterNo[i] != null, terms.isFinishing());
			assertEquals(afterNo[i], Host.nextScreen());

			terms = terms(screens[i]);
			terms.findViewById(decline[i]).performClick();
			// On Yes, the screen finishes, opens nothing and writes no preferences.
			answer(DialogInterface.BUTTON_POSITIVE);
			assertTrue(terms.isFinishing());
			assertNull(Host.nextScreen());
			assertTrue(Host.prefs().getAll().isEmpty());

			terms = terms(screens[i]);
			// Accepting sets "primera_vez" and "acepto_reproducir_musica" to "true" and opens
			// pre-load.
			terms.findViewById(accept[i]).performClick();
			assertEquals("true", Host.prefs().getString("primera_vez", null));
			assertEquals("true", Host.prefs().getString("acepto_reproducir_musica", null));
			assertEquals(Activity_PreCarga.class.getName(), Host.nextScreen());
		}
	}

	@Test
	public void aboutBackReopensTheScreenItWasOpenedFrom() throws Exception
	{
		Activity player = PlayerTest.open().get();
		// Opened from the player's menu, About goes back to the player.
		shadowOf(player).clickMenuItem(R.id.about);
		Activity about = Host.next();
		assertTrue(about instanceof Activity_Informacion);
		about.onBackPressed();
		assertEquals(Activity_Plantilla.class.getName(), Host.nextScreen());

		// Parallel arrays: both song-list keys and "preferencia" open Activity_Pestana. A null or
		// unknown value finishes About and opens nothing.
		String[] ubicaciones = {"ajustes_generales", "idiomas", "lista_canciones", "lista_canciones_multimedia", "multimedia", "salir",
				"preferencia", "mas_app", null, "otra"};
		Class<?>[] screens = {Activity_Ajustes_Generales.class, Activity_Idioma.class, Activity_Pestana.class, Activity_Pestana.class,
				Activity_Multimedia.class, Activity_Salir.class, Activity_Pestana.class, Activity_Mas_App.class, null, null};
		for (int i = 0; i < ubicaciones.length; i++)
		{
			Host.prefs().edit().putString("ubicacion_informacion", ubicaciones[i]).commit();
			about = Robolectric.buildActivity(Activity_Informacion.class).setup().get();
			about.onBackPressed();
			assertTrue(about.isFinishing());
			assertEquals(ubicaciones[i], screens[i] == null ? null : screens[i].getName(), Host.nextScreen());
		}
	}

	@Test
	public void moreAppsOpensTheSiblingAppOrItsWebPage() throws Exception
	{
		// The more-apps flag is set before the player is opened, so its more-apps button leads to
		// Activity_Mas_App.
		Host.prefs().edit().putBoolean("activoMasApp", true).commit();
		PlayerTest.open().get().findViewById(R.id.bt_mas_app).performClick();
		Activity more = Host.next();
		assertTrue(more instanceof Activity_Mas_App);

		int[] buttons = {R.id.bt_app1, R.id.bt_app2, R.id.bt_app3, R.id.bt_app4};
		ComponentName sibling = new ComponentName("com.dorvivo.otra.juego", "com.dorvivo.otra.juego.Inicio");
		// Eight rounds. In the first four, with the sibling missing, each button shows
		// toast_no_instalado and opens the web page by data. In the last four, each button opens
		// the sibling component with no toast.
		for (int i = 0; i < 2 * buttons.length; i++)
		{
			boolean installed = i >= buttons.length;
			// Registered once, at the midpoint. The MAIN/LAUNCHER filter makes the package resolve
			// as launchable.
			if (i == buttons.length)
			{
				ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
				packages.addActivityIfNotPresent(sibling);
				IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
				launcher.addCategory(Intent.CATEGORY_LAUNCHER);
				packages.addIntentFilterForActivity(sibling, launcher);
			}
			// From the second round on, a fresh screen is built because each click finishes it.
			if (i > 0)
				more = Robolectric.buildActivity(Activity_Mas_App.class).setup().get();
			ShadowToast.reset();
			more.findViewById(buttons[i % buttons.length]).performClick();
			Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertTrue(more.isFinishing());
			assertEquals(installed ? null : more.getString(R.string.toast_no_instalado), ShadowToast.getTextOfLatestToast());
			assertEquals(installed ? sibling : null, opened.getComponent());
			assertEquals(installed ? null : "http://www.music-apps.example", opened.getDataString());
		}
	}

	private static Activity terms(Class<?> type)
	{
		// asSubclass gives the Class<? extends Activity> that buildActivity needs.
		return Robolectric.buildActivity(type.asSubclass(Activity.class)).setup().get();
	}

	private static void answer(int button)
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog must be showing before its button is clicked.
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
