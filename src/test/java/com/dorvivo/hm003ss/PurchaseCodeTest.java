/*
 * A Robolectric test of entering a purchase code after the trial has ended. The player plays past
 * the trial, the purchase dialog's neutral button opens a popup with a code field, and the code
 * sent from that field is refused. The popup sits in a private field of Activity_Plantilla and is
 * read through reflection.
 */
package com.dorvivo.hm003ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseCodeTest
{
	@Before
	public void setUp() throws Exception
	{
		Host.prepare();
	}

	@Test
	public void aCodeEnteredAfterTheTrialIsRefusedAndTheAppStaysLocked() throws Exception
	{
		// The app's own preferences file is read directly, to check afterwards that no
		// "abrirAppCompleta" entry was written.
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		prefs.edit().putString("primera_vez", "true").putInt("versionConfiguracion", 1).commit();
		Robolectric.buildActivity(Activity_Inicial.class).setup();
		// The first next() is the pre-load, and the second is the player it opens.
		Host.next();
		Activity player = Host.next();
		Song.currentDuration = 0;
		player.findViewById(R.id.ib_play).performClick();
		// 16 s of looper time carries playback past the trial. Host.drain() lets the queued work
		// settle before the index is checked, by which point the player has moved on to index 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		Host.drain();
		assertEquals(1, Song.currentSongIndex);

		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Reflection is needed because popupWindow isn't public, and the name given here must
		// match the field in the activity.
		Field popupField = Activity_Plantilla.class.getDeclaredField("popupWindow");
		popupField.setAccessible(true);
		PopupWindow popup = (PopupWindow) popupField.get(player);
		assertTrue(popup.isShowing());
		EditText code = popup.getContentView().findViewById(R.id.et_codigo);
		code.setText("HM003-1234");
		// IME_ACTION_SEND triggers the code check, just as the keyboard's send key would.
		code.onEditorAction(EditorInfo.IME_ACTION_SEND);
		Host.drain();
		assertEquals("Incorrect code", ShadowToast.getTextOfLatestToast());
		assertFalse(Activity_Inicial.appCompleta);
		assertFalse(prefs.contains("abrirAppCompleta"));
	}

}
