/*
 * SQLiteOpenHelper that defines the local schema of eight tables. CancionesSet and
 * CancionesPatrocinadorSet hold songs with identical columns. Album and artist filters each have a
 * header table and a line table, and playlists have ListaCabSet with its lines in ListaLinSet.
 * onCreate runs all eight CREATE statements, and onUpgrade drops every table and calls onCreate,
 * so any version increase discards all stored rows.
 */
package com.dorvivo.hm003ss;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class BD_SQlite extends SQLiteOpenHelper {
	
	//Sentencia SQL para crear la tabla de Canciones
	
	String  sql_CancionesSet = "CREATE TABLE CancionesSet " +		
	       "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
	       "titulo Text, " +
	       "artista TEXT, " +
	       "album TEXT, " +
	       "genero TEXT, " +
	       "localPath TEXT, " +
	       "serverPath TEXT, " +
	       "fileName TEXT, " +
	       "bPatrocinador INTEGER, " +
	       "tamano DOUBLE, " +
	       "fechaCreacion TEXT)";
	
	/**
	 * Same columns as CancionesSet; only the table name differs.
	 */
	String  sql_CancionesPatrocinadorSet = "CREATE TABLE CancionesPatrocinadorSet " +
			   "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			   "titulo Text, " +
			   "artista TEXT, " +
			   "album TEXT, " +
			   "genero TEXT, " +
			   "localPath TEXT, " +
			   "serverPath TEXT, " +
			   "fileName TEXT, " +
			   "bPatrocinador INTEGER, " +
			   "tamano DOUBLE, " +
			   "fechaCreacion TEXT)";	       

	String  sql_FiltroAlbumCabSet = "CREATE TABLE FiltroAlbumCabSet " +
			   "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			   "nombre_album TEXT)";

	/**
	 * Each line points at its header through album_id; no foreign key is declared, so SQLite does
	 * not enforce that link, and the code filling the tables must keep it.
	 */
	String  sql_FiltroAlbumLinSet = "CREATE TABLE FiltroAlbumLinSet " +
			   "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			   "titulo Text, " +
			   "album_id TEXT, " +
			   "localPath TEXT)";	   	       

	String  sql_FiltroArtistaCabSet = "CREATE TABLE FiltroArtistaCabSet " +
			   "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			   "nombre_artista TEXT)";

	String  sql_FiltroArtistaLinSet = "CREATE TABLE FiltroArtistaLinSet " +
			   "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			   "titulo Text, " +
			   "artista_id TEXT, " +
			   "localPath TEXT)";			   


	String  sql_ListaCabSet = "CREATE TABLE ListaCabSet " +
			   "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			   "nombre_lista TEXT)";

	/**
	 * ListaCabSet_id holds the id of the ListaCabSet row the line belongs to; as with the filter
	 * tables, no constraint enforces it.
	 */
	String  sql_ListaLinSet = "CREATE TABLE ListaLinSet " +
			   "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			   "ListaCabSet_id INTEGER, " +
			   "nombre_cancion TEXT, " +
			   "orden INTEGER)";			   	   	       	       
	

	  /**
	   * Only forwards to SQLiteOpenHelper; the database file is opened or created on the first
	   * call to getReadableDatabase or getWritableDatabase, not here.
	   */
	  public BD_SQlite(Context contexto, String nombre, SQLiteDatabase.CursorFactory factory, int version) {
	    super(contexto, nombre, factory, version);
	  }
	 
	 
	  @Override
	  public void onCreate(SQLiteDatabase bd) {
			//Crea las tablas
			bd.execSQL(sql_CancionesSet);
			bd.execSQL(sql_CancionesPatrocinadorSet);
			bd.execSQL(sql_FiltroAlbumCabSet);
			bd.execSQL(sql_FiltroAlbumLinSet);
			bd.execSQL(sql_FiltroArtistaCabSet);
			bd.execSQL(sql_FiltroArtistaLinSet);
			bd.execSQL(sql_ListaCabSet);
			bd.execSQL(sql_ListaLinSet);
	  }
	  

	  @Override
	  public void onUpgrade(SQLiteDatabase bd, int oldVersion, int newVersion) {
		
		 Log.i("onUpgrade bbdd", "onUpgrade bbdd");

		// Elimina la tabla y la crea otra igual
		bd.execSQL("DROP TABLE IF EXISTS ListaCabSet");
		bd.execSQL("DROP TABLE IF EXISTS ListaLinSet");
		bd.execSQL("DROP TABLE IF EXISTS CancionesSet");
		bd.execSQL("DROP TABLE IF EXISTS CancionesPatrocinadorSet");
		bd.execSQL("DROP TABLE IF EXISTS FiltroAlbumCabSet");
		bd.execSQL("DROP TABLE IF EXISTS FiltroAlbumLinSet");
		bd.execSQL("DROP TABLE IF EXISTS FiltroArtistaCabSet");
		// After the last drop, onCreate rebuilds all eight tables empty; no data is migrated from
		// the old version.
		bd.execSQL("DROP TABLE IF EXISTS FiltroArtistaLinSet");
		
		// Crea la nueva version de la tabla
		onCreate(bd);	
	  }	

	  
}
