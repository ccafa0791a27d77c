package com.dorvivo.hm003ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		prefs.edit().putString("primera_vez", "true").putInt("versionConfiguracion", 1).commit();
		Robolectric.buildActivity(Activity_Inicial.class).setup();
		Host.next();
		Activity player = Host.next();
		Song.currentDuration = 0;
		player.findViewById(R.id.ib_play).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		drain();
		assertEquals(1, Song.currentSongIndex);

		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Field popupField = Activity_Plantilla.class.getDeclaredField("popupWindow");
		popupField.setAccessible(true);
		PopupWindow popup = (PopupWindow) popupField.get(player);
		assertTrue(popup.isShowing());
		EditText code = popup.getContentView().findViewById(R.id.et_codigo);
		code.setText("HM003-1234");
		code.onEditorAction(EditorInfo.IME_ACTION_SEND);
		drain();
		assertEquals("Incorrect code", ShadowToast.getTextOfLatestToast());
		assertFalse(Activity_Inicial.appCompleta);
		assertFalse(prefs.contains("abrirAppCompleta"));
	}

	/** Lets the tasks started so far end and delivers their results. */
	private static void drain() throws Exception
	{
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(20, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
