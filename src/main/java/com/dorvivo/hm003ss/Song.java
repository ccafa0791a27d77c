package com.dorvivo.hm003ss;

import java.util.ArrayList;

/**
 * Song metadata plus static playback state shared by the whole app. songsList and currentSongIndex
 * pick the song that ServicioMusica loads.
 */
public class Song {
	public Integer id;
	public String title;
	public String fileName;
	public String album;
	public String artista;
	public String serverPath;   // path de donde se recibe
	public String localPath;
	public String genero;
	public double tamano;
	public boolean bPatrocinador;     //si es de patrocinador, no se encuentra en la lista de canciones del dispositivo.....
	public String fechaCreacion;     //mirar si el objeto date seria mejor
	public static  boolean actionBar = false;
	public Song nextSong;
	public Song prevSong;
	/**
	 * Must stay a valid index into songsList; nothing here checks the range.
	 */
	public static int currentSongIndex=0;	//incrementar cuando se cambia de cancion
    public static long totalDuration = 0;	//poner antes de empezar a reproducir
    public static long currentDuration = 0; //actualizar mientras se mueve la barra y reproduce
    public static boolean wasPlaying = false;
    
	public static ArrayList<Song> songsList = new ArrayList<Song>();
	//metodos
	public static void setCurrentSongIndex(int currentSongIndex) {
		Song.currentSongIndex = currentSongIndex;
	}
}
