/*
 * Mutable holder for one row of the list screens: title, artist, album and a checked flag that
 * starts false; MyArrayAdapter shows the title and the flag.
 */
package com.dorvivo.hm003ss;

/**
 * Una fila de las pantallas de Mis Listas: titulo de la cancion, su artista y album, y si esta
 * marcada.
 */
public class Row
{
	private String title;
	private String artista;
	private String album;
	private boolean checked = false;

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getArtista()
	{
		return artista;
	}

	public void setArtista(String artista)
	{
		this.artista = artista;
	}

	public String getAlbum()
	{
		return album;
	}

	public void setAlbum(String album)
	{
		this.album = album;
	}

	public boolean isChecked()
	{
		return checked;
	}

	public void setChecked(boolean checked)
	{
		this.checked = checked;
	}
}
