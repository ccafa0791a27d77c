/*
 * Shows a static information layout and, on Back, returns to the screen recorded in the
 * "ubicacion_informacion" preference; Activity_Idioma, for instance, writes "idiomas" there before
 * starting it. Each known value maps to one activity class, and any other value opens nothing.
 */
package com.dorvivo.hm003ss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public class Activity_Informacion extends Activity {
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		Utilities.cambiaLocale(Activity_Informacion.this);
		
		setContentView(R.layout.view_informacion);
		
	}
	
	@Override
	public void onBackPressed() {
		
	    Log.i("onBackPressed","onBackPressed");
					
   		// finish() only marks the screen to close, so the lookup and startActivity below still
   		// run.
   		finish();

   		SharedPreferences preferencias_ubicacion = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		
		// A missing key reads as "false", which matches no branch, so Back then only closes this
		// screen without opening another; the same holds for any unlisted value.
		String ubicacion_informacion = preferencias_ubicacion.getString("ubicacion_informacion", "false");
		
		if(ubicacion_informacion.equals("ajustes_generales")){
			
   			startActivity(new Intent(Activity_Informacion.this,Activity_Ajustes_Generales.class));
   			  			
	   	}else if(ubicacion_informacion.equals("idiomas")){
	   		
	   			startActivity(new Intent(Activity_Informacion.this,Activity_Idioma.class));
	   			
	   	}else if(ubicacion_informacion.equals("lista_canciones")){
	   			
	   			// "lista_canciones", "lista_canciones_multimedia" and "preferencia" all lead to
	   			// Activity_Pestana.
	   			startActivity(new Intent(Activity_Informacion.this,Activity_Pestana.class));
	  			
	   	}else if(ubicacion_informacion.equals("lista_canciones_multimedia")){
	   		
	   			startActivity(new Intent(Activity_Informacion.this,Activity_Pestana.class));
	   			
	   	}else if(ubicacion_informacion.equals("multimedia")){
	   		
	   			startActivity(new Intent(Activity_Informacion.this,Activity_Multimedia.class));
	   			
	   	}else if(ubicacion_informacion.equals("plantilla")){
	   			
	   			startActivity(new Intent(Activity_Informacion.this,Activity_Plantilla.class));
	   			
	   	}else if(ubicacion_informacion.equals("salir")){
	   			
	   			startActivity(new Intent(Activity_Informacion.this,Activity_Salir.class));
	  			
	   	}else if(ubicacion_informacion.equals("preferencia")){
	   		
	   			startActivity(new Intent(Activity_Informacion.this,Activity_Pestana.class));
	   			
	   	}else if(ubicacion_informacion.equals("mas_app")){
	   		
	   			startActivity(new Intent(Activity_Informacion.this,Activity_Mas_App.class));
           
			}
	}
}
