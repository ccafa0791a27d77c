/*
 * Robolectric tests for the five tabs of Activity_Pestana and the my-lists editor, over a library
 * that setUp builds. setUp writes three tagged songs into a temporary folder used as the device
 * folder, runs pre-load, waits for the library and keeps the player it opens. Tests start without
 * the full app. buy() records the purchase and resumes the player, which unlocks play, export and
 * list creation. tabs() and tab() reopen the tab screen from the player each time. The static
 * Song.songsList and TreeClass lists are compared with what the player got to show which list it
 * plays from.
 */
package com.dorvivo.hm003ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabWidget;
import android.widget.TextView;

import com.android.vending.billing.StandInBillingService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/** The song-list tabs (Activity_Pestana) over a library of the sponsor songs and three device songs. */
@RunWith(RobolectricTestRunner.class)
public class SongListsTest
{
	/**
	 * Ordered by tab index: 0 sponsor songs, 1 device songs, 2 artists, 3 albums, 4 my lists.
	 */
	private static final Class<?>[] TABS = {Activity_Filtro_Canciones_Patrocinador.class, Activity_Filtro_Canciones.class,
			Activity_Filtro_Artista.class, Activity_Filtro_Album.class, Activity_Filtro_Mis_Listas.class};

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Opened by pre-load in setUp. Tabs are opened from it, and buy() resumes it.
	 */
	private Activity player;

	@Before
	public void setUp() throws Exception
	{
		Host.prepare();
		// Every test starts locked and calls buy() where it needs the full app.
		Activity_Inicial.appCompleta = false;
		// With the device folder set to the temporary folder, the device library holds only the
		// three songs below.
		SongsManager.local_path_dispositivo = tmp.getRoot().getPath() + "/";
		// The mp3 format is enabled so the songs are loaded, and consent is given so tabs 1 to 4
		// are usable.
		Host.prefs().edit().putString("cb_mp3", "marcado").putString("acepto_reproducir_musica", "true").commit();
		// The first two differ only by "The" in the artist and a space in the album. The later
		// tests show them in one artist group and one album group of two, with the third song
		// under the unknown album.
		LibraryTest.song(tmp.getRoot(), "1.mp3", "Yell", "The Beatles", "Abbey Road");
		LibraryTest.song(tmp.getRoot(), "2.mp3", "Help", "Beatles", "AbbeyRoad");
		LibraryTest.song(tmp.getRoot(), "3.mp3", "Mama", "Zappa", null);
		Robolectric.buildActivity(Activity_PreCarga.class).setup();
		// The player is taken only after the load, because pre-load opens it once the library is
		// ready.
		LibraryTest.waitLoad();
		player = Host.next();
	}

	@Test
	public void withoutConsentTabsOneToFourAreDisabledAndGreyAndTheSponsorTabShows() throws Exception
	{
		// Without consent, the stored choice and filter are ignored: tabs 1 to 4 are disabled and
		// gray and the sponsor tab shows.
		Host.prefs().edit().putString("acepto_reproducir_musica", "false").putString("mis_canciones", "true")
				.putString("filtro", "filtro_album").commit();
		TabActivity tabs = tabs();
		TabWidget widget = tabs.getTabWidget();
		for (int i = 1; i < 5; i++)
		{
			assertFalse(widget.getChildTabViewAt(i).isEnabled());
			assertEquals(tabs.getColor(R.color.Gray), ((ColorDrawable) widget.getChildTabViewAt(i).getBackground()).getColor());
		}
		assertTrue(widget.getChildTabViewAt(0).isEnabled());
		assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof Activity_Filtro_Canciones_Patrocinador);
	}

	@Test
	public void myChoiceAndTheLastFilterPickTheTab() throws Exception
	{
		// Each case is "mis_canciones", "filtro" and the expected tab. "false" always gives tab 0,
		// and "true" gives the tab that the last filter names.
		String[][] cases = {{"false", "filtro_album", "0"}, {"true", "filtro_canciones", "1"}, {"true", "filtro_artista", "2"},
				{"true", "filtro_album", "3"}, {"true", "filtro_mis_listas", "4"}};
		for (String[] c : cases)
		{
			Host.prefs().edit().putString("mis_canciones", c[0]).putString("filtro", c[1]).commit();
			TabActivity tabs = tabs();
			int tab = Integer.parseInt(c[2]);
			assertEquals(tab, tabs.getTabHost().getCurrentTab());
			assertSame(TABS[tab], tabs.getLocalActivityManager().getCurrentActivity().getClass());
		}
	}

	@Test
	public void sponsorSongsListInOrderAndPlayOrExportOnlyWithTheFullApp() throws Exception
	{
		ListView list = tab(0).findViewById(R.id.lv_list);
		// The sponsor tab lists twenty fixed titles with a two-digit number prefix.
		assertEquals(20, list.getCount());
		assertEquals("01 HEAD SHOULDERS KNEE TOE", list.getItemAtPosition(0));
		assertEquals("20 SIMPLE SIMON SAYS", list.getItemAtPosition(19));
		// Before purchase, a tap or long press does nothing: no screen is started and no dialog is
		// shown.
		list.performItemClick(null, 2, 2);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// After purchase, a tap at position 2 plays the third title. A long press at 1 asks to
		// export, and the positive button writes that song under Minidisco on external storage.
		// The looper idle lets the export's posted work finish first.
		buy();
		list.performItemClick(null, 2, 2);
		assertEquals("03 THE FINGER SONG", playerTitle());
		assertTrue(ServicioMusica.mediaPlayer.isPlaying());

		list = tab(0).findViewById(R.id.lv_list);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		File exported = new File(Environment.getExternalStorageDirectory(), "Minidisco/02 EL TREN.mp3");
		assertTrue(exported.length() > 0);
	}

	@Test
	public void deviceArtistAndAlbumTabsGroupTheDeviceSongsAsTheLibraryDoes() throws Exception
	{
		// The device-songs tab shows each song as a childless group, sorted by title.
		ExpandableListAdapter songs = list(tab(1)).getExpandableListAdapter();
		assertEquals(List.of("Help", "Mama", "Yell"), groups(songs));
		assertEquals(0, songs.getChildrenCount(0));

		ExpandableListView byArtist = list(tab(2));
		assertEquals(2, byArtist.getExpandableListAdapter().getGroupCount());
		// A header's second line counts songs: "2 canciones" for the merged Beatles group. Album
		// headers add the artist, "Various artists", and use the singular "canción" for one song.
		assertEquals("2 canciones", header(byArtist, 0));
		assertEquals("Zappa", byArtist.getExpandableListAdapter().getGroup(1));

		ExpandableListView byAlbum = list(tab(3));
		assertEquals("Unknown album", byAlbum.getExpandableListAdapter().getGroup(1));
		assertEquals("Various artists (1 canción)", header(byAlbum, 1));
		assertTrue(header(byAlbum, 0).endsWith(" (2 canciones)"));

		// Without the full app a tap plays nothing
		byAlbum.performItemClick(null, 1, 1);
		byAlbum.performItemClick(null, 2, 2);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aGroupIsSortedOnItsFirstExpandAndATapPlaysItFromThatSong() throws Exception
	{
		buy();
		ExpandableListView byArtist = list(tab(2));
		ArrayList<Song> beatles = TreeClass.listaArtistas.get(0).getListaCanciones();
		// The shared artist list is reverse-sorted here, so the first expand must put Help before
		// Yell again, showing that the group is sorted when first expanded.
		beatles.sort((a, b) -> b.title.compareTo(a.title));
		byArtist.performItemClick(null, 0, 0);
		assertEquals(List.of("Help", "Yell"), List.of(beatles.get(0).title, beatles.get(1).title));
		// With group 0 expanded, position 1 is Help and 2 is Yell. The player gets that same list
		// object, so playback goes on through the group.
		byArtist.performItemClick(null, 2, 2);
		assertEquals("Yell", playerTitle());
		assertSame(beatles, Song.songsList);

		ExpandableListView byAlbum = list(tab(3));
		byAlbum.performItemClick(null, 1, 1);
		byAlbum.performItemClick(null, 2, 2);
		assertEquals("Mama", playerTitle());
		assertSame(TreeClass.listaAlbumes.get(1).getListaCanciones(), Song.songsList);

		// A tap in the device-songs tab plays from the whole three-song list.
		list(tab(1)).performItemClick(null, 2, 2);
		assertEquals("Yell", playerTitle());
		assertEquals(3, Song.songsList.size());
	}

	@Test
	public void aNewListNeedsTheFullAppAndARepeatedNameGetsTheCounter() throws Exception
	{
		// The create button stays disabled until the full app is bought.
		assertFalse(tab(4).findViewById(R.id.bt_crear_lista).isEnabled());
		buy();
		// Back from the editor returns to my lists, taken with Host.next(). A second list with the
		// same name gets the counter, becoming "Fun1".
		newList(tab(4), "Fun").onBackPressed();
		newList(Host.next(), "Fun").onBackPressed();
		assertEquals(List.of("Fun", "Fun1"), groups(list(Host.next()).getExpandableListAdapter()));
	}

	@Test
	public void theEditorFiltersByTitleAlbumOrArtistAndSavesTheLastAddedSongsInOrder() throws Exception
	{
		buy();
		Activity editor = newList(tab(4), "Fun");
		Spinner filter = editor.findViewById(R.id.spFiltro);
		EditText search = editor.findViewById(R.id.et_busqueda);
		ListView rows = editor.findViewById(R.id.list_view_canciones_filtradas);
		// With the spinner's first filter, "yell" leaves Yell as the only row, which is checked
		// and added.
		search.setText("yell");
		rows.performItemClick(null, 0, 0);
		editor.findViewById(R.id.btAnadir).performClick();

		// Position 3 filters by album: "abbey" matches both album spellings, and Yell stays
		// checked because it was already added. Help is checked and added next.
		select(filter, 3);
		search.setText("abbey");
		assertEquals(List.of("Yell", "Help"), titles(rows));
		assertTrue(((Row) rows.getItemAtPosition(0)).isChecked());
		rows.performItemClick(null, 1, 1);
		editor.findViewById(R.id.btAnadir).performClick();

		// Position 2 filters by artist: "BEAT" matches both artists. The tap after the last add is
		// not saved, so the list keeps Yell then Help in the order they were added.
		select(filter, 2);
		search.setText("BEAT");
		assertEquals(List.of("Help", "Yell"), titles(rows));
		rows.performItemClick(null, 0, 0);
		editor.findViewById(R.id.btSalir).performClick();
		ExpandableListAdapter lists = list(Host.next()).getExpandableListAdapter();
		assertEquals(List.of("Yell", "Help"), List.of(lists.getChild(0, 0), lists.getChild(0, 1)));
	}

	@Test
	public void theListScreenTogglesMovesEditsAndPlaysTheList() throws Exception
	{
		buy();
		Activity editor = newList(tab(4), "Fun");
		ListView rows = editor.findViewById(R.id.list_view_canciones_filtradas);
		// With no search text, the editor's rows 20 to 22 are the three device songs, coming after
		// the twenty sponsor songs.
		for (int i = 20; i < 23; i++)
			rows.performItemClick(null, i, i);
		editor.findViewById(R.id.btAnadir).performClick();
		editor.findViewById(R.id.btSalir).performClick();
		list(Host.next()).performItemClick(null, 0, 0);
		Activity shown = Host.next();
		rows = shown.findViewById(R.id.id_lv_canciones_lista);
		assertEquals(List.of("Help", "Mama", "Yell"), titles(rows));

		// With Yell selected at index 2, btBajar moves it to index 1 and btSubir moves it back.
		rows.performItemClick(null, 2, 2);
		shown.findViewById(R.id.btBajar).performClick();
		assertEquals(List.of("Help", "Yell", "Mama"), titles(rows));
		shown.findViewById(R.id.btSubir).performClick();
		assertEquals(List.of("Help", "Mama", "Yell"), titles(rows));

		// Edit reopens the editor on the same "nombre_lista" with "funcion" set to "edita".
		shown.findViewById(R.id.btEditar).performClick();
		Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Activity_Filtro_Mis_Listas_Crear_Editar.class.getName(), edit.getComponent().getClassName());
		assertEquals(editor.getIntent().getIntExtra("nombre_lista", 0), edit.getIntExtra("nombre_lista", -1));
		assertEquals("edita", edit.getStringExtra("funcion"));

		// Play starts the player at the list's first song, with Song.songsList in the list's
		// order.
		shown.findViewById(R.id.btReproducir).performClick();
		assertEquals("Help", playerTitle());
		assertEquals(List.of("Help", "Mama", "Yell"), List.of(Song.songsList.get(0).title, Song.songsList.get(1).title, Song.songsList.get(2).title));
	}

	/** Creates a list in the new-list dialog of the my-lists screen; returns the editor it opens. */
	private static Activity newList(Activity lists, String name) throws Exception
	{
		// The dialog's view is the name field, and the positive button opens the editor for the
		// new list.
		lists.findViewById(R.id.bt_crear_lista).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity editor = Host.next();
		assertTrue(editor instanceof Activity_Filtro_Mis_Listas_Crear_Editar);
		return editor;
	}

	private static void select(Spinner spinner, int position)
	{
		spinner.setSelection(position);
		// Idling the main looper delivers the spinner's selection callback, so the filter changes
		// before the next search.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> titles(ListView rows)
	{
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++)
			titles.add(((Row) rows.getItemAtPosition(i)).getTitle());
		return titles;
	}

	/** The store records the purchase; the player's onResume then unlocks the full app. */
	private void buy()
	{
		StandInBillingService.recordPurchaseForTest("app_completa_hm003ss");
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(player);
		assertTrue(Activity_Inicial.appCompleta);
	}

	/** The song lists, opened from the player's song-lists button. */
	private TabActivity tabs() throws Exception
	{
		// A new tab screen each call, opened from the player's song-list button.
		player.findViewById(R.id.ib_lista_canciones).performClick();
		return (TabActivity) Host.next();
	}

	private Activity tab(int index) throws Exception
	{
		TabActivity tabs = tabs();
		// Switching the tab starts its child activity, which is returned from the local activity
		// manager.
		tabs.getTabHost().setCurrentTab(index);
		return tabs.getLocalActivityManager().getCurrentActivity();
	}

	private static ExpandableListView list(Activity screen)
	{
		return screen.findViewById(R.id.lv_list_mis_listas);
	}

	private static List<Object> groups(ExpandableListAdapter adapter)
	{
		List<Object> groups = new ArrayList<Object>();
		for (int i = 0; i < adapter.getGroupCount(); i++)
			groups.add(adapter.getGroup(i));
		return groups;
	}

	/** A group header's second line. */
	private static String header(ExpandableListView list, int group)
	{
		// Builds the group view with no view to reuse, just to read its count line.
		View view = list.getExpandableListAdapter().getGroupView(group, false, null, list);
		return ((TextView) view.findViewById(R.id.lblListHeaderNumSong)).getText().toString();
	}

	/** The title shown by the player that opens next. */
	static String playerTitle() throws Exception
	{
		Activity next = Host.next();
		assertTrue(next instanceof Activity_Plantilla);
		return ((TextView) next.findViewById(R.id.tv_nombreCancion)).getText().toString();
	}
}
