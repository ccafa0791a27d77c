/*
 * Rebuilds the song library on each launch from the sponsor songs, makes them the play queue
 * starting at the first, starts ServicioMusica and moves on to the player or, without a
 * connection, to the general settings. The device folder is scanned in ATCargaCancionesDispositivo
 * on a background thread. Its songs are handed to the tree only in onPostExecute on the main
 * thread, which then sets bSegundoPlano. The task keeps running after this activity finishes, and
 * because finish() comes before the next screen starts, back from that screen never returns here.
 */
package com.dorvivo.hm003ss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Pantalla de carga. Rehace la biblioteca de canciones (TreeClass) con las canciones de
 * patrocinador, arranca ServicioMusica y abre el reproductor. Las canciones del dispositivo se
 * cargan en segundo plano; bSegundoPlano se pone a true cuando ya estan en la biblioteca.
 */
public class Activity_PreCarga extends Activity
{
	public static boolean desactivaSeekBar = false;
	/**
	 * False from the start of every onCreate until onPostExecute has added and sorted the device
	 * songs; both writes happen on the main thread.
	 */
	public static boolean bSegundoPlano = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Utilities.cambiaLocale(this);
		setContentView(R.layout.view_precarga);

		// Records this screen in Activity_Inicial's shared static fields; the context stays
		// referenced there after finish().
		Activity_Inicial.className = "Activity_PreCarga";
		Activity_Inicial.contextoActual = this;

		//La biblioteca se rehace en cada carga
		bSegundoPlano = false;
		TreeClass tree = new TreeClass();
		tree.setListaCanciones(new ArrayList<Song>());
		tree.setListaArtistas(new ArrayList<TreeClass.TreeArtist>());
		tree.setListaAlbumes(new ArrayList<TreeClass.TreeAlbum>());
		tree.setListaGenero(new ArrayList<TreeClass.TreeGenre>());

		//Canciones de patrocinador
		for (Song song : new SongsManager().cargarListaCancionesDemo())
		{
			tree.addSong(song);
		}

		//Se reproducen las canciones de patrocinador, empezando por la primera
		Song.songsList = new ArrayList<Song>(tree.getListaCanciones());
		Song.setCurrentSongIndex(0);

		SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("mis_canciones", "false");
		// commit() writes synchronously, so the value is stored before the service and the next
		// screen start.
		editor.commit();

		//Su onCreate carga la cancion actual
		startService(new Intent(this, ServicioMusica.class));

		//Canciones del dispositivo en segundo plano
		new ATCargaCancionesDispositivo().execute();

		// finish() only marks the activity to close: the startActivity calls below still run, and
		// the background task started above keeps running.
		finish();

		if (new Utilities(this).isOnline())
		{
			startActivity(new Intent(this, Activity_Plantilla.class));
		}
		else
		{
			//Sin conexion se abren los ajustes generales; su boton atras lleva al reproductor
			editor.putString("ubicacion", "precarga");
			// Reuses the editor committed above; this second commit stores "ubicacion" before
			// Activity_Ajustes_Generales starts.
			editor.commit();
			startActivity(new Intent(this, Activity_Ajustes_Generales.class));
		}
	}

	/**
	 * Carga las canciones de SongsManager.local_path_dispositivo cuyo formato esta marcado en
	 * Activity_Multimedia, las añade a la biblioteca y la ordena.
	 */
	private class ATCargaCancionesDispositivo extends AsyncTask<Void, Void, ArrayList<Song>>
	{
		@Override
		protected ArrayList<Song> doInBackground(Void... params)
		{
			SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
			ArrayList<String> rutas = new ArrayList<String>();

			//Si la carpeta no existe no hay canciones del dispositivo
			File[] ficheros = new File(SongsManager.local_path_dispositivo).listFiles();
			// listFiles also returns null for a path that is a file or cannot be read; rutas then
			// stays empty and the loader gets an empty list.
			if (ficheros != null)
			{
				for (File fichero : ficheros)
				{
					//Formatos con su casilla (cb_mp3, cb_m4a, cb_wav, cb_wma) marcada
					for (String formato : new String[] {"mp3", "m4a", "wav", "wma"})
					{
						// Example: "Tema.MP3" is lower-cased to "tema.mp3", so it matches only the
						// "mp3" pass and is added once, and only if cb_mp3 holds exactly
						// "marcado". A missing preference reads as "sin_marcar" and excludes the
						// format, and subfolders are never entered because isFile() is required.
						if (fichero.isFile() && fichero.getName().toLowerCase().endsWith("." + formato)
								&& prefs.getString("cb_" + formato, "sin_marcar").equals("marcado"))
						{
							rutas.add(fichero.getPath());
						}
					}
				}
			}

			ArrayList<Song> canciones = new SongsManager().cargarCancionesFiltradas(getApplicationContext(), rutas);
			for (Song song : canciones)
			{
				// Missing album and artist get the localized unknown labels here, before
				// onPostExecute hands the songs to the tree.
				if (song.album == null)
				{
					song.album = getString(R.string.albumDesconocidoSet);
				}
				if (song.artista == null)
				{
					song.artista = getString(R.string.artistaDesconocidoSet);
				}
			}
			return canciones;
		}

		@Override
		protected void onPostExecute(ArrayList<Song> canciones)
		{
			// Runs on the main thread: every song is added and sort() called before the flag is
			// set, so bSegundoPlano never turns true before sorting.
			TreeClass tree = new TreeClass();
			for (Song song : canciones)
			{
				tree.addSong(song);
			}
			tree.sort();
			bSegundoPlano = true;
			Log.i("Activity_PreCarga", "Canciones del dispositivo cargadas: " + canciones.size());
		}
	}
}
