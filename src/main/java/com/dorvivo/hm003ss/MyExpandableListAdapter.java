/*
 * Adapter for an expandable list whose layout is chosen once, in the constructor, from the
 * "filtro" preference. In artist mode each group is an artist with its songs as children, in album
 * mode each group is an album with its songs, and in song mode each group is one song with no
 * children. Every accessor branches on szfiltro to pick the matching list. getGroupView and
 * isChildSelectable read the preference again on each call, so they also react to
 * filtro_mis_listas, a value the constructor does not map.
 */
package com.dorvivo.hm003ss;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MyExpandableListAdapter extends BaseExpandableListAdapter {

	private Activity context;
	private ArrayList<TreeClass.TreeArtist> listaArtista;
	private ArrayList<TreeClass.TreeAlbum> listaAlbum;
	private ArrayList<Song> listaCanciones;
	/**
	 * Stays "" when the preference holds none of the three known values; then all three lists stay
	 * null and every accessor returns its fallback.
	 */
	private String szfiltro = "";
	
	public MyExpandableListAdapter (Activity context, TreeClass lista) {
		
		this.context = context;
		
		SharedPreferences preferencias = context.getSharedPreferences ("MisPreferencias", Context.MODE_PRIVATE);
		// A missing key yields "false", which matches no branch, so the adapter falls back to a
		// single placeholder group.
		String patron_ordenar = preferencias.getString ("filtro", "false");		
		
		if (patron_ordenar.equals("filtro_artista")) {

			szfiltro = "filtro_artista";
			// Only the list for the chosen mode is filled; the other two stay null, so szfiltro
			// must not change after construction.
			this.listaArtista = lista.getListaArtistas();
			
		} else if (patron_ordenar.equals("filtro_album")) {
		
			szfiltro = "filtro_album";
			this.listaAlbum = lista.getListaAlbumes();
			
		} else if (patron_ordenar.equals("filtro_canciones")) {
			
			szfiltro = "filtro_canciones";
			// Song mode takes the result of lista.listaCancionesDispositivoMovil applied to the
			// full song list, not getListaCanciones() directly.
			this.listaCanciones = lista.listaCancionesDispositivoMovil(lista.getListaCanciones());
		}		

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		
		if (szfiltro.equals("filtro_artista")){
			
			// groupPosition selects the artist and childPosition selects the song within that
			// artist; only the title is returned.
			return this.listaArtista.get(groupPosition).getListaCanciones().get(childPosition).title;
		}
		
		else if (szfiltro.equals("filtro_album")) {
			
			return this.listaAlbum.get(groupPosition).getListaCanciones().get(childPosition).title;
			
		}
		
		else if (szfiltro.equals("filtro_canciones")) {
			
			// Song mode ignores childPosition, since the group itself is the song.
			return this.listaCanciones.get(groupPosition).title;
			
		}
		
		// Fallback for an unknown filter: an empty text, since getChildView and getGroupView cast
		// the result to String.
		return "";
		
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions; because hasStableIds returns false, the list does not rely on
		// them staying the same across data changes.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		final String childText = (String) getChild(groupPosition, childPosition);

		// Reuses the recycled row view when the list provides one and inflates a new one only when
		// it is null.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_item, null);
		}

		TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);

		txtListChild.setText(childText);
		return convertView;
	}

	@Override
	public long getGroupId(int groupPosition) {
		
		return groupPosition;
	}

	@Override
	public Object getGroup(int groupPosition) {
		
		if(szfiltro.equals("filtro_artista")){
			
			return this.listaArtista.get(groupPosition).getNombreArtista();
			
		} else if (szfiltro.equals("filtro_album")) {
			
			return this.listaAlbum.get(groupPosition).getNombreAlbum();
			
		} else if (szfiltro.equals("filtro_canciones")) {		
			
			return this.listaCanciones.get(groupPosition).title;

		} 
		
		return "";
		
	}
	

	@Override
	public int getGroupCount() {
		
		if(szfiltro.equals("filtro_artista")){
	
			return this.listaArtista.size();
			
		} else if (szfiltro.equals("filtro_album")) {
			
			return this.listaAlbum.size();

		} else if (szfiltro.equals("filtro_canciones")) {
			
			return this.listaCanciones.size();
			
		}
		
		
		// Unknown mode shows exactly one group, whose text is "" from getGroup.
		return 1;
		
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		if(szfiltro.equals("filtro_artista")){
		
			return this.listaArtista.get(groupPosition).getListaCanciones().size();
			
		} else if (szfiltro.equals("filtro_album")) {
			
			return this.listaAlbum.get(groupPosition).getListaCanciones().size();
			
		} else if (szfiltro.equals("filtro_canciones")) {
			
			// In song mode each group is one song, with no children.
			return 0;
		}
		
		// Unknown mode gives that group one child, whose text is "" from getChild.
		return 1;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		
		SharedPreferences preferencias = context.getSharedPreferences ("MisPreferencias", Context.MODE_PRIVATE);
		// Read again here instead of using szfiltro, so the header follows the current preference
		// value.
		String patron_ordenar = preferencias.getString ("filtro", "false");
		
		final String headerTitle = (String) getGroup(groupPosition);

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_group, null);
		}

		TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
		lblListHeader.setText(headerTitle);
		
		// For filtro_mis_listas the constructor leaves szfiltro as "", so getChildrenCount returns
		// 1 and the header reads "1 canción".
		if(patron_ordenar.equals("filtro_artista") || patron_ordenar.equals("filtro_mis_listas")) {

			int numeroHijos = this.getChildrenCount(groupPosition);
			String texto = "";
			
			// Counts other than 0 and 1 take the plural: 3 gives "3 canciones", while 0 and 1 give
			// "0 canción" and "1 canción".
			if (numeroHijos != 0 && numeroHijos != 1){
				texto = " canciones";
			} else {texto = " canción";}
			
			TextView lblListHeaderNumSong = (TextView) convertView.findViewById(R.id.lblListHeaderNumSong);
			lblListHeaderNumSong.setText(numeroHijos + texto);

		} else if (patron_ordenar.equals("filtro_album")) {
			
			int numeroHijos = this.getChildrenCount(groupPosition);
			String texto = "";
			
			if (numeroHijos != 0 && numeroHijos != 1){
				texto = " canciones";
			} else {texto = " canción";}
			
			// An album titled with the albumDesconocidoSet text shows the variosArtistas label
			// instead of a single artist.
			if (headerTitle.equals(context.getString(R.string.albumDesconocidoSet))){
				
				TextView lblListHeaderNumSong = (TextView) convertView.findViewById(R.id.lblListHeaderNumSong);
				lblListHeaderNumSong.setText( context.getString(R.string.variosArtistas)+ " (" + numeroHijos + texto +")");
				
			} else {
				
				TextView lblListHeaderNumSong = (TextView) convertView.findViewById(R.id.lblListHeaderNumSong);
				// Uses the artist of the album's first song, e.g. "Artist (5 canciones)"; get(0)
				// needs the album to hold at least one song.
				lblListHeaderNumSong.setText(this.listaAlbum.get(groupPosition).getListaCanciones().get(0).artista +" (" + numeroHijos + texto +")");
				
			}
			
			
		} else if (patron_ordenar.equals("filtro_canciones")) {
			

			TextView lblListHeaderNumSong = (TextView) convertView.findViewById(R.id.lblListHeaderNumSong);
			// In song mode the second header line shows the song's artist, since there is no child
			// count to show.
			lblListHeaderNumSong.setText(this.listaCanciones.get(groupPosition).artista);
			
		
		}
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		
		SharedPreferences preferencias = context.getSharedPreferences ("MisPreferencias", Context.MODE_PRIVATE);
		String patron_ordenar = preferencias.getString ("filtro", "false");
		
		// El filtro Canciones tiene sus items sin hijos. Se coloca como excepcion
		if (patron_ordenar.equals("filtro_canciones") || patron_ordenar.equals("filtro_mis_listas")) {
			
			return false;
			
		}
		
		// Artist and album children can be selected; any other preference value, including the
		// fallback, also returns true here.
		return true;
	}

	

	
}
