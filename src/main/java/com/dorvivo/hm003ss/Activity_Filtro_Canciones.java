/*
 * Lists every song as a group of its own in an expandable list built from a TreeClass, with no
 * children in use. When Activity_Inicial.appCompleta is set, tapping a song turns the tree's song
 * list, passed through listaCancionesDispositivoMovil, into the shared Song playlist starting at
 * that position, stores the playback flags and replaces the running Activity_Plantilla.
 * filtroCanciones separately fills two parallel lists with the songs whose bPatrocinador is false.
 * Back always reopens Activity_Plantilla, and onUserLeaveHint just finishes the screen.
 */
package com.dorvivo.hm003ss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

// Activity para seleccionar las diferentes canciones desde el menu 'Songs List'
public class Activity_Filtro_Canciones extends Activity
{
	private ListView list;
	private TreeClass tree;
	/**
	 * Holds titles in the same order as a_song, one per song, so the same index refers to the same
	 * song in both.
	 */
	private List<String> lista_nombre= new LinkedList<String>();
	private ArrayList<Song> a_song=new ArrayList<Song>();
	
	ExpandableListView epView;
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) 
	 {
		 super.onCreate(savedInstanceState);			 
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);				 
		 setContentView(R.layout.view_filtros);
		 Activity_Inicial.className="Activity_Filtro_Canciones";   // Guarda la activity
		 Activity_Inicial.contextoActual=this;   // Guarda el contexto de la activity actual 		 		 
		 SharedPreferences miPreferencia;  
	     miPreferencia = getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);      
	     SharedPreferences.Editor editor = miPreferencia.edit();               
	     // Records that the song filter, not the artist filter, was the last one opened.
	     editor.putString("filtro","filtro_canciones");  	     
	     editor.commit();	
	     
	     // Builds its own TreeClass, separate from the one the adapter uses below.
	     filtroCanciones(); // Crea una lista tipo Song sin las canciones de patrocinadores
	     
	     tree = new TreeClass();	    
	     epView = (ExpandableListView) findViewById(R.id.lv_list_mis_listas);
	     ExpandableListAdapter mAdapter = new MyExpandableListAdapter(this,tree);	
	     epView.setAdapter(mAdapter);	     
	     
	     epView.setOnGroupClickListener(new OnGroupClickListener() 
	     {
	    	 public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) 
	    	 {	    		 	    		
	    		 if(Activity_Inicial.appCompleta)
				 {		    		 				    		    		 		
					 // groupPosition is used as an index into this list, so the adapter's groups
					 // have to follow the same song order.
					 Song.songsList=tree.listaCancionesDispositivoMovil(tree.getListaCanciones());		
					 Intent intentPlantilla= new Intent(Activity_Filtro_Canciones.this, Activity_Plantilla.class);	 
					 Song.setCurrentSongIndex(groupPosition);	
					 Song.wasPlaying=true;
					 Song.currentDuration=0;
					 Activity_Plantilla.actividad.finish();
					 SharedPreferences miPreferencia;     		        
				     miPreferencia = getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);        
				     SharedPreferences.Editor editor = miPreferencia.edit();                         
				     editor.putString("mis_canciones", "true");	   		        	
				     editor.putString("reproduce","reproduce");  		         
				     // commit() makes both values stored before the player starts.
				     editor.commit();
					 finish();
					 startActivity(intentPlantilla);			 	
				 }	    		 
	    		 // Returning true consumes the click, so a group never expands; the songs act as
	    		 // plain rows.
	    		 return true;
	    	 }
	     });    
	     
	     epView.setOnChildClickListener(new OnChildClickListener()
		 {
			 public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) 
			 {				 
				 // Child taps are ignored.
				 return false;
			 }
		 });			
	 }
	 
	 /**
	  * Keeps only songs with bPatrocinador false, adding the song to a_song and its title to
	  * lista_nombre at the same index. Example: with flags false, true, false, items 0 and 2 are
	  * kept and both lists end up with two entries.
	  */
	 private void filtroCanciones()
	 {
		 TreeClass tree_aux=new TreeClass();
		 for(int i=0;i<tree_aux.getListaCanciones().size();i++)
		 {
			 if(tree_aux.getListaCanciones().get(i).bPatrocinador==false)
			 {
				 a_song.add(tree_aux.getListaCanciones().get(i));
				 lista_nombre.add(tree_aux.getListaCanciones().get(i).title);
			 }
		 }
	 }
	 
	 @Override
	 public void onBackPressed() 
	 {		
		 Log.i("onBackPressed_Filtro_Canciones","onBackPressed");
		 // Back closes the current player and opens a new one instead of going to an earlier
		 // screen.
		 Activity_Plantilla.actividad.finish();
		 finish();					
		 startActivity(new Intent(this,Activity_Plantilla.class));
	 }
	 
	 @Override
	 public void onUserLeaveHint()
	 {
		 super.onUserLeaveHint();
		 Log.i("onUserLeaveHint","FiltroCanciones");
		 // Closes this screen when the user leaves through the home button.
		 finish();
	 }

}
