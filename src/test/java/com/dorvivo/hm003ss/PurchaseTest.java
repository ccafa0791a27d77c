/*
 * Robolectric tests of the purchase flow once the trial has passed. When the first song passes the
 * trial, the purchase dialog appears: cancel closes it, and buy reaches the billing service, which
 * answers unpaid. A purchase the billing service already holds unlocks the full app at start. The
 * tests reuse PlayerTest.open(), click() and idle(), and StandInBillingService supplies the
 * store's answers.
 */
package com.dorvivo.hm003ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.android.vending.billing.StandInBillingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest
{
	@Before
	public void setUp() throws Exception
	{
		Host.prepare();
		Song.currentDuration = 0;
		Song.wasPlaying = false;
	}

	/** Plays the first song past the trial's 15 s and waits for the purchase dialog. */
	private static AlertDialog pastTheTrial(Activity_Plantilla player) throws InterruptedException
	{
		PlayerTest.click(player, R.id.ib_play);
		// 15200 ms of looper time passes the 15 s trial. The dialog may arrive through work on
		// another thread, so the loop polls up to 1000 × 10 ms and idles the main looper each
		// round.
		PlayerTest.idle(15200);
		for (int i = 0; i < 1000 && ShadowAlertDialog.getLatestAlertDialog() == null; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// If no dialog appeared during the polling, this is null.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void pastTheTrialTheNextSongPlaysAndThePurchaseDialogShowsCancelClosesIt() throws Exception
	{
		Activity_Plantilla player = PlayerTest.open().get();
		AlertDialog dialog = pastTheTrial(player);
		assertEquals(1, Song.currentSongIndex);
		assertTrue(ServicioMusica.mediaPlayer.isPlaying());
		assertTrue(dialog.isShowing());
		assertEquals(player.getString(R.string.tituloCompraApp), shadowOf(dialog).getTitle());

		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		PlayerTest.idle(0);
		assertFalse(dialog.isShowing());
		assertTrue(ServicioMusica.mediaPlayer.isPlaying());
	}

	@Test
	public void buyReachesTheStoreWhichAnswersUnpaid() throws Exception
	{
		ActivityController<Activity_Plantilla> player = PlayerTest.open();
		pastTheTrial(player.get()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		PlayerTest.idle(0);
		// The store's unpaid answer shows as the toast "Error desconocido", and playback stops.
		assertEquals("Error desconocido", ShadowToast.getTextOfLatestToast());
		assertFalse(ServicioMusica.mediaPlayer.isPlaying());

		// The unlock flag stays false even after the player is paused and resumed.
		player.pause().resume();
		assertFalse(Activity_Inicial.appCompleta);
	}

	@Test
	public void aPurchaseTheStoreHoldsUnlocksTheFirstStartOnceTheStoreConnects() throws Exception
	{
		// The purchase is recorded before open(), so the store already holds the full-app product
		// when the app connects to it.
		StandInBillingService.recordPurchaseForTest("app_completa_hm003ss");
		Activity_Plantilla player = PlayerTest.open().get();
		assertTrue(Activity_Inicial.appCompleta);

		PlayerTest.click(player, R.id.ib_play);
		// 20 s is past the trial, yet with the app unlocked the first song keeps playing at index
		// 0 and no dialog appears.
		PlayerTest.idle(20000);
		assertEquals(0, Song.currentSongIndex);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
