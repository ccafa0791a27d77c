/*
 * Confirmation screen for leaving the app. Choosing yes re-applies the stored locale, pauses and
 * stops the shared media player, and finishes the Activity_Plantilla screen and this one. It also
 * records exit flags in "MisPreferencias", clears every notification, deletes cached song files
 * and stops ServicioMusica. Choosing no or pressing back only closes this screen, and the menu's
 * about item opens Activity_Informacion after recording where it was opened from.
 */
package com.dorvivo.hm003ss;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import java.io.File;
import java.util.Locale;

public class Activity_Salir extends Activity {

	private Button si;
	private Button no;
	NotificationManager mNotificationManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    /* Remove the title bar */
	    requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Stores this screen's name in the static Activity_Inicial.className, which other classes
		// can read.
		Activity_Inicial.className ="Activity_Salir";
		
		// Runs before setContentView, so any change it makes to the resources applies when the
		// layout is inflated.
		Utilities.cambiaLocale(this);
		
	    setContentView(R.layout.view_salir);
	    
	    si = (Button) findViewById(R.id.confirmacion);
	    no = (Button) findViewById(R.id.cancelacion);
	    
	    mNotificationManager =(NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
	    
	    si.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	 
	   		 Resources res = getResources(); 
	   	     DisplayMetrics dm = res.getDisplayMetrics(); 
	   	     Configuration conf = res.getConfiguration(); 
	   	     // The Configuration object returned by getConfiguration is changed in place with the
	   	     // locale code from Activity_Inicial.valorLocale, then pushed back to the Resources
	   	     // with updateConfiguration.
	   	     conf.locale = new Locale(Activity_Inicial.valorLocale); 
	   	     res.updateConfiguration(conf, dm);
	   	     System.out.println("salir locale ->"+ conf.locale.toString());
	   	     
			// Playback is stopped further down in every case; this branch only pauses first when
			// something is playing, and clears Song.wasPlaying.
			if (ServicioMusica.mediaPlayer.isPlaying()) {
				Log.i("onBackPressed", "MusicPlayerService.mediaPlayer.isPlaying()");
				ServicioMusica.mediaPlayer.pause();
				Song.wasPlaying = false;
			} else {
				Log.i("onBackPressed", "!MusicPlayerService.mediaPlayer.isPlaying()");
			}	   	    
	   	     
	   	    
			// Closes the player screen as well as this one.
			Activity_Plantilla.actividad.finish();
			
			// Grabar en las preferencias el salir_onDestroy
			SharedPreferences preferencias = getSharedPreferences ("MisPreferencias", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferencias.edit();
			// Both values are stored as strings, not booleans, so readers must compare against
			// "true" and "otra". commit writes synchronously, so the values are stored before the
			// steps below run.
			editor.putString("salir_onDestroy", "true");
			editor.putString("notificacion", "otra");
			editor.commit();

			// Para quitar la notificacion de la barra
			mNotificationManager.cancelAll();
			
	   	    ServicioMusica.mediaPlayer.stop();
	   	    // finish only schedules the end of this activity; the cache cleanup and stopService
	   	    // below still run within this click.
	   	    finish();
	   	    
			// Limpiar el cache asociado a la aplicacion
			for (int contador = 1; contador < 21; contador++){
			
				// The loop bound 21 is exclusive, so the names are cancion1.mp3 through
				// cancion20.mp3, which is 20 fixed names; files beyond that number are not
				// touched.
				Utilities.eliminaCancionCache("cancion"+ contador +".mp3");
			}
			Utilities.imprimeCache(getApplicationContext());
			// The running service is stopped through the system, which runs its teardown once.
			stopService(new Intent(Activity_Salir.this, ServicioMusica.class));

		}
	    });
	    
	    no.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	finish();
	        	
	        }
	    });	    

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.about: {

			// finish does not end the method: the preference write and startActivity below still
			// run.
			finish();
			
			SharedPreferences preferencias = getSharedPreferences ("MisPreferencias", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferencias.edit();
			// The value "salir" under ubicacion_informacion is committed synchronously, so it is
			// stored before Activity_Informacion is started.
			editor.putString("ubicacion_informacion", "salir");
			editor.commit();
			startActivity(new Intent(this, Activity_Informacion.class));
			Log.i("Ve a ABOUT", "SOBRE");

			return true;
		}

		default:
		
			return super.onOptionsItemSelected(item);
		}
	}


	
	
	// BOTON ATRAS PULSADO
	@Override
	public void onBackPressed() {
		Log.i("onBackPressed", "onBackPressed");
		finish();
	}

	// Borrado recursivo de la cache
	public static boolean deleteDir(File dir) {
	    // Depth first: each child, file or folder, is deleted before its parent. The first failure
	    // returns false at once and leaves the remaining children in place; a plain file skips the
	    // loop and goes straight to delete.
	    if (dir != null && dir.isDirectory()) {
	        String[] children = dir.list();
	        for (int i = 0; i < children.length; i++) {
	            boolean success = deleteDir(new File(dir, children[i]));
	            if (!success) {
	                return false;
	            }
	        }
	    }

	    // The directory is now empty so delete it
	    return dir.delete();
	}



}
