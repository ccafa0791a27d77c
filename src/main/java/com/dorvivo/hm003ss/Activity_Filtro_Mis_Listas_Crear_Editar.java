/*
 * Lets the user tick songs for one stored list and saves the ticked ones into the ListaLinSet
 * table. ordenaLista turns the songs from TreeClass into key/title pairs sorted by title, artist
 * or album, depending on the spinner label held in filtro. The spinner listener and onCreate turn
 * those pairs into Row objects, tick the ones already in rows_añadidas, and show them. The search
 * box narrows the shown rows and taps toggle ticks. The add button copies the ticked rows into
 * rows_añadidas, and the exit button replaces the list's stored songs with rows_añadidas before
 * returning to Activity_Filtro_Mis_Listas.
 */
package com.dorvivo.hm003ss;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Activity_Filtro_Mis_Listas_Crear_Editar extends Activity {
    private Spinner desplegable;
    private Button btSalir;
    private Button btAñadir;

    /**
     * Label of the current spinner choice, compared with the album and artist labels to pick the
     * sort and search key; any other value, including this initial one, means title.
     */
    private String filtro = "filtro";
    /**
     * Set by the spinner listener; onCreate reads it once, right after registering that listener.
     */
    private boolean spPulsado = false;
    private EditText busqueda;
    private ListView lista_canciones;
    private List<String> lista;
    /**
     * Reused list of rows matching the search text; it is cleared at the start of each text
     * change, so the filter never reads from it.
     */
    private List<Row> rows_filtradas = new ArrayList<Row>();
    int textlength = 0;
    MyArrayAdapter mAdapter;
    /**
     * Rows currently shown and indexed by taps: either the full list or rows_filtradas.
     */
    List<Row> rows;
    /**
     * Same list object as rows after each rebuild, so it keeps the full, unfiltered list while
     * rows points at a filtered one.
     */
    List<Row> rows_auxiliar;
    /**
     * Rows chosen for saving; in edit mode it is the same list object as
     * Activity_Filtro_Mis_Listas.lRows, so clearing or filling it changes that list too.
     */
    List<Row> rows_añadidas;
    /**
     * Key/title pairs from ordenaLista, sorted by key.
     */
    private ArrayList<ArrayList<String>> lOrdenadaFiltros =new ArrayList< ArrayList<String>>();
    private BD_SQlite base_datos;


    /** Called when the activity is first created. */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView or Android throws; together with
        // the flag below it gives a full-screen window with no title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Utilities.cambiaLocale(this);

        setContentView(R.layout.view_file_explorer_con_filtros);
        // Keeps the soft keyboard hidden when the screen opens, even though it has a search box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //marco que activity se ha iniciado
        Activity_Inicial.className="Activity_Filtro_Mis_Listas_Crear_Editar";
        Activity_Inicial.contextoActual=this;

        // Id of the list being filled, sent under the key nombre_lista, or 0 if absent; the exit
        // button uses it both to delete and to insert.
        final int id_lista =getIntent().getIntExtra("nombre_lista", 0);
        final String szInfoIntent = getIntent().getStringExtra("funcion");


        desplegable = (Spinner) findViewById(R.id.spFiltro);

        btSalir = (Button) findViewById(R.id.btSalir);
        btAñadir = (Button) findViewById(R.id.btAnadir);
        busqueda = (EditText) this.findViewById(R.id.et_busqueda);

        lista_canciones = (ListView) findViewById(R.id.list_view_canciones_filtradas);

        lista = new ArrayList<String>();

        lista.add(getString(R.string.spFiltro));
        lista.add(getString(R.string.spTitulo));
        lista.add(getString(R.string.spArtista));
        lista.add(getString(R.string.spAlbum));

        ArrayAdapter<String> adaptador = new ArrayAdapter<String>(this,R.layout.spinner_item,lista);
        adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        rows_añadidas = new ArrayList<Row>();

        // In edit mode the rows start from the songs handed over by Activity_Filtro_Mis_Listas, so
        // they show as ticked; otherwise the selection starts empty.
        if (szInfoIntent.equals("edita")) rows_añadidas=Activity_Filtro_Mis_Listas.lRows;


        desplegable.setAdapter(adaptador);

        // Each spinner choice rebuilds the rows from new Row objects, so ticks not yet copied with
        // the add button are lost, and any search text is not reapplied.
        desplegable.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int position, long id) {

                filtro = adapterView.getItemAtPosition(position).toString();

                spPulsado = true;

                lOrdenadaFiltros.clear();
                // ordenaLista reads filtro, so it must run after filtro is updated above.
                lOrdenadaFiltros=ordenaLista();
                rows = new ArrayList<Row>();
                rows_auxiliar = new ArrayList<Row>();

                for (int j = 0; j < lOrdenadaFiltros.size(); j++) {

                    Row row = new Row();

                    // Pair slot 0 is the sort key and slot 1 the title; for album and artist the
                    // key is also stored on the row so the search can match it.
                    if (filtro.equals(getString(R.string.spAlbum))){
                        row.setTitle(lOrdenadaFiltros.get(j).get(1));
                        row.setAlbum(lOrdenadaFiltros.get(j).get(0));
                    }
                    else if(filtro.equals(getString(R.string.spArtista))){
                        row.setTitle(lOrdenadaFiltros.get(j).get(1));
                        row.setArtista(lOrdenadaFiltros.get(j).get(0));
                    }

                    else row.setTitle(lOrdenadaFiltros.get(j).get(1));

                    rows.add(row);
                }

                if (!rows_añadidas.isEmpty()){
                    for (int k=0;k<rows_añadidas.size();k++){
                        for (int e=0;e<rows.size();e++){
                            // Ticks only the first row whose title equals a selected title; with
                            // two songs both titled A, only the first is ticked.
                            if (rows_añadidas.get(k).getTitle().equals(rows.get(e).getTitle())){
                                rows.get(e).setChecked(true);
                                break;
                            }
                        }
                    }
                }

                // Same object, not a copy: rows_auxiliar keeps this full list for the search
                // filter.
                rows_auxiliar=rows;

                mAdapter = new MyArrayAdapter(Activity_Filtro_Mis_Listas_Crear_Editar.this,
                        rows);
                lista_canciones.setAdapter(mAdapter);

                mAdapter.notifyDataSetChanged();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The spinner listener has not run yet at this point in onCreate, so this builds the first
        // list with filtro at its initial value, using the same steps as the listener.
        if (spPulsado == false) {

            lOrdenadaFiltros.clear();
            lOrdenadaFiltros=ordenaLista();
            rows = new ArrayList<Row>();
            rows_auxiliar = new ArrayList<Row>();

            for (int i = 0; i < lOrdenadaFiltros.size(); i++) {

                Row row = new Row();

                if (filtro.equals(getString(R.string.spAlbum))){
                    row.setTitle(lOrdenadaFiltros.get(i).get(1));
                    row.setAlbum(lOrdenadaFiltros.get(i).get(0));
                }
                else if(filtro.equals(getString(R.string.spArtista))){
                    row.setTitle(lOrdenadaFiltros.get(i).get(1));
                    row.setArtista(lOrdenadaFiltros.get(i).get(0));
                }
                else row.setTitle(lOrdenadaFiltros.get(i).get(1));

                rows.add(row);

            }

            if (!rows_añadidas.isEmpty()){
                for (int k=0;k<rows_añadidas.size();k++){
                    for (int e=0;e<rows.size();e++){
                        if (rows_añadidas.get(k).getTitle().equals(rows.get(e).getTitle())){
                            rows.get(e).setChecked(true);
                            break;
                        }
                    }
                }
            }

            rows_auxiliar=rows;
        }

        mAdapter = new MyArrayAdapter(Activity_Filtro_Mis_Listas_Crear_Editar.this,
                rows);
        lista_canciones.setAdapter(mAdapter);

        // Toggles the tapped row in whatever list is shown; filtered rows are the same Row objects
        // as in rows_auxiliar, so a tick survives clearing the search.
        lista_canciones.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {

                if (rows.get(position).isChecked() == true) rows.get(position).setChecked(false);

                else rows.get(position).setChecked(true);

                mAdapter.notifyDataSetChanged();

            }
        });

        busqueda.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                textlength = busqueda.getText().length();
                rows_filtradas.clear();

                // Always filters from the full list, so deleting characters widens the result
                // again.
                rows = rows_auxiliar;

                for (int i = 0; i < rows.size(); i++) {

                    if (filtro.equals(getString(R.string.spAlbum))){
                        // Fields shorter than the query cannot contain it and are skipped: query
                        // rock (4 chars) skips album Oz (2). Matching is a lower-cased substring
                        // test.
                        if (textlength <= rows.get(i).getAlbum().length()) {
                            if (rows
                                    .get(i)
                                    .getAlbum()
                                    .toLowerCase()
                                    .contains(
                                            busqueda.getText()
                                                    .toString()
                                                    .toLowerCase()))
                                rows_filtradas.add(rows.get(i));
                        }
                    }
                    else if(filtro.equals(getString(R.string.spArtista))){
                        if (textlength <= rows.get(i).getArtista().length()) {
                            if (rows
                                    .get(i)
                                    .getArtista()
                                    .toLowerCase()
                                    .contains(
                                            busqueda.getText()
                                                    .toString()
                                                    .toLowerCase()))
                                rows_filtradas.add(rows.get(i));
                        }
                    }

                    else {
                        if (textlength <= rows.get(i).getTitle().length()) {
                            if (rows
                                    .get(i)
                                    .getTitle()
                                    .toLowerCase()
                                    .contains(
                                            busqueda.getText()
                                                    .toString()
                                                    .toLowerCase()))
                                rows_filtradas.add(rows.get(i));

                        }
                    }

                }

                // With an empty query every row matches, the lists compare equal element by
                // element, and rows stays the full list. Otherwise rows becomes rows_filtradas,
                // which the next keystroke clears only after rows has been reset.
                if (!rows_filtradas.equals(rows)) rows = rows_filtradas;

                // A new adapter is set on every keystroke, so the list view always shows the
                // current rows object.
                mAdapter = new MyArrayAdapter(Activity_Filtro_Mis_Listas_Crear_Editar.this,
                        rows);
                lista_canciones.setAdapter(mAdapter);

                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });


        btAñadir.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Clearing the box fires onTextChanged with an empty query, which makes rows the
                // full list, so the loop below collects every ticked row, not only the filtered
                // ones. Restoring the text then re-filters and puts the cursor at the end.
                String texto = busqueda.getText().toString();
                busqueda.setText("");

                // Replaces the whole selection in the current sort order, which becomes the saved
                // orden; in edit mode this also empties Activity_Filtro_Mis_Listas.lRows.
                rows_añadidas.clear();
                System.out.println("Canciones que ha marcado");
                for(int i=0;i<rows.size();i++) {
                    if (rows.get(i).isChecked()) {
                        rows_añadidas.add(rows.get(i));
                    }
                }

                busqueda.setText(texto);
                busqueda.setSelection(busqueda.getText().length());
            }

        });

        // Saves only rows_añadidas as last set by the add button; ticks made after the last press
        // are not written.
        btSalir.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                base_datos = new BD_SQlite(Activity_Filtro_Mis_Listas_Crear_Editar.this,"BD_Mis_Listas", null, 1);
                SQLiteDatabase db = base_datos.getWritableDatabase();

                //Borramos las canciones de la lista que vamos a editar
                String[] args = new String[] { Integer.toString(id_lista) };
                // Existing lines are deleted only if the query finds any, then fresh lines are
                // inserted, so the stored list becomes exactly rows_añadidas; an empty selection
                // leaves the list with no lines.
                Cursor c = db.rawQuery("SELECT * FROM ListaLinSet WHERE ListaCabSet_id=?", args);
                if(c.moveToFirst()) {
                    db.execSQL("DELETE FROM ListaLinSet WHERE ListaCabSet_id=?", args);
                }
                c.close();

                for(int j=0;j<rows_añadidas.size();j++) {
                    //Añadir cada una de las canciones que se hayan marcado
                    if(db != null) {
                        // Insertamos datos en la tabla ListaLinSet
                        ContentValues nuevoRegistro = new ContentValues();
                        nuevoRegistro.put("ListaCabSet_id",id_lista);
                        nuevoRegistro.put("nombre_cancion",rows_añadidas.get(j).getTitle());
                        // orden counts from 0 in rows_añadidas order, so three songs get 0, 1 and
                        // 2.
                        nuevoRegistro.put("orden",j);
                        db.insert("ListaLinSet", null, nuevoRegistro);
                    }
                }

                db.close();

                finish();

                // The list screen is started anew after finishing, so it reloads and shows the
                // saved songs.
                Intent i = new Intent(Activity_Filtro_Mis_Listas_Crear_Editar.this, Activity_Filtro_Mis_Listas.class);
                startActivity(i);

            }

        });

    }

    //Al pulsar atrás se cierra esta activity y se vuelve a Mis Listas
    @Override
    public void onBackPressed() {
        // Does not call super; closes this screen and opens Activity_Filtro_Mis_Listas without
        // writing to the database, so unsaved ticks are dropped.
        Log.i("onBackPressed", "onBackPressed");
        finish();

        Intent i = new Intent(this, Activity_Filtro_Mis_Listas.class);
        startActivity(i);

    }

    //Se gestiona el botón de la pantalla home
    @Override
    public void onUserLeaveHint() {
        // Runs when the user sends the app to the background, as with the home button, and closes
        // this activity so it is not resumed later.
        super.onUserLeaveHint();
        Log.i("onUserLeaveHint", "FiltroMisListasCrearEditar");
        finish();
    }

    /**
     * Builds one [key, title] pair per TreeClass song, with key album, artist or title per filtro,
     * and sorts by key with String.compareTo. That order is case sensitive, so Zeta sorts before
     * abba. Collections.sort is stable, so songs sharing a key keep TreeClass order.
     */
    public ArrayList<ArrayList<String>> ordenaLista() {
        ArrayList<ArrayList<String>> lFiltrada = new ArrayList<ArrayList<String>>();
        TreeClass tree = new TreeClass();

        if (filtro.equals(getString(R.string.spAlbum))) {

            for (int i = 0; i < tree.getListaCanciones().size(); i++) {
                ArrayList<String> l = new ArrayList<String>();

                l.add(tree.getListaCanciones().get(i).album);
                l.add(tree.getListaCanciones().get(i).title);

                lFiltrada.add(l);
            }

            Collections.sort(lFiltrada, new Comparator<ArrayList<String>>() {
                @Override
                public int compare(ArrayList<String> one, ArrayList<String> two) {
                    return one.get(0).compareTo(two.get(0));
                }
            });
        } else if (filtro.equals(getString(R.string.spArtista))) {

            for (int i = 0; i < tree.getListaCanciones().size(); i++) {
                ArrayList<String> l = new ArrayList<String>();

                l.add(tree.getListaCanciones().get(i).artista);
                l.add(tree.getListaCanciones().get(i).title);

                lFiltrada.add(l);
            }

            Collections.sort(lFiltrada, new Comparator<ArrayList<String>>() {
                @Override
                public int compare(ArrayList<String> one, ArrayList<String> two) {
                    return one.get(0).compareTo(two.get(0));
                }
            });

        } else {

            for (int i = 0; i < tree.getListaCanciones().size(); i++) {
                ArrayList<String> l = new ArrayList<String>();

                // The title fills both slots so callers can read slot 1 as the title whatever the
                // filter.
                l.add(tree.getListaCanciones().get(i).title);
                l.add(tree.getListaCanciones().get(i).title);

                lFiltrada.add(l);
            }

            Collections.sort(lFiltrada, new Comparator<ArrayList<String>>() {
                @Override
                public int compare(ArrayList<String> one, ArrayList<String> two) {
                    return one.get(0).compareTo(two.get(0));
                }
            });

        }
        return lFiltrada;
    }
}
