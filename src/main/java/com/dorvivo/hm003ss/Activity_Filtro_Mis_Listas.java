/*
 * Shows the user's saved song lists from the BD_Mis_Listas SQLite database as an expandable list,
 * and lets the user open a list or create a new one. onCreate reads ListaCabSet (list headers) and
 * ListaLinSet (list songs) through actualizaDatos into a TreeMap keyed by list name, and that map
 * feeds the adapter. onStart seeds both tables with one empty row when ListaCabSet is empty.
 * Tapping a list fills the static lRows with its songs and passes the list id, found by
 * dimeIdLista, to Activity_Filtro_Mis_Listas_Mostrar. Creating a list inserts a uniquely named
 * header and opens Activity_Filtro_Mis_Listas_Crear_Editar with the new id.
 */
package com.dorvivo.hm003ss;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class Activity_Filtro_Mis_Listas extends Activity {
	ExpandableListView epView;
	private Button nueva_lista;
	/**
	 * Suffix added to a duplicate list name; it is static, but every creaEntradaTablaListaCabSet
	 * call resets it to 1.
	 */
	private static int aumento_lista=0;
	/**
	 * Shared with the activities started from here: onGroupClick refills it with the chosen list's
	 * songs, each marked checked, before it starts the display activity.
	 */
	public static List<Row> lRows;
	/**
	 * Maps a list name to its song titles; the TreeMap keeps the groups sorted by name.
	 */
	private TreeMap<String,ArrayList<String>> listas_y_canciones = new TreeMap<String,ArrayList<String>>();
	private int id_lista=0;
	private BD_SQlite base_datos;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Utilities.cambiaLocale(this);
		setContentView(R.layout.view_mis_listas);		
		// Publishes this activity as the current one through static fields of Activity_Inicial.
		Activity_Inicial.className = "Activity_Filtro_Mis_Listas";
		Activity_Inicial.contextoActual = this;
		
		// Records under "filtro" that the mis listas filter is active; commit writes it
		// synchronously.
		SharedPreferences settings = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("filtro", "filtro_mis_listas");
		editor.commit();
		lRows = new ArrayList<Row>();
		
		nueva_lista = (Button)this.findViewById(R.id.bt_crear_lista);
		// Lists can be created only when Activity_Inicial.appCompleta is true.
		if (!Activity_Inicial.appCompleta)
			nueva_lista.setEnabled(false);
		nueva_lista.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(Activity_Filtro_Mis_Listas.this);
				alert.setTitle(R.string.dialogo_creacion_nl_titulo);
				alert.setMessage(R.string.dialogo_creacion_nl_mensaje);
				// Set an EditText view to get user input   
				final EditText input = new EditText(Activity_Filtro_Mis_Listas.this);
				alert.setView(input);
				alert.setPositiveButton(R.string.dialogo_creacion_nl_boton_positivo, 
										new DialogInterface.OnClickListener() 
										{ 
											public void onClick(DialogInterface dialog, int whichButton) { 
												String nombre_lista = input.getEditableText().toString();
												// The typed name may be changed to avoid a
												// duplicate; the editor receives the returned id,
												// not the name, under the extra key "nombre_lista".
												id_lista = creaEntradaTablaListaCabSet(Activity_Filtro_Mis_Listas.this.getApplicationContext(), nombre_lista);
												finish();
												Intent intent = new Intent(Activity_Filtro_Mis_Listas.this, Activity_Filtro_Mis_Listas_Crear_Editar.class);
												intent.putExtra("nombre_lista",id_lista);
												intent.putExtra("funcion","nueva");
												startActivity(intent);
												}
										});
				
				alert.setNegativeButton(R.string.dialogo_creacion_nl_boton_negativo, 
										new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int whichButton) {
													dialog.cancel();
												}
				});
				AlertDialog alertDialog = alert.create();
				alertDialog.show();
			}
		});
		
		// The map is loaded once per onCreate and the adapter holds it, so later database changes
		// show only after the activity is created again.
		listas_y_canciones = actualizaDatos(this.getApplicationContext());	 

        
        epView = (ExpandableListView)findViewById(R.id.lv_list_mis_listas);
        final ExpandableListAdapter mAdapter = new MyExpandableListAdapter2(this,listas_y_canciones);
        epView.setAdapter(mAdapter);
        epView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// lRows is cleared and rebuilt from the map entry for the tapped group, so the
				// receiving activity sees only this list's songs.
				lRows.clear();
				String nombre_lista = mAdapter.getGroup(groupPosition).toString();
				ArrayList<String> canciones = listas_y_canciones.get(mAdapter.getGroup(groupPosition));
				for (int i=0; i<canciones.size(); i++)
				{
					Row row = new Row();
					row.setTitle(canciones.get(i));
					row.setChecked(true);
					lRows.add(row);
				}				
				
				// Closes the template activity and this one before opening the list display.
				Activity_Plantilla.actividad.finish();
				finish();
				// Se envia el índice del la lista
				Intent iMuestraLista = new Intent(Activity_Filtro_Mis_Listas.this,Activity_Filtro_Mis_Listas_Mostrar.class);
				iMuestraLista.putExtra("nombre_lista", dimeIdLista(Activity_Filtro_Mis_Listas.this,nombre_lista));								
				startActivity(iMuestraLista);
				// Returning true consumes the click, so the group does not expand or collapse.
				return true;
			}
        });
        
        epView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Returning false leaves child clicks to the default ExpandableListView handling.
				return false;
			}
        });
	}
	
	/**
	 * Inserts a new header row into ListaCabSet and returns the id of the last row read back. A
	 * duplicate name gets a number appended to the current name: if "Rock" is taken it becomes
	 * "Rock1"; if "Rock1" is also taken it becomes "Rock12", then "Rock123", until no row matches.
	 */
	private int creaEntradaTablaListaCabSet(Context context, String nombre_lista)
	{
		int id_tabla = 0;
		aumento_lista = 1;
		base_datos = new BD_SQlite(context, "BD_Mis_Listas", null, 1);
		boolean bMismoNombre = true;
		SQLiteDatabase db = base_datos.getWritableDatabase();
		
		while (bMismoNombre)
		{
			String[] args = new String[] {nombre_lista};
			Cursor c2 = db.rawQuery("SELECT nombre_lista FROM ListaCabSet WHERE nombre_lista=? ",args);
			if (c2.moveToFirst())
			{
				nombre_lista = nombre_lista + aumento_lista;
				aumento_lista++;
				c2.close();
			}
			else
			{
				bMismoNombre = false;
				c2.close();
			}
		}
		
		if (db != null){
			ContentValues nuevoRegistro = new ContentValues();
			nuevoRegistro.put("nombre_lista",nombre_lista);
			db.insert("ListaCabSet", null, nuevoRegistro);
		}
		
		// The id comes from column 0 of the last row of an unordered SELECT, which relies on the
		// newly inserted row being returned last.
		Cursor c = db.rawQuery("SELECT * FROM ListaCabSet", null);
    	if (c.moveToLast())
    	{
    		id_tabla = c.getInt(0);
    	}
    		
    	db.close();
    	c.close();
		return id_tabla;
	}
	
	private TreeMap<String,ArrayList<String>> actualizaDatos(Context context)
	{
		TreeMap<String,ArrayList<String>> listas_y_canciones = new TreeMap<String,ArrayList<String>>();
		base_datos = new BD_SQlite(context, "BD_Mis_Listas", null, 1);
		SQLiteDatabase db = base_datos.getReadableDatabase();
		Cursor c1 = db.rawQuery("SELECT * FROM ListaCabSet", null);
    	Cursor c2 = db.rawQuery("SELECT * FROM ListaLinSet", null);
    	if (c1.isFirst() && c1.isLast()){
    		// No hay datos
    		
    	}
    	else
    	{
    		// moveToFirst followed by moveToNext starts the loop at the second row, so the first
    		// header row is not shown; this is the row that introducePrimerValorListaCabSet writes
    		// as an empty seed.
    		c1.moveToFirst();
    		while (c1.moveToNext())
    		{
    			ArrayList<String> canciones = new ArrayList<String>();
    			Integer id = c1.getInt(0);
    			String nombre_lista = c1.getString(1);
    			
    			if (c2.isFirst() && c2.isLast()){  				
    	    		// No hay canciones
    	    		
    	    	}
    			else
    			{				
    				// c2 is rewound and scanned in full for every header, collecting songs whose
    				// column 1 (the list id) equals the header id; as with c1, the first song row
    				// is skipped.
    				c2.moveToFirst();
        			while (c2.moveToNext())
        			{
        				Integer id_set = c2.getInt(1);
        				String cancion = c2.getString(2);
        				if (id_set.equals(id)) // Si el ID concuerda, añado la canción a esta lista
        				{
        					canciones.add(cancion);
        				}
        			}
    			}
    			// Because the map is keyed by name, two headers with the same name would keep only
    			// the later one's songs; a list with no matching songs still appears, with an
    			// empty song list.
    			listas_y_canciones.put(nombre_lista, canciones);     			
    			
    		}    	
    	}    	
    	c1.close();
    	c2.close();
    	db.close();
		return listas_y_canciones;
	}
	
	/**
	 * Returns the id of the first ListaCabSet row whose name matches exactly, or 0 when none does.
	 */
	private int dimeIdLista(Context context, String szNombreLista)
	{
		base_datos = new BD_SQlite(context, "BD_Mis_Listas", null, 1);
    	SQLiteDatabase db = base_datos.getReadableDatabase();
    	int resultado = 0;
    	String[] args = new String[] {szNombreLista};
    	Cursor c = db.rawQuery("SELECT id FROM ListaCabSet WHERE nombre_lista=? ",args);
    	
    	if (c.moveToFirst())
    	{
    		resultado = c.getInt(0);
    	}
    	
    	db.close();
    	c.close();
    	
    	return resultado;
	}
	
	@Override
	public void onBackPressed() {
		Log.i("onBackPressed_Filtro_Mis_Listas","onBackPressed");
		Activity_Plantilla.actividad.finish();
		finish();
		startActivity(new Intent(this, Activity_Plantilla.class));
		return;
	}
	
	@Override
	public void onUserLeaveHint() {
		super.onUserLeaveHint();
		// El usuario ha salidp de la aplicación, matamos la activity.
		Log.i("onUserLeaveHint","FiltroMisListas");
		// Because the activity finishes when the user leaves, returning to the app does not resume
		// this screen.
		this.finish();	
	}
	
	/**
	 * onStart runs after onCreate, so on a first launch the seed rows are written after the lists
	 * have already been read.
	 */
	@Override
	protected void onStart()
	{		
		super.onStart();
		base_datos = new BD_SQlite(this, "BD_Mis_Listas", null, 1);
		SQLiteDatabase db = base_datos.getReadableDatabase();
		// count(*) always returns one row, so moveToFirst and getInt(0) are valid even on an empty
		// table.
		Cursor c = db.rawQuery("SELECT count(*) FROM ListaCabSet", null);
		c.moveToFirst();
		if ( c.getInt(0) == 0)
		{
			Log.i("BBDD","Tabla ListaCabSet vacia");
			introducePrimerValorListaCabSet(this);			
		}
		else { Log.i("BBDD","Tabla ListaCabSet con datos"); }
		c.close();
		db.close();
	}
	
	/**
	 * Seeds both tables with an empty-named header and one empty song line that points at header
	 * id 1 with orden 1.
	 */
	public void introducePrimerValorListaCabSet(Context context)
	{
		base_datos = new BD_SQlite(context, "BD_Mis_Listas", null, 1);
		SQLiteDatabase db = base_datos.getWritableDatabase();
		
		// TABLA ListaCabSet
		if (db != null){
			ContentValues nuevoRegistro = new ContentValues();
			nuevoRegistro.put("nombre_lista","");
			db.insert("ListaCabSet", null, nuevoRegistro);					
		}
		
		// TABLA ListaLinSet
		if (db != null){
			ContentValues nuevoRegistro = new ContentValues();
			nuevoRegistro.put("ListaCabSet_id",1);										
			nuevoRegistro.put("nombre_cancion","");
			nuevoRegistro.put("orden",1);
			db.insert("ListaLinSet", null, nuevoRegistro);
		}
		
		db.close();	
		
	}

}
