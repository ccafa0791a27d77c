/*
 * Shows artists as the groups of an expandable list and each artist's songs as its children, all
 * taken from a TreeClass built here and given to MyExpandableListAdapter. Group positions index
 * tree.getListaArtistas() and child positions index that artist's song list. Expanding an artist
 * sorts its songs once. When Activity_Inicial.appCompleta is set, tapping a song makes that
 * artist's list the shared Song playlist, starting at the tapped song, and replaces the running
 * Activity_Plantilla with a new one. Back also replaces Activity_Plantilla, and leaving through
 * onUserLeaveHint only finishes this screen.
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

// Activity para seleccionar los diferentes Artistas desde el menu 'Songs List'
public class Activity_Filtro_Artista extends Activity
{
	/**
	 * Built once in onCreate; both listeners index into it, so its order must match what the
	 * adapter shows.
	 */
	private TreeClass tree;
	ExpandableListView epView;
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) 
	 {
		 super.onCreate(savedInstanceState);			 
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);				 
		 setContentView(R.layout.view_filtros);
		 Activity_Inicial.className="Activity_Filtro_Artista";   // Guarda la activity
		 Activity_Inicial.contextoActual=this;   // Guarda el contexto de la activity actual 		 		 
		 SharedPreferences miPreferencia;  
	     miPreferencia = getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);      
	     SharedPreferences.Editor editor = miPreferencia.edit();               
	     // commit() writes synchronously, so "filtro" holds "filtro_artista" before the list is
	     // even built.
	     editor.putString("filtro","filtro_artista");
	     editor.commit();	
	     
	     tree = new TreeClass();	    
	     epView = (ExpandableListView) findViewById(R.id.lv_list_mis_listas);
	     ExpandableListAdapter mAdapter = new MyExpandableListAdapter(this,tree);	
	     epView.setAdapter(mAdapter);
	     
	     epView.setOnGroupClickListener(new OnGroupClickListener() 
	     {
	    	 public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) 
	    	 {
	    		 // Sorting waits until the first expansion, and bListaOrdenada stops it from
	    		 // running again each time the group is opened.
	    		 if(!tree.getListaArtistas().get(groupPosition).bListaOrdenada)
	    		 {
	    			 tree.sortList(tree.getListaArtistas().get(groupPosition).getListaCanciones());
	    			 tree.getListaArtistas().get(groupPosition).bListaOrdenada=true;
	    		 }
	    		 // Returning false lets the view expand or collapse the group as usual.
	    		 return false;
	    	 }
	     });    
	     
	     epView.setOnChildClickListener(new OnChildClickListener()
		 {
			 public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) 
			 {				 
				 if(Activity_Inicial.appCompleta)
				 {			 				
					 // A child can be tapped only once its group is expanded by a click, so the
					 // group listener has normally already sorted this list and childPosition
					 // matches it.
					 Song.songsList=tree.getListaArtistas().get(groupPosition).getListaCanciones();			 				
					 Intent intentPlantilla= new Intent(Activity_Filtro_Artista.this, Activity_Plantilla.class);	 
					 Song.setCurrentSongIndex(childPosition);	 					 
					 Song.wasPlaying=true;	 
					 Song.currentDuration=0;
					 // The old player instance held in the static field is closed before a new one
					 // is started below, so they do not stack.
					 Activity_Plantilla.actividad.finish();
					 SharedPreferences miPreferencia;     		        
				     miPreferencia = getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);        
				     SharedPreferences.Editor editor = miPreferencia.edit();                         
				     editor.putString("mis_canciones", "true");	   		        	
				     editor.putString("reproduce","reproduce");  		         
				     // commit() stores both flags before the new activity is started.
				     editor.commit();		 				 	
				     finish();
				     startActivity(intentPlantilla);	 	
				 }			 
				 // Returns false even when the tap started playback.
				 return false;
			 }
		 });			
	 }
	 
	 @Override
	 public void onBackPressed() 
	 {		
		 Log.i("onBackPressed_Filtro_Artista","onBackPressed");
		 // Back does not return to an earlier screen; it closes the current player and opens a
		 // fresh one.
		 Activity_Plantilla.actividad.finish();
		 finish();					
		 startActivity(new Intent(this,Activity_Plantilla.class));
	 }
	 
	 @Override
	 public void onUserLeaveHint()
	 {
		 super.onUserLeaveHint();
		 Log.i("onUserLeaveHint","FiltroArtista");
		 // Finishing here means this filter screen is not kept when the user leaves through the
		 // home button.
		 finish();
	 }

}
