/*
 * Shows the songs of one saved list, held in the static Activity_Filtro_Mis_Listas.lRows, and lets
 * the user tick rows, move the ticked rows one place up or down, edit the list or play it. Every
 * handler reads and writes that shared static list directly, so the order changed here is the
 * order other screens see. Playing matches each row's title against TreeClass's song list, puts
 * the matches into Song.songsList with playback reset, and restarts Activity_Plantilla. Back,
 * Home, Edit and Play all finish this screen.
 */
package com.dorvivo.hm003ss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class Activity_Filtro_Mis_Listas_Mostrar extends Activity{
	
	private Button btReproducir;
	private Button btEditar;
	private Button btSubir;
	private Button btBajar;
	
	private ListView lvListaCanciones;
	MyArrayAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, which is why this and the
		// fullscreen flags come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Runs before setContentView, so the layout is inflated after whatever this call changes.
		Utilities.cambiaLocale(Activity_Filtro_Mis_Listas_Mostrar.this);
		
		setContentView(R.layout.view_mostrar_canciones_lista);
		
		// Records this screen as the current one in static fields of Activity_Inicial that are
		// shared across activities.
		Activity_Inicial.className = "Activity_Filtro_Mis_Listas_Mostrar";
		Activity_Inicial.contextoActual = Activity_Filtro_Mis_Listas_Mostrar.this;
		
			
			
		btReproducir     = (Button)findViewById(R.id.btReproducir);
		btEditar         = (Button)findViewById(R.id.btEditar);
		btSubir          = (Button)findViewById(R.id.btSubir);
		btBajar          = (Button)findViewById(R.id.btBajar);
		
		lvListaCanciones = (ListView)findViewById(R.id.id_lv_canciones_lista);
				
		// The adapter is bound to the list object lRows refers to right now; the move handlers
		// swap in a different list, so they must build a new adapter.
		mAdapter = new MyArrayAdapter(this,Activity_Filtro_Mis_Listas.lRows);
		
		lvListaCanciones.setAdapter( mAdapter );
		lvListaCanciones.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id){
				
				
				// Toggles the row's own checked flag; the rows hold the selection state that the
				// up and down buttons read.
				if( Activity_Filtro_Mis_Listas.lRows.get(position).isChecked() )
					Activity_Filtro_Mis_Listas.lRows.get(position).setChecked( false );
				else
					Activity_Filtro_Mis_Listas.lRows.get(position).setChecked( true );

				mAdapter.notifyDataSetChanged();
			};
		});
		
		btEditar.setOnClickListener(
		new OnClickListener(){
			
			@Override 
	   	    public void onClick(View v) {
				
				// finish() only schedules closing, so the rest of this handler still runs and
				// starts the editor.
				finish();
				
				Intent iEditar = new Intent(Activity_Filtro_Mis_Listas_Mostrar.this,
					  	 Activity_Filtro_Mis_Listas_Crear_Editar.class);
						
				// Passes on the list id this screen was started with; it is 0 when the extra is
				// missing.
				int id_lista = getIntent().getIntExtra("nombre_lista",0);
				
				iEditar.putExtra("nombre_lista",id_lista);
				iEditar.putExtra("funcion", "edita");
					  	
				startActivity(iEditar);
				
				
			}
		});
		
		btReproducir.setOnClickListener(
		new OnClickListener(){
			
			@Override 
	   	    public void onClick(View v) {
				
				// Replaces the global play queue with this list's songs, in list order.
				Song.songsList = creaCancionesMiLista();

				Intent intentPlantilla = new Intent(Activity_Filtro_Mis_Listas_Mostrar.this,
					  	 Activity_Plantilla.class);
				
				// Resets playback to the first song at position 0 so the player starts this list
				// from its beginning.
				Song.setCurrentSongIndex(0);
			  	Song.wasPlaying    = true;
			  	Song.currentDuration = 0;
			  	
				// commit() writes synchronously, so these flags are stored before
				// Activity_Plantilla is started below.
				SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
			  	editor.putString("mis_canciones","true");
			  	editor.putString("reproduce","reproduce");
			  	editor.commit();
			  	
				// Closes the running player screen through its static reference so that the
				// startActivity below opens a new instance with the new queue.
				Activity_Plantilla.actividad.finish();
				
				finish();
			  	
				startActivity(intentPlantilla);
				
			}
		});
		
		btSubir.setOnClickListener(
		new OnClickListener(){

		@Override 
	   	    public void onClick(View v) {
			 
			// Builds the new order in lRowsAux; each iteration adds exactly one row, so before
			// step i it holds i rows and inserting at i-1 is always in range. A checked row with
			// an unchecked row above it is inserted before that row, e.g. [A, B*, C] becomes [B,
			// A, C]; a checked row at the top, or one directly below another checked row, keeps
			// its place.
			int tam = Activity_Filtro_Mis_Listas.lRows.size();
			List<Row> lRowsAux = new ArrayList<Row>();
			Row aux;
			
			for(int i = 0;i < tam;i++){
				
				if(Activity_Filtro_Mis_Listas.lRows.get(i).isChecked()){
					
					if(i == 0){
						
						lRowsAux.add(Activity_Filtro_Mis_Listas.lRows.get(i));
						
					}else{
						
						aux = Activity_Filtro_Mis_Listas.lRows.get(i-1);
						
						if(!aux.isChecked()){
							
							lRowsAux.add((i-1),Activity_Filtro_Mis_Listas.lRows.get(i));
							
						}else{
							
							lRowsAux.add(Activity_Filtro_Mis_Listas.lRows.get(i));
							
						}
					}
					
				}else{
					
					lRowsAux.add(Activity_Filtro_Mis_Listas.lRows.get(i));
					
				}
				
			}
			
			// Empties the old list object before swapping in the new one; the rows are the same
			// objects, only their order changes.
			Activity_Filtro_Mis_Listas.lRows.clear();
			Activity_Filtro_Mis_Listas.lRows = lRowsAux;
			
			// lRows now refers to a different list, so a new adapter is needed; the old one would
			// still point at the emptied list.
			mAdapter = new MyArrayAdapter(Activity_Filtro_Mis_Listas_Mostrar.this,Activity_Filtro_Mis_Listas.lRows);
			
			lvListaCanciones.setAdapter( mAdapter );
			mAdapter.notifyDataSetChanged();
		}});
		
		btBajar.setOnClickListener(
		new OnClickListener(){

		@Override 
	   	    public void onClick(View v) {
			 
			// Each checked row with an unchecked row below it is written after that row, and i
			// then skips the row already placed, e.g. [A*, B, C] becomes [B, A, C]. A checked last
			// row, or one followed by another checked row, is appended in its current position.
			int tam = Activity_Filtro_Mis_Listas.lRows.size();
			List<Row> lRowsAux = new ArrayList<Row>();
			Row aux;
			
			for(int i = 0;i < tam;i++){
				
				if(Activity_Filtro_Mis_Listas.lRows.get(i).isChecked()){
					
					if(i == (tam-1)){
						
						lRowsAux.add(Activity_Filtro_Mis_Listas.lRows.get(i));
						
					}else{
						
						aux = Activity_Filtro_Mis_Listas.lRows.get(i+1);
						
						if(!aux.isChecked()){
							
							// Adding at i and i+1 is plain appending, because lRowsAux holds
							// exactly i rows here; the neighbour goes first, then the checked row.
							lRowsAux.add(i,aux);
							
							lRowsAux.add((i+1),Activity_Filtro_Mis_Listas.lRows.get(i));
							
							// Skips the neighbour, which has already been added.
							i = i + 1;
							
						}else{
							
							lRowsAux.add(Activity_Filtro_Mis_Listas.lRows.get(i));
							
						}
					}
					
				}else{
					
					lRowsAux.add(Activity_Filtro_Mis_Listas.lRows.get(i));
					
				}
				
			}
			
			Activity_Filtro_Mis_Listas.lRows.clear();
			Activity_Filtro_Mis_Listas.lRows = lRowsAux;
			
			mAdapter = new MyArrayAdapter(Activity_Filtro_Mis_Listas_Mostrar.this,Activity_Filtro_Mis_Listas.lRows);
			
			lvListaCanciones.setAdapter( mAdapter );
			mAdapter.notifyDataSetChanged();
		}});
		
	    		
	    		
	}
	
	/**
	 * Builds the play queue in list order: for each row it scans TreeClass's songs for the first
	 * one whose title equals the row's title and adds it. Rows with no matching title are left
	 * out, and setting i to c ends the inner scan after the first match.
	 */
	public ArrayList<Song> creaCancionesMiLista(){
		
		ArrayList<Song > resultado = new ArrayList<Song>();
		TreeClass treeClass = new TreeClass(); 
		int c;
		
		for(int j = 0; j < Activity_Filtro_Mis_Listas.lRows.size();j++){
		
			c = treeClass.getListaCanciones().size();
		
			for(int i = 0; i < c ; i++){
			
				if(treeClass.getListaCanciones().get(i).title.equals(Activity_Filtro_Mis_Listas.lRows.get(j).getTitle())){
			
					resultado.add(treeClass.getListaCanciones().get(i));
					i = c;
				}
			}
		}
		
		return resultado;
	}
	
	/**
	 * Back always opens Activity_Filtro_Mis_Listas after finishing this screen.
	 */
	@Override
	public void onBackPressed() {
		
	    Log.i("onBackPressed","onBackPressed");
		finish();
		Intent intent = new Intent(Activity_Filtro_Mis_Listas_Mostrar.this, Activity_Filtro_Mis_Listas.class);
		startActivity(intent);
		
	}
	
	/**
	 * Finishes this screen when the user leaves it, e.g. via Home, so it does not stay behind.
	 */
	@Override
	public void onUserLeaveHint() {
		
		super.onUserLeaveHint();
		Log.i("onUserLeaveHint","FiltroMisListasMostrar");
		finish();
		
	}
}
