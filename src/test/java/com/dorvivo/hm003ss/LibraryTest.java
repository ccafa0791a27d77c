/*
 * Robolectric tests of how the pre-load screen builds the song library. It joins the built-in
 * songs with the tagged files found in SongsManager.local_path_dispositivo, ordered by title, and
 * then opens the player, the tabs or the settings. Song files are empty files in a JUnit temporary
 * folder, and their tags are registered with ShadowMediaMetadataRetriever, so no real audio is
 * read. The load runs in the background, so every test calls waitLoad() before reading
 * TreeClass.listaCanciones or following started activities.
 */
package com.dorvivo.hm003ss;

import static android.media.MediaMetadataRetriever.METADATA_KEY_ALBUM;
import static android.media.MediaMetadataRetriever.METADATA_KEY_ARTIST;
import static android.media.MediaMetadataRetriever.METADATA_KEY_TITLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() throws Exception
	{
		Host.prepare();
		Activity_Inicial.appCompleta = false;
		// The path keeps a trailing "/", the same form the folder explorer stores when a folder is
		// chosen.
		SongsManager.local_path_dispositivo = tmp.getRoot().getPath() + "/";
		// What Activity_Inicial writes on every start
		Host.prefs().edit().putString("cb_mp3", "marcado").putString("acepto_reproducir_musica", "true").commit();
	}

	@Test
	public void preLoadBuildsTheSortedLibraryStartsTheServiceAndOpensThePlayer() throws Exception
	{
		// Two readable files: "b" carries a title starting with "00" so that it sorts first, and
		// "a" has no tags, so its title falls back to the file name without its extension.
		song(tmp.getRoot(), "b.mp3", "00 Beta", "Ann", "Blue");
		song(tmp.getRoot(), "a.mp3", null, null, null);
		// A file that can't be read is left out and the load goes on
		song(tmp.getRoot(), "c.mp3", "Broken", null, null);
		// Reading c.mp3 throws, which gives 20 built-in songs plus b and a, 22 in all.
		ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(new File(tmp.getRoot(), "c.mp3").getPath()), new IllegalArgumentException());
		Robolectric.buildActivity(Activity_PreCarga.class).setup();
		// The music service is already requested before the background load ends; peek leaves the
		// request queued.
		assertEquals(ServicioMusica.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService().getComponent().getClassName());
		waitLoad();
		assertTrue(Host.next() instanceof Activity_Plantilla);
		assertEquals(22, TreeClass.listaCanciones.size());
		// "00 Beta" comes before the first built-in title "01 ...", and the untagged "a" lands
		// last at index 21, after all the titles that start with digits.
		assertEquals(List.of("00 Beta", "01 HEAD SHOULDERS KNEE TOE"), titles().subList(0, 2));
		assertEquals("a", titles().get(21));
		Song untagged = TreeClass.listaCanciones.get(21);
		// Missing artist and album tags become English placeholder text.
		assertEquals("Unknown artist", untagged.artista);
		assertEquals("Unknown album", untagged.album);
		// Song.songsList keeps only the 20 built-in songs; device songs are added to
		// TreeClass.listaCanciones alone.
		assertEquals(20, Song.songsList.size());
	}

	@Test
	public void anUncheckedFormatOrAMissingFolderLoadsNoDeviceSong() throws Exception
	{
		song(tmp.getRoot(), "a.mp3", "Alpha", "Ann", "Blue");
		// With the mp3 box unchecked, the tagged file is skipped and just the 20 built-in songs
		// remain.
		Host.prefs().edit().putString("cb_mp3", "sin_marcar").commit();
		Robolectric.buildActivity(Activity_PreCarga.class).setup();
		waitLoad();
		assertEquals(20, TreeClass.listaCanciones.size());

		Host.prefs().edit().putString("cb_mp3", "marcado").commit();
		// A folder that doesn't exist also yields no device song and doesn't stop the load.
		SongsManager.local_path_dispositivo = tmp.getRoot().getPath() + "/missing/";
		Robolectric.buildActivity(Activity_PreCarga.class).setup();
		waitLoad();
		assertEquals(20, TreeClass.listaCanciones.size());
	}

	@Test
	public void theSongListsButtonOpensTheTabsOnlyOnceTheBackgroundLoadEnded() throws Exception
	{
		// The latch is counted down further below; until then bSegundoPlano stays false, as the
		// assertion after the click shows.
		CountDownLatch hold = Host.hold();
		Robolectric.buildActivity(Activity_PreCarga.class).setup();
		Activity player = Host.next();
		// Tapping the song-list button during the load finishes this player. When the load ends,
		// the pre-load opens a player again and then the tab screen.
		player.findViewById(R.id.ib_lista_canciones).performClick();
		assertFalse(Activity_PreCarga.bSegundoPlano);
		assertTrue(player.isFinishing());
		hold.countDown();
		waitLoad();
		assertTrue(Host.next() instanceof Activity_Plantilla);
		assertTrue(Host.next() instanceof Activity_Pestana);
	}

	@Test
	public void offlineThePreLoadOpensTheGeneralSettingsWhoseBackLeadsToThePlayer() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		// With no active network, the pre-load opens the general settings after the load instead
		// of the player.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(Activity_PreCarga.class).setup();
		waitLoad();
		Activity ajustes = Host.next();
		assertTrue(ajustes instanceof Activity_Ajustes_Generales);
		ajustes.onBackPressed();
		assertTrue(Host.next() instanceof Activity_Plantilla);
	}

	@Test
	public void theFolderChosenInTheExplorerIsReadByTheNextPreLoad() throws Exception
	{
		File music = tmp.newFolder("music");
		song(music, "x.mp3", "Xeno", "Ann", "Blue");
		Activity multimedia = Robolectric.buildActivity(Activity_Multimedia.class).setup().get();
		multimedia.findViewById(R.id.ruta_canciones_dispositivo).performClick();
		Activity explorer = Host.next();
		assertTrue(explorer instanceof FileExplorerActivity);
		// The explorer starts in the current device folder, the temp root, and lists "/", "../"
		// and then each entry by its full path; the root holds only the "music" folder.
		assertEquals(List.of("/", "../", music.getPath()), FileExplorerActivity.mis_listas_canciones);
		ListView list = explorer.findViewById(R.id.lv_file_explorer);
		// Position 2 is the music folder, and clicking it enters the folder, so the list now shows
		// its one file.
		list.performItemClick(null, 2, 2);
		assertEquals(List.of("/", "../", music.getPath() + "/x.mp3"), FileExplorerActivity.mis_listas_canciones);
		// Position 1 is "../", which goes back up; the path label then shows the temp root without
		// a trailing slash.
		list.performItemClick(null, 1, 1);
		assertEquals(tmp.getRoot().getPath(), ((TextView) explorer.findViewById(R.id.tv_ruta_actual)).getText().toString());
		// Entering music again and choosing it stores the path with a trailing "/" and returns to
		// the multimedia screen.
		list.performItemClick(null, 2, 2);
		explorer.findViewById(R.id.bt_elegir_carpeta).performClick();
		assertEquals(music.getPath() + "/", SongsManager.local_path_dispositivo);
		assertTrue(Host.next() instanceof Activity_Multimedia);

		Robolectric.buildActivity(Activity_PreCarga.class).setup();
		waitLoad();
		// The next pre-load reads the chosen folder, and "Xeno" sorts after the 20 built-in
		// titles, at index 20.
		assertEquals("Xeno", titles().get(20));
	}

	/** A song file in the folder with its tags (null: no such tag). */
	static void song(File folder, String name, String title, String artist, String album) throws Exception
	{
		// An empty file is enough because the tags are registered under its path and the shadow
		// retriever answers from them.
		String path = new File(folder, name).getPath();
		new File(path).createNewFile();
		int[] keys = {METADATA_KEY_TITLE, METADATA_KEY_ARTIST, METADATA_KEY_ALBUM};
		String[] values = {title, artist, album};
		// Null values are skipped, so the retriever then reports no such tag.
		for (int i = 0; i < 3; i++)
			if (values[i] != null)
				ShadowMediaMetadataRetriever.addMetadata(path, keys[i], values[i]);
	}

	/** Waits for the pre-load's background load of the device songs to end. */
	static void waitLoad() throws InterruptedException
	{
		// Polls at most 1000 times at 10 ms each, about 10 s, and idles the main looper each round
		// so work posted by the background load runs. The assertion after the loop fails the test
		// if the flag never turns true.
		for (int i = 0; i < 1000 && !Activity_PreCarga.bSegundoPlano; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(Activity_PreCarga.bSegundoPlano);
	}

	/**
	 * Titles of TreeClass.listaCanciones in list order, used to check the sort.
	 */
	static List<String> titles()
	{
		List<String> titles = new ArrayList<String>();
		for (Song song : TreeClass.listaCanciones)
			titles.add(song.title);
		return titles;
	}
}
