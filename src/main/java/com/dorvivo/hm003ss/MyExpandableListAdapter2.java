/*
 * Shows a TreeMap of list names to song names as expandable groups. The constructor copies the
 * keys once, in the map's ascending order, so group positions index that copy. Each group's
 * children are fetched from the map by its key on every call, so later changes to a key's song
 * list show, but keys added to the map afterwards do not.
 */
package com.dorvivo.hm003ss;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Lista expandible de Mis Listas: cada grupo es una lista (las claves del mapa, en su orden) y sus
 * hijos los nombres de sus canciones.
 */
public class MyExpandableListAdapter2 extends BaseExpandableListAdapter {

	private Activity context;
	private ArrayList<String> listas;
	private TreeMap<String,ArrayList<String>> listas_y_canciones;

	public MyExpandableListAdapter2 (Activity context, TreeMap<String,ArrayList<String>> listas_y_canciones) {

		this.context = context;
		this.listas_y_canciones = listas_y_canciones;
		// Snapshot of the keys: group position n always means the n-th key in ascending order at
		// construction.
		this.listas = new ArrayList<String>(listas_y_canciones.keySet());
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		// Finds the song list through the group's key, then the child by index.
		return this.listas_y_canciones.get(this.listas.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		// Ids are plain positions, not tied to the data, which is why hasStableIds returns false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		final String childText = (String) getChild(groupPosition, childPosition);

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent, so the layout root's layout parameters are not applied.
			convertView = inflater.inflate(R.layout.list_item, null);
		}

		TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);

		txtListChild.setText(childText);
		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {

		return this.listas.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@Override
	public int getGroupCount() {

		return this.listas.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		return this.listas_y_canciones.get(this.listas.get(groupPosition)).size();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		final String headerTitle = (String) getGroup(groupPosition);

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_group, null);
		}

		TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
		lblListHeader.setText(headerTitle);

		// Numero de canciones, con las mismas palabras que MyExpandableListAdapter para "filtro_mis_listas"
		int numeroHijos = this.getChildrenCount(groupPosition);
		String texto = "";

		// Example: 0 gives "0 canción", 1 gives "1 canción", 3 gives "3 canciones"; the words are
		// fixed in Spanish, not read from resources.
		if (numeroHijos != 0 && numeroHijos != 1){
			texto = " canciones";
		} else {texto = " canción";}

		TextView lblListHeaderNumSong = (TextView) convertView.findViewById(R.id.lblListHeaderNumSong);
		lblListHeaderNumSong.setText(numeroHijos + texto);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		// Como MyExpandableListAdapter con "filtro_mis_listas": los hijos no se seleccionan
		return false;
	}
}
