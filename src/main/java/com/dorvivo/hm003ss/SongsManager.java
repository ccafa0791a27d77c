package com.dorvivo.hm003ss;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

// Clase SongsManagers posibilita la carga de la lista de canciones a la aplicacion local de diferentes maneras:

// 1.-"Cargar lista de canciones" carga todas las canciones de la lista de canciones listadas.
// 2.-"Cargar canciones dispositivo" carga todas las canciones de audio del dispositivo.
// 3.-"Cargar todas las canciones del dispositivo" carga todas las canciones en formato .mp3 del dispositivo.
// 4.-"Cargar canciones en Mis Listas" carga todas las canciones .mp3 de la lista global de Mis Listas.
// 5.-"Cargar canciones filtradas" carga todas las canciones .mp3 de las rutas recibidas en el argumento filtro.
// 6.-"Cargar lista de canciones desde zip" descarga los .zip de las canciones y luego crea la lista de canciones.

public class SongsManager {
	/**
	 * Public and static, so a change made anywhere affects every later call of
	 * cargarListaCanciones on any instance. The value is read when the method runs.
	 */
	public static String local_path = "/mnt/sdcard/i/";

	/**
	 * Read by cargarCancionesDispositivo2 as the directory to list. It ends in "/", and another
	 * "/" is added before each file name.
	 */
	public static String local_path_dispositivo = "/mnt/sdcard/i/";

	// Constructor
	public SongsManager() {

	}

	private Utilities utils;

	// Declaamos Song en modo ArrayL para luego almacenar todas las canciones
	private ArrayList<Song> arraySongs = new ArrayList<Song>();

	//Cursor controlado al final de todas las canciones del dispositivo
	private boolean ultimo = false;

	//Metodo para la carga de las distintas canciones pre-establecidas en nuestra lista:
	public ArrayList<Song> cargarListaCanciones() {

		// path de las canciones en el servidor
		String server = "www.songs.example/i/";
		// path de las canciones del dispositivo
		String local = local_path;

		Song cancion1 = new Song();
		Song cancion2 = new Song();
		Song cancion3 = new Song();
		Song cancion4 = new Song();
		Song cancion5 = new Song();
		Song cancion6 = new Song();
		Song cancion7 = new Song();
		Song cancion8 = new Song();
		Song cancion9 = new Song();
		Song cancion10 = new Song();
		Song cancion11 = new Song();
		Song cancion12 = new Song();
		Song cancion13 = new Song();
		Song cancion14 = new Song();
		Song cancion15 = new Song();
		Song cancion16 = new Song();
		Song cancion17 = new Song();
		Song cancion18 = new Song();
		Song cancion19 = new Song();
		Song cancion20 = new Song();
		Song cancion21 = new Song();
		Song cancion22 = new Song();
		Song cancion23 = new Song();
		Song cancion24 = new Song();
		Song cancion25 = new Song();
		Song cancion26 = new Song();
		Song cancion27 = new Song();
		Song cancion28 = new Song();
		Song cancion29 = new Song();
		Song cancion30 = new Song();
		Song cancion31 = new Song();
		Song cancion32 = new Song();
		Song cancion33 = new Song();
		Song cancion34 = new Song();
		Song cancion35 = new Song();
		Song cancion36 = new Song();
		Song cancion37 = new Song();
		Song cancion38 = new Song();
		Song cancion39 = new Song();
		Song cancion40 = new Song();

		// add songs in list
		int i = 0;

		// ids run from 0 to 39, always one less than the number that starts the title: "01 ..."
		// has id 0.
		cancion1.id = i;
		cancion1.title = "01 LOLLY & POP INTRO";
		cancion1.serverPath = server;
		cancion1.localPath = local;
		// File names follow the id as two letters: AA to AZ for ids 0 to 25, then BA to BN for ids
		// 26 to 39. For example, id 27 gives "BB.mp3".
		cancion1.fileName = "AA" + ".mp3";
		arraySongs.add(cancion1);

		i = i + 1;
		cancion2.id = i;
		cancion2.title = "02 STARKY & STELLA";
		cancion2.serverPath = server;
		cancion2.localPath = local;
		cancion2.fileName = "AB" + ".mp3";
		arraySongs.add(cancion2);

		i = i + 1;
		cancion3.id = i;
		cancion3.title = "03 LIED ÜBER MICH";
		cancion3.serverPath = server;
		cancion3.localPath = local;
		cancion3.fileName = "AC" + ".mp3";
		arraySongs.add(cancion3);

		i = i + 1;
		cancion4.id = i;
		cancion4.title = "04 CHUNGA CHANGA";
		cancion4.serverPath = server;
		cancion4.localPath = local;
		cancion4.fileName = "AD" + ".mp3";
		arraySongs.add(cancion4);

		i = i + 1;
		cancion5.id = i;
		cancion5.title = "05 THE SUITCASE SONG";
		cancion5.serverPath = server;
		cancion5.localPath = local;
		cancion5.fileName = "AE" + ".mp3";
		arraySongs.add(cancion5);

		i = i + 1;
		cancion6.id = i;
		cancion6.title = "06 SAMBA DE BAHIA";
		cancion6.serverPath = server;
		cancion6.localPath = local;
		cancion6.fileName = "AF" + ".mp3";
		arraySongs.add(cancion6);

		i = i + 1;
		cancion7.id = i;
		cancion7.title = "07 VERANO VERANO";
		cancion7.serverPath = server;
		cancion7.localPath = local;
		cancion7.fileName = "AG" + ".mp3";
		arraySongs.add(cancion7);

		i = i + 1;
		cancion8.id = i;
		cancion8.title = "08 HUBBA HUBBA ZOOT";
		cancion8.serverPath = server;
		cancion8.localPath = local;
		cancion8.fileName = "AH" + ".mp3";
		arraySongs.add(cancion8);

		i = i + 1;
		cancion9.id = i;
		cancion9.title = "09 UN MONDE PARFAIT";
		cancion9.serverPath = server;
		cancion9.localPath = local;
		cancion9.fileName = "AI" + ".mp3";
		arraySongs.add(cancion9);

		i = i + 1;
		cancion10.id = i;
		cancion10.title = "10 SMA GRODORNA";
		cancion10.serverPath = server;
		cancion10.localPath = local;
		cancion10.fileName = "AJ" + ".mp3";
		arraySongs.add(cancion10);

		i = i + 1;
		cancion11.id = i;
		cancion11.title = "11 BURATINO";
		cancion11.serverPath = server;
		cancion11.localPath = local;
		cancion11.fileName = "AK" + ".mp3";
		arraySongs.add(cancion11);

		i = i + 1;
		cancion12.id = i;
		cancion12.title = "12 AGADOU";
		cancion12.serverPath = server;
		cancion12.localPath = local;
		cancion12.fileName = "AL" + ".mp3";
		arraySongs.add(cancion12);

		i = i + 1;
		cancion13.id = i;
		cancion13.title = "13 PIRATEN AUF LUFTM..";
		cancion13.serverPath = server;
		cancion13.localPath = local;
		cancion13.fileName = "AM" + ".mp3";
		arraySongs.add(cancion13);

		i = i + 1;
		cancion14.id = i;
		cancion14.title = "14 BING BANG";
		cancion14.serverPath = server;
		cancion14.localPath = local;
		cancion14.fileName = "AN" + ".mp3";
		arraySongs.add(cancion14);

		i = i + 1;
		cancion15.id = i;
		cancion15.title = "15 SHAKE IT UP";
		cancion15.serverPath = server;
		cancion15.localPath = local;
		cancion15.fileName = "AO" + ".mp3";
		arraySongs.add(cancion15);

		i = i + 1;
		cancion16.id = i;
		cancion16.title = "16 EU TE PEGO";
		cancion16.serverPath = server;
		cancion16.localPath = local;
		cancion16.fileName = "AP" + ".mp3";
		arraySongs.add(cancion16);

		i = i + 1;
		cancion17.id = i;
		cancion17.title = "17 PALMITAS PALMITAS";
		cancion17.serverPath = server;
		cancion17.localPath = local;
		cancion17.fileName = "AQ" + ".mp3";
		arraySongs.add(cancion17);

		i = i + 1;
		cancion18.id = i;
		cancion18.title = "18 WOLVES OF THE SEA";
		cancion18.serverPath = server;
		cancion18.localPath = local;
		cancion18.fileName = "AR" + ".mp3";
		arraySongs.add(cancion18);

		i = i + 1;
		cancion19.id = i;
		cancion19.title = "19 IL PULCINO PIO";
		cancion19.serverPath = server;
		cancion19.localPath = local;
		cancion19.fileName = "AS" + ".mp3";
		arraySongs.add(cancion19);

		i = i + 1;
		cancion20.id = i;
		cancion20.title = "20 FINAL MINIDISCO";
		cancion20.serverPath = server;
		cancion20.localPath = local;
		cancion20.fileName = "AT" + ".mp3";
		arraySongs.add(cancion20);

		i = i + 1;
		cancion21.id = i;
		cancion21.title = "21 VEO VEO";
		cancion21.serverPath = server;
		cancion21.localPath = local;
		cancion21.fileName = "AU" + ".mp3";
		arraySongs.add(cancion21);

		i = i + 1;
		cancion22.id = i;
		cancion22.title = "22 HEAD SHOULDERS...";
		cancion22.serverPath = server;
		cancion22.localPath = local;
		cancion22.fileName = "AV" + ".mp3";
		arraySongs.add(cancion22);

		i = i + 1;
		cancion23.id = i;
		cancion23.title = "23 COWBOY JOHNNY";
		cancion23.serverPath = server;
		cancion23.localPath = local;
		cancion23.fileName = "AW" + ".mp3";
		arraySongs.add(cancion23);

		i = i + 1;
		cancion24.id = i;
		cancion24.title = "24 LE PAPA PINGOUIN";
		cancion24.serverPath = server;
		cancion24.localPath = local;
		cancion24.fileName = "AX" + ".mp3";
		arraySongs.add(cancion24);

		i = i + 1;
		cancion25.id = i;
		cancion25.title = "25 IL COCCODRILLO";
		cancion25.serverPath = server;
		cancion25.localPath = local;
		cancion25.fileName = "AY" + ".mp3";
		arraySongs.add(cancion25);

		i = i + 1;
		cancion26.id = i;
		cancion26.title = "26 LEVANTANDO MANOS";
		cancion26.serverPath = server;
		cancion26.localPath = local;
		cancion26.fileName = "AZ" + ".mp3";
		arraySongs.add(cancion26);

		i = i + 1;
		cancion27.id = i;
		cancion27.title = "27 CHU CHU UA";
		cancion27.serverPath = server;
		cancion27.localPath = local;
		cancion27.fileName = "BA" + ".mp3";
		arraySongs.add(cancion27);

		i = i + 1;
		cancion28.id = i;
		cancion28.title = "28 KLAP KLAP STAP STAP";
		cancion28.serverPath = server;
		cancion28.localPath = local;
		cancion28.fileName = "BB" + ".mp3";
		arraySongs.add(cancion28);

		i = i + 1;
		cancion29.id = i;
		cancion29.title = "29 THE MUSIC MAN RU";
		cancion29.serverPath = server;
		cancion29.localPath = local;
		cancion29.fileName = "BC" + ".mp3";
		arraySongs.add(cancion29);

		i = i + 1;
		cancion30.id = i;
		cancion30.title = "30 CHOCOLATE";
		cancion30.serverPath = server;
		cancion30.localPath = local;
		cancion30.fileName = "BD" + ".mp3";
		arraySongs.add(cancion30);

		i = i + 1;
		cancion31.id = i;
		cancion31.title = "31 HOKEY KOKEY";
		cancion31.serverPath = server;
		cancion31.localPath = local;
		cancion31.fileName = "BE" + ".mp3";
		arraySongs.add(cancion31);

		i = i + 1;
		cancion32.id = i;
		cancion32.title = "32 KABOUTERDANS";
		cancion32.serverPath = server;
		cancion32.localPath = local;
		cancion32.fileName = "BF" + ".mp3";
		arraySongs.add(cancion32);

		i = i + 1;
		cancion33.id = i;
		cancion33.title = "33 SUPERMAN";
		cancion33.serverPath = server;
		cancion33.localPath = local;
		cancion33.fileName = "BG" + ".mp3";
		arraySongs.add(cancion33);

		i = i + 1;
		cancion34.id = i;
		cancion34.title = "34 FLIEGERLIED";
		cancion34.serverPath = server;
		cancion34.localPath = local;
		cancion34.fileName = "BH" + ".mp3";
		arraySongs.add(cancion34);

		i = i + 1;
		cancion35.id = i;
		cancion35.title = "35 IM MONDENSCHEIN";
		cancion35.serverPath = server;
		cancion35.localPath = local;
		cancion35.fileName = "BI" + ".mp3";
		arraySongs.add(cancion35);

		i = i + 1;
		cancion36.id = i;
		cancion36.title = "36 A RAM SAM SAM";
		cancion36.serverPath = server;
		cancion36.localPath = local;
		cancion36.fileName = "BJ" + ".mp3";
		arraySongs.add(cancion36);

		i = i + 1;
		cancion37.id = i;
		cancion37.title = "37 RING RING";
		cancion37.serverPath = server;
		cancion37.localPath = local;
		cancion37.fileName = "BK" + ".mp3";
		arraySongs.add(cancion37);

		i = i + 1;
		cancion38.id = i;
		cancion38.title = "38 HAPPY BIRTHDAY";
		cancion38.serverPath = server;
		cancion38.localPath = local;
		cancion38.fileName = "BL" + ".mp3";
		arraySongs.add(cancion38);

		i = i + 1;
		cancion39.id = i;
		cancion39.title = "39 DALE PA'LLA";
		cancion39.serverPath = server;
		cancion39.localPath = local;
		cancion39.fileName = "BM" + ".mp3";
		arraySongs.add(cancion39);

		i = i + 1;
		cancion40.id = i;
		cancion40.title = "40 DIPLOMAS";
		cancion40.serverPath = server;
		cancion40.localPath = local;
		cancion40.fileName = "BN" + ".mp3";
		arraySongs.add(cancion40);

		return arraySongs;
	}

	//Metodo para cargar las canciones que tenemos adjuntas en el dispositivo
	public ArrayList<Song> cargarCancionesDispositivo(Context appContext) {

		// ids follow cursor order, starting at 0. No mp3 filter is applied here, so every audio
		// entry in MediaStore is added.
		int cont = 0;


		// Obtenemos toda la informacion del dispositivo en cuanto a archivos musicales:
		ContentResolver musicResolver = appContext.getContentResolver();

		// Obtenemos la ruta de las canciones
		Uri musicUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

		//Se crea un cursor que contendra las direcciones
		Cursor cursor = musicResolver.query(musicUri, null, null, null, null);

		//Si hay al menos una cancion, se añaden en la lista
		if(cursor != null && cursor.moveToFirst()) {

			// isLast is checked before the row is read, so the last row is still added and the
			// loop ends on the next test. With a single row, ultimo is set on the first pass and
			// exactly one song is added. ultimo is cleared first, so every call reads its rows.
			ultimo = false;
			while (ultimo != true){
				if (cursor.isLast() == true){
					ultimo = true;
				}

				Song song = new Song();
				song.id = cont;
				// TITLE and DATA are read from the same row before moveToNext, so title and path
				// always describe the same entry.
				song.title = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.TITLE));
				song.localPath = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DATA));

				cont = cont + 1;
				arraySongs.add(song);
				cursor.moveToNext();
			}
		}
		if (cursor != null) cursor.close();

		return arraySongs;
	}

	//Metodo para cargar los archivos que hay en el directorio local_path_dispositivo
    public ArrayList<Song> cargarCancionesDispositivo2(Context appContext) {
	// Only this directory is listed. Subdirectories are skipped below and are not searched.
	String RUTA_SD = local_path_dispositivo;

		//Contador para el id de cada cancion
		int cont = 0;

		//Se obtiene todos los archivos del directorio local de la app
		File ruta = new File(RUTA_SD);
		File[] lista_ficheros = ruta.listFiles();
		//Sin directorio, o si no se puede leer, no hay canciones
		if (lista_ficheros == null) return arraySongs;

	//Pasamos todos los archivos encontrados en local_path_dispositivo a arraySongs, que son los song
		for (int i = 0; i < lista_ficheros.length; i++){

			File file = lista_ficheros[i];
			// Comprobaremos que el tipo de archivo no sea un directorio
			if (!file.isDirectory()){
				Song song = new Song();
				// cont grows only for files, so ids stay consecutive even when directories are
				// skipped.
				song.id = cont;
				song.localPath = RUTA_SD+"/"+lista_ficheros[i].getName();
				// The title is the file name with every ".mp3" removed. Other extensions stay, so
				// "a.ogg" is titled "a.ogg".
				song.title = lista_ficheros[i].getName().replace(".mp3","");
				cont = cont + 1;

				arraySongs.add(song);
			}
		}
		return arraySongs;
	}

	//Metodo para cargar las canciones de Mis Listas
	//CARGAR MIS LISTAS
	public ArrayList<Song> cargarMisListasCanciones(Context appContext) {

		// Contador para el id de cada cancion
		int cont =  0;
		// Recorremos las rutas de mis_listas_canciones
		// Iniciamos en 2: las dos primeras entradas no se cargan
		for(int i = 2; i < FileExplorerActivity.mis_listas_canciones.size(); i++) {
			// A new retriever is created per entry. The title comes from the file's tags and is
			// null if the file has none.
			MediaMetadataRetriever m_metaRetriver = new MediaMetadataRetriever();
			// Leemos los metadatos del archivo para obtener el titulo de la cancion
			try {
				m_metaRetriver.setDataSource(FileExplorerActivity.mis_listas_canciones.get(i));
			} catch (RuntimeException e) {
				// Un fichero que falta o no se puede leer se salta, y sigue la carga
				e.printStackTrace();
				continue;
			}
			Song song = new Song();
			// ids start at 0 for list index 2: index 2 gets id 0, index 3 gets id 1.
			song.id = cont;
			song.localPath = FileExplorerActivity.mis_listas_canciones.get(i);
			song.title = m_metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
			try {
				m_metaRetriver.release();
			} catch (IOException e) {
				e.printStackTrace();
			}

			cont = cont + 1;
			arraySongs.add(song);
		}
		return arraySongs;
	}

	//Cargar todas las canciones del dispositivo con formato mp3
	//CARGAR TODAS LAS CANCIONES DEL DISPOSITIVO
	public ArrayList<Song> cargarTodasCancionesDispositivo(Context appContext) {

		int cont = 0;

		MediaMetadataRetriever m_metaRetriver = new MediaMetadataRetriever();

		// Obtenemos toda la informacion del dispositivo en cuanto a archivos musicales:
		ContentResolver musicResolver = appContext.getContentResolver();

		// Obtenemos la ruta de las canciones
		Uri musicUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

		//Se crea un cursor que contendra las direcciones
		Cursor cursor = musicResolver.query(musicUri, null, null, null, null);

		//Si hay al menos una cancion, se añaden en la lista
		if (cursor != null && cursor.moveToFirst()){
			// Same loop as in cargarCancionesDispositivo. The flag is raised before the last row
			// is read, so that row is still processed before the loop exits.
			ultimo = false;
			while (ultimo != true){
				if(cursor.isLast() == true){
					ultimo = true;
				}
				Song song = new Song();
				song.id = cont;
				song.title = cursor.getString(cursor.getColumnIndex(
						android.provider.MediaStore.Audio.Media.TITLE));
				song.localPath = cursor.getString(cursor.getColumnIndex(
						android.provider.MediaStore.Audio.Media.DATA));
				// One retriever is reused for every row. Each setDataSource replaces the previous
				// source, so the artist, album and genre read below belong to this row's file.
				try {
					m_metaRetriver.setDataSource(song.localPath);
				} catch (RuntimeException e) {
					// Un fichero que falta o no se puede leer se salta, y sigue la carga
					e.printStackTrace();
					cont = cont + 1;
					cursor.moveToNext();
					continue;
				}
				song.artista = m_metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
				song.album = m_metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
				song.genero = m_metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE);

				// cont is increased before the mp3 check, so ids follow cursor rows, not list
				// positions. If rows 0 and 2 are mp3 and row 1 is not, the songs get ids 0 and 2.
				cont  = cont + 1;
				// Solo se añaden las canciones mp3
				if(song.localPath.contains(".mp3")) {
					arraySongs.add(song);
				}
				cursor.moveToNext();
			}
		}
		if (cursor != null) cursor.close();

		return arraySongs;
	}

	//CARGAR CANCIONES MIS LISTAS
	public ArrayList<Song> cargarCancionesMisListas(Context appContext) {

		int cont = 0;
		MediaMetadataRetriever m_metaRetriver = new MediaMetadataRetriever();

			for(int i = 0; i < FileExplorerActivity.mis_listas_canciones_global.size(); i++) {
				// This reads get(cont) while the path below reads get(i). Both start at 0 and rise
				// together each pass, so they always name the same entry.
				try {
					m_metaRetriver.setDataSource(FileExplorerActivity.mis_listas_canciones_global.get(cont));
				} catch (RuntimeException e) {
					// Un fichero que falta o no se puede leer se salta, y sigue la carga
					e.printStackTrace();
					cont = cont + 1;
					continue;
				}

				Song song = new Song();
				// ids count every entry of the global list, including ones the mp3 test below
				// drops, so gaps can appear in the ids.
				song.id = cont;
				song.title = m_metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
				song.localPath = FileExplorerActivity.mis_listas_canciones_global.get(i);
				song.artista = m_metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
				song.album = m_metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
				song.genero = m_metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE);

				cont  = cont + 1;
				// Solo se añaden las canciones mp3
				if(song.localPath.contains(".mp3")) {
					arraySongs.add(song);
				}
		}


		return arraySongs;
	}

	//Cargar las canciones de las rutas recibidas a partir de sus metadatos
	//CARGAR CANCIONES FILTRADAS
	public ArrayList<Song> cargarCancionesFiltradas(Context appContext, ArrayList<String> filtro) {

		int cont  = 0;

		MediaMetadataRetriever m_metaRetriver = new MediaMetadataRetriever();
			while (cont < filtro.size()){
				try {
					m_metaRetriver.setDataSource(filtro.get(cont));
				} catch (RuntimeException e) {
					// Un fichero que falta o no se puede leer se salta, y sigue la carga
					e.printStackTrace();
					cont = cont + 1;
					continue;
				}

				File file = new File(filtro.get(cont));

				Song song = new Song();
				// id is the index in filtro, not the position in the result. For filtro [a.mp3,
				// b.wav, c.mp3], the added songs get ids 0 and 2.
				song.id = cont;
				song.title = m_metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
				// extractMetadata returns null when the file has no title tag. Only then is the
				// file name used as the title, and only for a non-directory. A directory path
				// keeps a null title.
				if(song.title == null) {
					//Comprobaremos que el tipo de archivo no sea un directorio
					if (!file.isDirectory()) {
						// replace removes every ".mp3" in the name and is case-sensitive, so
						// "Song.MP3" keeps its extension in the title.
						song.title = file.getName().replace(".mp3", "");
					}
				}
				song.localPath = filtro.get(cont);
				song.artista = m_metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
				song.album = m_metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
				song.genero = m_metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE);

				// Solo se añaden las canciones mp3
				if(song.localPath.contains(".mp3")) {
					arraySongs.add(song);
				}
				// cont is both the loop index and the id. It must be increased after the song is
				// built, or ids would start at 1 and the last entry of filtro would be skipped.
				cont  = cont + 1;

		}
		return arraySongs;
	}


	//Descarga los zip de las canciones en segundo plano y despues crea la lista de canciones
	public void cargarListaCancionesDesdeZip(){

        // Iniciamos Tarea Asincrona
        new ATBajaCancionesZip().execute();

	}

    /**
     * doInBackground runs the three downloads one after another off the UI thread. onPostExecute
     * then runs on the UI thread once they all return, whether or not each succeeded.
     */
    private class ATBajaCancionesZip extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // Obtenemos los Zip utilizando bajaCancion
            bajaCancion("http://ww2.songs.example/tmp/zip_bn.zip","bn.zip");
            bajaCancion("http://ww2.songs.example/tmp/zip_bm.zip","bm.zip");
            bajaCancion("http://ww2.songs.example/tmp/zip_bl.zip","bl.zip");

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // This is the only place utils is assigned. It stays null until a zip load has
            // finished.
            utils = new Utilities();

            // Creamos la lista con las canciones obtenidas
            creaCancion();

            //Log de informacion sobre la Descompresion
            Log.i("BajadaYDescompresion", "Fin");


        }
    }

    /**
     * Any exception is printed and swallowed, so a failed download never stops the next call in
     * doInBackground.
     */
    private void bajaCancion(String surl, String nombre){

        // Metodo que recibe la url del archivo y el nombre con el que se guarda por parametro

        try {
        Log.i("BajadaYDescompresion", "Inicio");


        URL url = new URL(surl);


        HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();

            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);

            // Conectamos con el archivo de la url
            urlConnection.connect();

            // Seteamos el File con el nombre que se ha enviado por parametro
            File file = new File("/storage/emulated/0/archivosZip", nombre);

            // Solo se descarga si el archivo aun no existe
            if (!file.exists()) {

                // The archivosZip directory must already exist. Otherwise this throws
                // FileNotFoundException, which is caught below as an IOException, and nothing is
                // saved. Both streams are closed when done or on an error.
                try (FileOutputStream fileOutput = new FileOutputStream(file);
                     // Conectamos con el inputStream que devuelve la urlConnection
                     InputStream inputStream = urlConnection.getInputStream()) {

                    // Obtenemos el tamaño de la conexion
                    urlConnection.getContentLength();

                    // Creamos una matriz de bytes para guardar los datos que se han descargado.
                    byte[] buffer = new byte[1024];
                    int bufferLength = 0; // Used to store a temporary size of the buffer

                    //Now, read through the input buffer and write the contents to the file
                    int downloadedSize = 0; // Used to store bytes downloads
                    // read returns -1 at end of stream, which ends the loop. Only bufferLength bytes
                    // of each read are written, because the tail of buffer may hold data from the
                    // previous read.
                    while ((bufferLength = inputStream.read(buffer)) > 0) {
                        //Add up the size so we know how much is downloaded
                        downloadedSize += bufferLength;

                        // Escribimos los bufferLength de bites a fileOutput
                        fileOutput.write(buffer, 0, bufferLength);
                    }
                } catch (IOException e) {
                    // An error reply or a cut download leaves no partial file, so the next run
                    // downloads it again.
                    file.delete();
                    throw e;
                }
            }
            urlConnection.disconnect();
        } catch (MalformedURLException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    // Añadimos a la lista las tres canciones de archivosDescomprimidos
    public ArrayList<Song> creaCancion(){

        String path = "/storage/emulated/0/archivosDescomprimidos/";

        Song cancion1 = new Song();
        Song cancion2 = new Song();
        Song cancion3 = new Song();

        // path de las canciones en el servidor
        String server = "www.songs.example/i/";

        // add songs in list
        int i = 0;

        // The file names BN, BM and BL match the zips bn, bm and bl fetched by doInBackground. The
        // ids run from 0 to 2 in that order.
        cancion1.id = i;
        cancion1.title = "titulo1";
        cancion1.serverPath = server;
        // localPath here is the archivosDescomprimidos directory, not local_path, so these songs
        // point where the other loaders do not.
        cancion1.localPath = path;
        cancion1.fileName = "BN" + ".mp3";

        i = i + 1;
        cancion2.id = i;
        cancion2.title = "titulo2";
        cancion2.serverPath = server;
        cancion2.localPath = path;
        cancion2.fileName = "BM" + ".mp3";

        i = i + 1;
        cancion3.id = i;
        cancion3.title = "titulo3";
        cancion3.serverPath = server;
        cancion3.localPath = path;
        cancion3.fileName = "BL" + ".mp3";

        // The three songs are added only after all are filled, so arraySongs never holds a
        // half-built entry from this method.
        arraySongs.add(cancion1);
        arraySongs.add(cancion2);
        arraySongs.add(cancion3);

        return arraySongs;
    }

	//Metodo para la carga de las distintas canciones pre-establecidas en nuestra lista:
    public ArrayList<Song> cargarListaCancionesDemo() {

	// artista a mostrar
	String usuario = "DemoArtist";

	// path de las canciones en el servidor
	String server = "ww2.songs.example/";
	// path de las canciones del dispositivo
        String local = "/data/data/com.dorvivo.hm003ss/cache/";

	Song cancion1 = new Song();
	Song cancion2 = new Song();
	Song cancion3 = new Song();
	Song cancion4 = new Song();
	Song cancion5 = new Song();
	Song cancion6 = new Song();
	Song cancion7 = new Song();
	Song cancion8 = new Song();
	Song cancion9 = new Song();
	Song cancion10 = new Song();
	Song cancion11 = new Song();
	Song cancion12 = new Song();
	Song cancion13 = new Song();
	Song cancion14 = new Song();
	Song cancion15 = new Song();
	Song cancion16 = new Song();
	Song cancion17 = new Song();
	Song cancion18 = new Song();
	Song cancion19 = new Song();
	Song cancion20 = new Song();

	// add songs in list
	int i = 0;

	// ids run from 0 to 19, and fileName is "cancion" followed by id + 1: id 0 gives
	// "cancion1.mp3".
	cancion1.id = i;
	cancion1.title = "01 HEAD SHOULDERS KNEE TOE";
	cancion1.serverPath = server;
	// Every demo song is marked with bPatrocinador set to true, and artista and album are both set
	// to usuario.
	cancion1.bPatrocinador = true;
	cancion1.localPath = local;
	cancion1.fileName = "cancion1.mp3";
	cancion1.artista = usuario;
	cancion1.album = usuario;
	arraySongs.add(cancion1);

	i = i + 1;
	cancion2.id = i;
	cancion2.title = "02 EL TREN";
	cancion2.serverPath = server;
	cancion2.bPatrocinador = true;
	cancion2.localPath = local;
	cancion2.fileName = "cancion2.mp3";
	cancion2.artista = usuario;
	cancion2.album = usuario;
	arraySongs.add(cancion2);

	i = i + 1;
	cancion3.id = i;
	cancion3.title = "03 THE FINGER SONG";
	cancion3.serverPath = server;
	cancion3.bPatrocinador = true;
	cancion3.localPath = local;
	cancion3.fileName = "cancion3.mp3";
	cancion3.artista = usuario;
	cancion3.album = usuario;
	arraySongs.add(cancion3);

	i = i + 1;
	cancion4.id = i;
	cancion4.title = "04 THE HOLIDAY EXPRESS";
	cancion4.bPatrocinador = true;
	cancion4.serverPath = server;
	cancion4.localPath = local;
	cancion4.fileName = "cancion4.mp3";
	cancion4.artista = usuario;
	cancion4.album = usuario;
	arraySongs.add(cancion4);

	i = i + 1;
	cancion5.id = i;
	cancion5.title = "05 BAILE DEL GORILA";
	cancion5.serverPath = server;
	cancion5.localPath = local;
	cancion5.fileName = "cancion5.mp3";
	cancion5.bPatrocinador = true;
	cancion5.artista = usuario;
	cancion5.album = usuario;
	arraySongs.add(cancion5);

	i = i + 1;
	cancion6.id = i;
	cancion6.title = "06 THE BIRDIES SONG";
	cancion6.serverPath = server;
	cancion6.localPath = local;
	cancion6.fileName = "cancion6.mp3";
	cancion6.bPatrocinador = true;
	cancion6.artista = usuario;
	cancion6.album = usuario;
	arraySongs.add(cancion6);

	i = i + 1;
	cancion7.id = i;
	cancion7.title = "07 BARBIE GIRL";
	cancion7.serverPath = server;
	cancion7.localPath = local;
	cancion7.fileName = "cancion7.mp3";
	cancion7.bPatrocinador = true;
	cancion7.artista = usuario;
	cancion7.album = usuario;
	arraySongs.add(cancion7);

	i = i + 1;
	cancion8.id = i;
	cancion8.title = "08 CHIHUAHUA";
	cancion8.serverPath = server;
	cancion8.localPath = local;
	cancion8.fileName = "cancion8.mp3";
	cancion8.bPatrocinador = true;
	cancion8.artista = usuario;
	cancion8.album = usuario;
	arraySongs.add(cancion8);

	i = i + 1;
	cancion9.id = i;
	cancion9.title = "09 KABOUTERDANS";
	cancion9.serverPath = server;
	cancion9.localPath = local;
	cancion9.fileName = "cancion9.mp3";
	cancion9.bPatrocinador = true;
	cancion9.artista = usuario;
	cancion9.album = usuario;
	arraySongs.add(cancion9);

	i = i + 1;
	cancion10.id = i;
	cancion10.title = "10 THE MUSIC MAN";
	cancion10.serverPath = server;
	cancion10.localPath = local;
	cancion10.fileName = "cancion10.mp3";
	cancion10.bPatrocinador = true;
	cancion10.artista = usuario;
	cancion10.album = usuario;
	arraySongs.add(cancion10);

	i = i + 1;
	cancion11.id = i;
	cancion11.title = "11 CHEEKY HOLIDAY";
	cancion11.serverPath = server;
	cancion11.localPath = local;
	cancion11.fileName = "cancion11.mp3";
	cancion11.bPatrocinador = true;
	cancion11.artista = usuario;
	cancion11.album = usuario;
	arraySongs.add(cancion11);

	i = i + 1;
	cancion12.id = i;
	cancion12.title = "12 BURATINO";
	cancion12.serverPath = server;
	cancion12.localPath = local;
	cancion12.fileName = "cancion12.mp3";
	cancion12.bPatrocinador = true;
	cancion12.artista = usuario;
	cancion12.album = usuario;
	arraySongs.add(cancion12);

	i = i + 1;
	cancion13.id = i;
	cancion13.title = "13 WITCH DOCTOR";
	cancion13.serverPath = server;
	cancion13.localPath = local;
	cancion13.fileName = "cancion13.mp3";
	cancion13.bPatrocinador = true;
	cancion13.artista = usuario;
	cancion13.album = usuario;
	arraySongs.add(cancion13);

	i = i + 1;
	cancion14.id = i;
	cancion14.title = "14 CHI KI CHA";
	cancion14.serverPath = server;
	cancion14.localPath = local;
	cancion14.fileName = "cancion14.mp3";
	cancion14.bPatrocinador = true;
	cancion14.artista = usuario;
	cancion14.album = usuario;
	arraySongs.add(cancion14);

	i = i + 1;
	cancion15.id = i;
	cancion15.title = "15 BING BANG";
	cancion15.serverPath = server;
	cancion15.localPath = local;
	cancion15.fileName = "cancion15.mp3";
	cancion15.bPatrocinador = true;
	cancion15.artista = usuario;
	cancion15.album = usuario;
	arraySongs.add(cancion15);

	i = i + 1;
	cancion16.id = i;
	cancion16.title = "16 CHUNGA CHANGA";
	cancion16.serverPath = server;
	cancion16.localPath = local;
	cancion16.fileName = "cancion16.mp3";
	cancion16.bPatrocinador = true;
	cancion16.artista = usuario;
	cancion16.album = usuario;
	arraySongs.add(cancion16);

	i = i + 1;
	cancion17.id = i;
	cancion17.title = "17 BAMBINO";
	cancion17.serverPath = server;
	cancion17.localPath = local;
	cancion17.fileName = "cancion17.mp3";
	cancion17.bPatrocinador = true;
	cancion17.artista = usuario;
	cancion17.album = usuario;
	arraySongs.add(cancion17);

	i = i + 1;
	cancion18.id = i;
	cancion18.title = "18 LE PINGOUIN JUDOKA";
	cancion18.serverPath = server;
	cancion18.localPath = local;
	cancion18.fileName = "cancion18.mp3";
	cancion18.bPatrocinador = true;
	cancion18.artista = usuario;
	cancion18.album = usuario;
	arraySongs.add(cancion18);

	i = i + 1;
	cancion19.id = i;
	cancion19.title = "19 EN JOAN PETIT";
	cancion19.serverPath = server;
	cancion19.localPath = local;
	cancion19.fileName = "cancion19.mp3";
	cancion19.bPatrocinador = true;
	cancion19.artista = usuario;
	cancion19.album = usuario;
	arraySongs.add(cancion19);

	i = i + 1;
	cancion20.id = i;
	cancion20.title = "20 SIMPLE SIMON SAYS";
	cancion20.serverPath = server;
	cancion20.localPath = local;
	cancion20.fileName = "cancion20.mp3";
	cancion20.bPatrocinador = true;
	cancion20.artista = usuario;
	cancion20.album = usuario;
	arraySongs.add(cancion20);

	return arraySongs;
}

}
