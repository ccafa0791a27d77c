/*
 * Binds each Row to a recycled row_mis_listas view, writing its title and checkbox state on every
 * call.
 */
package com.dorvivo.hm003ss;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

/**
 * Lista de filas de Mis Listas: el titulo de cada fila con una casilla que muestra si esta
 * marcada. El click de la lista (en cada pantalla) cambia la marca y llama a
 * notifyDataSetChanged.
 */
public class MyArrayAdapter extends ArrayAdapter<Row>
{
	private Activity context;
	/**
	 * The same list given to super, so changes to its rows show after notifyDataSetChanged.
	 */
	private List<Row> lista;

	public MyArrayAdapter(Activity context, List<Row> lista)
	{
		super(context, R.layout.row_mis_listas, lista);
		this.context = context;
		this.lista = lista;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A view is inflated only when there is none to recycle; attachToRoot false lets the
		// ListView attach it itself.
		if (convertView == null)
		{
			LayoutInflater inflater = context.getLayoutInflater();
			convertView = inflater.inflate(R.layout.row_mis_listas, parent, false);
		}

		Row row = lista.get(position);

		TextView titulo = (TextView) convertView.findViewById(R.id.tv_row_titulo);
		titulo.setText(row.getTitle());

		CheckBox marca = (CheckBox) convertView.findViewById(R.id.cb_row);
		// Set on every call, because a recycled view still shows the check of the row it held
		// before.
		marca.setChecked(row.isChecked());

		return convertView;
	}
}
