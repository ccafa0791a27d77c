/*
 * Shows only sponsor songs (bPatrocinador true) as a plain list of titles. A tap, when
 * Activity_Inicial.appCompleta is set and no export dialog is open, makes those songs the Song
 * playlist starting at the tapped row. It may send an analytics event and show a connection toast,
 * then starts a new Activity_Plantilla and closes the old one. A long press opens a dialog that
 * exports the song to an external "Minidisco" folder through Utilities. Static fields carry the
 * chosen row, title and path from the long press into the dialog callback. The options menu opens
 * Activity_Informacion after recording where it was opened from.
 */
package com.dorvivo.hm003ss;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders.AppViewBuilder;
import com.google.android.gms.analytics.HitBuilders.EventBuilder;
import com.google.android.gms.analytics.Tracker;
import com.dorvivo.hm003ss.AnalyticsClass.TrackerName;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

// Activity creada para la lista de las canciones ofrecidas por patrocinadores
public class Activity_Filtro_Canciones_Patrocinador extends Activity
{	
	private ListView list;
	
	/**
	 * a_song and lista_nombre are filled together, so a row position in the list is also the index
	 * of its song in a_song.
	 */
	private ArrayList<Song> a_song=new ArrayList<Song>();
	private List<String> lista_nombre= new LinkedList<String>();
	
	/**
	 * Row of the last song tapped; it is static, so it outlives this activity instance.
	 */
	public static int ultima_posicion=0;
	
	private boolean clickLargo=false;
	
	private static int indice=0;
	
	/**
	 * Kept so the tap handler can ignore taps while the export dialog is on screen.
	 */
	private AlertDialog alertDialog;

	/**
	 * Static so the dialog's button callback reads the values of the latest long press; posAux is
	 * one-based.
	 */
	private static int posAux;
	private static String tituloAux,rutaAux;
	private Utilities utils;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);				 
		setContentView(R.layout.view_list_songs);	
		Activity_Inicial.className="Activity_Filtro_Canciones_Patrocinador";   // Guarda la activity
		Activity_Inicial.contextoActual=this;   // Guarda el contexto de la activity actual 
		
		// Sends a screen view only when analytics is turned on.
		if(Activity_Inicial.googleAnalytics)
		{
			AnalyticsClass application=(AnalyticsClass) getApplication();
			Tracker tracker=application.getTracker(TrackerName.APP_TRACKER);
			tracker.setScreenName("FiltroCancionesPatrocinador");	
			AppViewBuilder builder=new AppViewBuilder();
			tracker.send(builder.build());		
		}
		
		// Must run before the adapter is built, since the ArrayAdapter shows lista_nombre as it is
		// filled.
		filtroCanciones();
		list = (ListView) findViewById(R.id.lv_list);  // Lista de canciones
		
		// Crea un ArrayAdapter con la lista de canciones
		ArrayAdapter<String> lista_canciones=new ArrayAdapter<String>(this,R.layout.list_item_white,R.id.list_content,lista_nombre);    
		list.setAdapter(lista_canciones);   // Crea la tabla
		
		if(clickLargo==false)
		{
			// Crea una canción a partir de la posición en la lista
			list.setOnItemClickListener(new OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> parent, View view, int pos, long id) 
				{			
					if(Activity_Inicial.appCompleta)
					{
						if(alertDialog==null || !alertDialog.isShowing())
						{
						Song.songsList=a_song;			
						Song.setCurrentSongIndex(pos);	
						
						if(Activity_Inicial.googleAnalytics)
						{
							AnalyticsClass application=(AnalyticsClass) getApplication();
							Tracker tracker=application.getTracker(TrackerName.APP_TRACKER);
							EventBuilder event=new EventBuilder();
							// The position is added to the label, so the fourth row sends "Cancion
							// Pulsada3".
							tracker.send(event.setCategory("Cancion Patrocinador").setAction("Pulsacion").setLabel("Cancion Pulsada"+pos).setValue(1).build());
						}
						
						Song.wasPlaying=true;
						Song.currentDuration=0;			
						SharedPreferences miPreferencia;     		        
						miPreferencia = getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE); 
						// A missing key reads as "sin_marcar", and only the value "marcado" shows
						// the toast.
						String mi_mensaje=miPreferencia.getString("checkBox_internet", "sin_marcar");  // Comprueba si el CheckBox 'internet' ha sido marcado
						if(mi_mensaje.equals("marcado"))
						{
							Toast.makeText(getApplicationContext(),R.string.toast_si_conexion_ajustes_generales, Toast.LENGTH_SHORT).show();
						}	
						Intent intentPlantilla= new Intent(Activity_Filtro_Canciones_Patrocinador.this, Activity_Plantilla.class);
						intentPlantilla.putExtra("reproduce","reproduce");	
						// The new activity is only created after this handler returns, so the
						// preferences written below are still stored before it starts.
						finish();
						startActivity(intentPlantilla);		
						ultima_posicion=pos;						
						SharedPreferences.Editor editor = miPreferencia.edit();                         
					    // Stores "false" where the artist and song filter screens store "true".
					    editor.putString("mis_canciones", "false");
					    editor.putString("reproduce","reproduce");  		    
			    		editor.commit();		    
						// The static field still refers to the old player, since the new one is
						// not created yet, so this closes the old instance.
						Activity_Plantilla.actividad.finish();
						}
					}
				}
			} );  
		}
		
		// The long press returns false, so the view can still deliver a normal tap afterwards. The
		// alertDialog check in the tap handler keeps that tap from starting playback while the
		// dialog is open.
		list.setOnItemLongClickListener(new OnItemLongClickListener() 
		{
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) 		
			{				
				clickLargo=true;   // Indica que hemos pulsado la canción mediante click largo
				if(Activity_Inicial.appCompleta)
				{
					posAux=position;		
					// Converts the zero-based row to one-based, so row 0 is passed to
					// procesoCreacion3 as 1.
					posAux++;
					tituloAux=a_song.get(position).title;	
					rutaAux = Environment.getExternalStorageDirectory().getPath() + "/Minidisco/";	
					
					try	
					{									
						AlertDialog.Builder builder;
						// Cleared first so that, if building the dialog fails, the tap guard sees
						// null and treats it as not showing.
						alertDialog=null;		
						// Uses the context saved in onCreate, which is this activity.
						builder = new AlertDialog.Builder(Activity_Inicial.contextoActual);
						builder.setMessage(R.string.mensajeGuardarCancion)
						.setTitle(R.string.tituloGuardarCancion)				
						.setPositiveButton(R.string.guardadoGuardarCancion, new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int id) 
							{				
								dialog.cancel();				
								try
								{
									// Runs in order: procesoCreacion3 first, then the file is
									// copied from the app cache to the external folder, then the
									// cached ".mp3" copy is deleted.
									Utilities.procesoCreacion3(getApplicationContext(),posAux,tituloAux);	
									Utilities.guardaFicheroEnDirectorio("/data/data/com.dorvivo.hm003ss/cache/"+tituloAux, rutaAux+tituloAux);
									Utilities.eliminaCancionCache(tituloAux+".mp3");
									Toast.makeText(getApplicationContext(), "Export song in "+rutaAux,Toast.LENGTH_SHORT).show();
									Activity_Plantilla.actividad.finish();
									finish();
									startActivity(new Intent(Activity_Filtro_Canciones_Patrocinador.this,Activity_Plantilla.class));
								}	
								catch(Exception e)	
								{
									e.printStackTrace();
									Toast.makeText(getApplicationContext(), "Export failed",Toast.LENGTH_SHORT).show();
								}
							}	
						})	
						.setNegativeButton(R.string.cancelarGuardarCancion, new DialogInterface.OnClickListener() 
						{	
							public void onClick(DialogInterface dialog, int id) 
							{	
								dialog.cancel();	
							}	
						});	
						alertDialog=builder.create();		
						alertDialog.show();		
					}	
					catch(Exception e)	
					{	
						e.printStackTrace();	
					}	
				}
				return false;
			}
		}) ;		
	}
	
	@Override
	public void onBackPressed() 
	{		
		Log.i("onBackPressed","onBackPressed");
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
		Log.i("onUserLeaveHint","CancionesPatrocinador");
		finish();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch(item.getItemId())
		{
			case R.id.about: 				
				finish();
				SharedPreferences miPreferencia;  
			    miPreferencia = getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);      
			    SharedPreferences.Editor editor = miPreferencia.edit();               
			    // Records that the information screen was opened from the song list before
			    // starting it.
			    editor.putString("ubicacion_informacion","lista_canciones");              
			    editor.commit();					
				startActivity(new Intent(this,Activity_Informacion.class));			
				Log.i("Ve a ABOUT","SOBRE");
				return true;
			default: 
				// Other menu items are passed on to the default handling.
				return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Keeps only sponsor songs, adding each song to a_song and its title to lista_nombre at the
	 * same index.
	 */
	private void filtroCanciones()
	{
		TreeClass tree=new TreeClass();
		for(int i=0;i<tree.getListaCanciones().size();i++)
		{
			if(tree.getListaCanciones().get(i).bPatrocinador)
			{
				a_song.add(tree.getListaCanciones().get(i));
				lista_nombre.add(tree.getListaCanciones().get(i).title);
			}
		}
	}
}
