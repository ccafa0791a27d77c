/*
 * Keeps an in-memory music library: a flat song list plus song groups by artist, album and genre.
 * All four lists are static, so every TreeClass instance reads and writes the same data. addSong
 * feeds the flat list and, for device songs only, the artist and album groups. Group membership is
 * found through getIndex and comparaString, which use a loose name match. sort and sortList then
 * order the data alphabetically.
 */
package com.dorvivo.hm003ss;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TreeClass {

	/**
	 * Static and shared by all instances. The setters below swap in a new list object, so a list
	 * taken earlier from a getter keeps its old contents.
	 */
	static 	ArrayList<Song> listaCanciones = new ArrayList<Song>();
	static ArrayList<TreeArtist> listaArtistas = new ArrayList<TreeArtist>();
	static ArrayList<TreeAlbum> listaAlbumes= new ArrayList<TreeAlbum>();
	static ArrayList<TreeGenre> listaGenero= new ArrayList<TreeGenre>();

	/**
	 * Sorts songs, artists and albums in place with String.compareTo, which is case-sensitive, so
	 * "Zed" sorts before "abba". The genre list is not sorted here. A null title or name throws
	 * NullPointerException.
	 */
	public void sort(){
		
		//ordenar la lista de canciones
		Collections.sort(listaCanciones, new Comparator<Song>() {
            @Override
            public int compare(Song song, Song song2) {
                return song.title.compareTo(song2.title);
            }
		});
		//ordenar la lista de objetos artistas
		
		Collections.sort(listaArtistas, new Comparator<TreeArtist>() {
            @Override
            public int compare(TreeArtist treeArtist1, TreeArtist treeArtist2) {
                return treeArtist1.nombreArtista.compareTo(treeArtist2.nombreArtista);
            }
		});
		
		//ordenar la lista de albumes
		Collections.sort(listaAlbumes, new Comparator<TreeAlbum>() {
            @Override
            public int compare(TreeAlbum treeAlbum1, TreeAlbum treeAlbum2) {
                return treeAlbum1.nombreAlbum.compareTo(treeAlbum2.nombreAlbum);
            }
		});
	
	}
	
	/**
	 * Sorts the given list in place by title and returns that same list object, not a copy.
	 */
	public ArrayList<Song> sortList(ArrayList<Song> lista){
        Collections.sort(lista, new Comparator<Song>() {
            public int compare(Song s1, Song s2) {
                return s1.title.compareTo(s2.title);
            }
        });
		return lista;
	}
	
	/**
	 * Sponsor songs are added only if no song with the same exact title is present. Device songs
	 * are always appended, even repeats. Only device songs are filed under an artist and an album;
	 * the genre case (tipo 2) is never reached from here.
	 */
	public void addSong(Song song){
		
		if (song.bPatrocinador){		//canciones de patrocinador
			if (contieneElemento(listaCanciones,song)==false){  //comprobar si ya la tenia. la lista de canciones se reinicia cada vez que se llama a actualizar canciones.
				listaCanciones.add(song);	
			}
		}else{	//canciones del dispositivo
			listaCanciones.add(song);			
		}
		
		if (!song.bPatrocinador) {  //no se añaden al arbol las canciones de patrocinadores.
			//lista de artistas
			addSongList(song,0);  	//arraylist<artistas>
			//lista de albunes
			addSongList(song,1);  	//arraylist<albunes>
		}
	}
	
	/**
	 * Linear scan that stops at the first exact, case-sensitive title match. An empty list returns
	 * false.
	 */
	private boolean contieneElemento(ArrayList<Song> al, Song s)
	{
		boolean ret = false;
		for (Song song : al) {
                   if (song.title.equals(s.title)){
                	   ret = true;
                	   break;
                   }
        }
		return ret;
	}

	/**
	 * tipo 0 searches artists, 1 albums, 2 genres. Names are lowercased and trimmed before
	 * comparaString. The index of the first matching group is returned, or -1 if none matches or
	 * tipo is any other value.
	 */
	private int getIndex(Song song, int tipo) {
		int conta=0;
		int indice=-1;
		switch (tipo){
			case 0:		
	    		for (conta=0; conta<getListaArtistas().size(); conta++){
	    			if (comparaString(song.artista.toLowerCase().trim(),getListaArtistas().get(conta).getNombreArtista().toLowerCase().trim()) == true){
	    				indice = conta;
	    				// Setting conta to the size ends the loop, so the first match wins over
	    				// later ones.
	    				conta = getListaArtistas().size();
	    			}
	    		}
				
				break;
			case 1:	
				for (conta=0; conta<getListaAlbumes().size(); conta++){
	    			if (comparaString(song.album.toLowerCase().trim(),getListaAlbumes().get(conta).getNombreAlbum().toLowerCase().trim()) == true){
	    				indice = conta;
	    				conta = getListaAlbumes().size();
	    			}
	    		}
				break;
			case 2:
				for (conta=0; conta<getListaGenero().size(); conta++){
				if (comparaString(song.genero.toLowerCase().trim(),getListaGenero().get(conta).getNombreGenero().toLowerCase().trim()) == true){
					indice = conta;
					conta = getListaGenero().size();
				}
			}
				break;
		}
		
		return indice;
	}

	/**
	 * All spaces are removed, then the names match if they are equal or if either contains the
	 * other. For example, "The Beatles" and "beatles" become "thebeatles" and "beatles", and the
	 * second is contained in the first, so they match.
	 */
	private boolean comparaString(String str1, String str2){
		boolean resultado=false;
		
		//quitamos espacios
		String s1 = str1.replace(" ","");
		String s2 = str2.replace(" ","");
		
		// coinciden si son iguales o uno contiene al otro
			if (s1.equals(s2)==true || s1.contains(s2)==true || s2.contains(s1)==true)	resultado=true;
		return resultado;
		
	
	}
	
	
	/**
	 * Puts the song in the group found by getIndex, or else creates a new group holding it. A new
	 * group takes its name from that first song's own field, unlowercased and untrimmed.
	 */
	private void addSongList(Song song, int tipo){
		int i;

		i = getIndex(song,tipo);

		switch (tipo){
		case 0:		//artista
				//comprobar si existe en la lista y si no est crearlo
				if (i>=0){
					//lo encontrado, lo añadimos a la lista de canciones
					getListaArtistas().get(i).addSong(song);
				}
				else{    //no esta duplicado lo añadimos
					TreeArtist artista = new TreeArtist(song.artista,song);
					getListaArtistas().add(artista);			
				}

			break;
		case 1:     //album
			if (i>=0){
				//lo encontrado, lo añadimos a la lista de canciones
				getListaAlbumes().get(i).addSong(song);
			}
			else{    //no esta duplicado lo añadimos
				TreeAlbum album = new TreeAlbum(song.album,song);
				getListaAlbumes().add(album);			
			}			
		
			break;
		case 2:		//genero

			if (i>=0){
				//lo encontrado, lo añadimos a la lista de canciones
				getListaGenero().get(i).addSong(song);
			}
			else{    //no esta duplicado lo añadimos
				TreeGenre genero = new TreeGenre(song.genero,song);
				getListaGenero().add(genero);			
			}
			
			break;
		}	
	}
	
	/**
	 * Returns a new list holding only the non-sponsor songs, in their original order. The input
	 * list is left unchanged.
	 */
	public ArrayList<Song> listaCancionesDispositivoMovil (ArrayList<Song> lista){
		ArrayList<Song> l=new ArrayList<Song>();
		
		for (Song s : lista){
			if (s.bPatrocinador==false) l.add(s);
		}
		return l;
	}


	public ArrayList<Song> getListaCanciones() {
		return listaCanciones;
	}


	public void setListaCanciones(ArrayList<Song> listaCanciones) {
		TreeClass.listaCanciones = listaCanciones;
	}

	public ArrayList<TreeArtist> getListaArtistas() {
		return listaArtistas;
	}

	public void setListaArtistas(ArrayList<TreeArtist> listaArtistas) {
		TreeClass.listaArtistas = listaArtistas;
	}

	public ArrayList<TreeAlbum> getListaAlbumes() {
		return listaAlbumes;
	}

	public void setListaAlbumes(ArrayList<TreeAlbum> listaAlbunes) {
		TreeClass.listaAlbumes = listaAlbunes;
	}

	public ArrayList<TreeGenre> getListaGenero() {
		return listaGenero;
	}

	public void setListaGenero(ArrayList<TreeGenre> listaGenero) {
		TreeClass.listaGenero = listaGenero;
	}

	/**
	 * An inner, non-static class, so creating one needs an enclosing TreeClass instance, as
	 * addSongList provides. It always starts with the song that created it.
	 */
	public class TreeArtist {
			private String nombreArtista;
			boolean bListaOrdenada = false;
			private ArrayList<Song> listaCanciones = new ArrayList<Song>();
			
			
			public TreeArtist(String nombre, Song song){
				this.nombreArtista=nombre;
				this.listaCanciones.add(song);
			}
			
			public String getNombreArtista() {
				return nombreArtista;
			}
			public void setNombreArtista(String nombreArtista) {
				this.nombreArtista = nombreArtista;
			}
			public ArrayList<Song> getListaCanciones() {
				return listaCanciones;
			}
			public void setListaCanciones(ArrayList<Song> listaCanciones) {
			}
			public void addSong(Song s){
				this.listaCanciones.add(s);
			}
	}  //end TreeArtist
	
	public class TreeAlbum {
		String nombreAlbum;
		boolean bListaOrdenada = false;
		ArrayList<Song> listaCanciones = new ArrayList<Song>();
		
		public TreeAlbum(String nombre, Song song){
			this.nombreAlbum=nombre;
			this.listaCanciones.add(song);
		}

		public String getNombreAlbum() {
			return nombreAlbum;
		}

		public void setNombreAlbum(String nombreAlbum) {
			this.nombreAlbum = nombreAlbum;
		}

		public ArrayList<Song> getListaCanciones() {
			return listaCanciones;
		}

		public void setListaCanciones(ArrayList<Song> listaCanciones) {
		}

		public void addSong(Song s){
			this.listaCanciones.add(s);
		}
	} //end TreeAlbum
	
	
	public class TreeGenre {
		String nombreGenero;
		boolean bListaOrdenada = false;
		ArrayList<Song> listaCanciones = new ArrayList<Song>();
		
		public TreeGenre(String nombre, Song song){
			this.nombreGenero=nombre;
			this.listaCanciones.add(song);
		}
		
		public String getNombreGenero() {
			return nombreGenero;
		}
		public void setNombreGenero(String nombreGenero) {
			this.nombreGenero = nombreGenero;
		}
		public ArrayList<Song> getListaCanciones() {
			return listaCanciones;
		}
		public void setListaCanciones(ArrayList<Song> listaCanciones) {
		}
		public void addSong(Song s){
			this.listaCanciones.add(s);
		}
	} //end TreeGenre
} //end TreeClass
