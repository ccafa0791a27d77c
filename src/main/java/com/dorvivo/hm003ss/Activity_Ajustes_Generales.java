package com.dorvivo.hm003ss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Settings screen. Each checkbox mirrors a string preference in "MisPreferencias", stored as
 * "marcado" or "sin_marcar". The screen and advertising values are written straight into static
 * fields of Activity_Plantilla rather than into preferences.
 */
public class Activity_Ajustes_Generales extends Activity{

	private Button comprueba_conexion;
	private Button wifi;
	private Button red_datos;
	
	private CheckBox checkBox_internet;
	private CheckBox checkBox_streaming;
	private CheckBox checkBox_maxima_funcionalidad;
	private CheckBox checkBox_pantalla_bloqueada;
	
	private EditText atenuacion_porcentaje;
	private EditText tiempo_segundos;
	private Button bt_aceptar_pantalla;
	
	private EditText canciones_para_publicidad;
	private EditText tiempo_paso_imagen_publicidad;
	private Button bt_aceptar_cambios_publicidad;
	
	private Utilities utils;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to run before setContentView, because Android rejects a window feature request
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Utilities.cambiaLocale(this);
		setContentView(R.layout.view_ajustes_generales);
		
        comprueba_conexion = 		(Button) findViewById(R.id.comprueba_internet);
        wifi = 						(Button) findViewById(R.id.wifi);
        red_datos = 				(Button) findViewById(R.id.red_datos);
        checkBox_internet = 		(CheckBox) findViewById(R.id.checkBox_internet);
        checkBox_streaming = 		(CheckBox) findViewById(R.id.checkBox_streaming);
        checkBox_maxima_funcionalidad = (CheckBox) findViewById(R.id.checkBox_maxima_funcionalidad);
        checkBox_pantalla_bloqueada = (CheckBox) findViewById(R.id.checkBox_reproducir_con_pantalla_bloqueada);
        atenuacion_porcentaje = 	(EditText) findViewById(R.id.atenuacion_porcentaje);
        tiempo_segundos = 			(EditText) findViewById(R.id.tiempo_segundos);
        bt_aceptar_pantalla = 		(Button) findViewById(R.id.bt_aceptar_pantalla);
        
        canciones_para_publicidad = (EditText) findViewById(R.id.cancion_para_que_suene_publicidad);
    	tiempo_paso_imagen_publicidad = (EditText) findViewById(R.id.tiempo_cambio_imagenes_publicidad);
    	bt_aceptar_cambios_publicidad = (Button) findViewById(R.id.bt_aceptar_cambios_publicidad);
        
        
        utils = new Utilities(getApplicationContext());

		//Instanciamos las preferencias compartidas
		SharedPreferences prefs = getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);
		
        //Comprovamos con que valores se quedo el CheckBox la última vez que cerramos la aplicación
		if(prefs.getString("checkBox_internet", "sin_marcar").equals("marcado"))//Si el último valor guardado es marcado, marcamos el CheckBox
			checkBox_internet.setChecked(true);
		else
			checkBox_internet.setChecked(false);//Si no, lo desactivamos
		
		//Detectamos si se ha hecho click en el CheckBox
		checkBox_internet.setOnClickListener(new OnClickListener() {
			// By the time onClick runs the checkbox has already toggled, so isChecked() returns
			// the new state that should be saved.
			public void onClick(View v) {
				SharedPreferences prefs = getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);
				if(checkBox_internet.isChecked())//Comprobamos si está marcado
				{
					 SharedPreferences.Editor editor = prefs.edit();
					 editor.putString("checkBox_internet", "marcado");
					 // commit writes synchronously on the UI thread. Its boolean result is
					 // ignored, so a failed write goes unnoticed.
					 editor.commit();
				}
				else
				{
					 SharedPreferences.Editor editor = prefs.edit();
					 editor.putString("checkBox_internet", "sin_marcar");
					 editor.commit();
				}
			}
		});
		
		
        //Comprovamos con que valores se quedo el CheckBox la última vez que cerramos la aplicación
		if(prefs.getString("checkBox_funcionalidad_total", "sin_marcar").equals("marcado"))//Si el último valor guardado es marcado, marcamos el CheckBox
			checkBox_maxima_funcionalidad.setChecked(true);
		else
			checkBox_maxima_funcionalidad.setChecked(false);//Si no, lo desactivamos
		
		//Detectamos si se ha hecho click en el CheckBox
		checkBox_maxima_funcionalidad.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				//Instanciamos las preferencias compartidas
				SharedPreferences prefs = getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);
				
				if(checkBox_maxima_funcionalidad.isChecked())//Comprobamos si está marcado
				{
					 SharedPreferences.Editor editor = prefs.edit();
					 editor.putString("checkBox_funcionalidad_total", "marcado");
					 editor.commit();
				}
				else
				{
					 SharedPreferences.Editor editor = prefs.edit();
					 editor.putString("checkBox_funcionalidad_total", "sin_marcar");
					 editor.commit();
				}
			}
		});
	
		
        //Comprovamos con que valores se quedo el CheckBox la última vez que cerramos la aplicación
		if(prefs.getString("checkBox_streaming", "sin_marcar").equals("marcado"))//Si el último valor guardado es marcado, marcamos el CheckBox
			checkBox_streaming.setChecked(true);
		else
			checkBox_streaming.setChecked(false);//Si no, lo desactivamos
		
		
		checkBox_streaming.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				//Instanciamos las preferencias compartidas
				SharedPreferences prefs = getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);
				
				if(checkBox_streaming.isChecked())//Comprobamos si está marcado
				{
					 SharedPreferences.Editor editor = prefs.edit();
					 editor.putString("checkBox_streaming", "marcado");
					 editor.commit();
					 Toast.makeText(getApplicationContext(), R.string.toast_reproduce_streaming, Toast.LENGTH_SHORT).show();
				}
				else
				{
					 SharedPreferences.Editor editor = prefs.edit();
					 editor.putString("checkBox_streaming", "sin_marcar");
					 editor.commit();
					 Toast.makeText(getApplicationContext(), R.string.toast_no_reproduce_streaming, Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
		
		
		
        //Comprovamos con que valores se quedo el CheckBox la última vez que cerramos la aplicación
		if(prefs.getString("checkBox_pantalla_bloqueada", "sin_marcar").equals("marcado"))//Si el último valor guardado es marcado, marcamos el CheckBox
			checkBox_pantalla_bloqueada.setChecked(true);
		else
			checkBox_pantalla_bloqueada.setChecked(false);//Si no, lo desactivamos
		
		
		checkBox_pantalla_bloqueada.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				//Instanciamos las preferencias compartidas
				SharedPreferences prefs = getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);
				
				if(checkBox_pantalla_bloqueada.isChecked())//Comprobamos si está marcado
				{
					 SharedPreferences.Editor editor = prefs.edit();
					 editor.putString("checkBox_pantalla_bloqueada", "marcado");
					 editor.commit();
					 Toast.makeText(getApplicationContext(), R.string.toast_permiso_bloqueo, Toast.LENGTH_SHORT).show();
				}
				else
				{
					 SharedPreferences.Editor editor = prefs.edit();
					 editor.putString("checkBox_pantalla_bloqueada", "sin_marcar");
					 editor.commit();
					 Toast.makeText(getApplicationContext(), R.string.toast_no_permiso_bloqueo, Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		

		
		comprueba_conexion.setOnClickListener(new OnClickListener() {
        	
			public void onClick(View v) {
				
				// This only reports the current state; nothing is stored.
				if(!utils.isOnline())
					Toast.makeText(getApplicationContext(),R.string.toast_no_conexion_ajustes_generales,Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(getApplicationContext(),R.string.toast_si_conexion_ajustes_generales,Toast.LENGTH_SHORT).show();
				
			}
        });
		
		
		wifi.setOnClickListener(new OnClickListener() {
        	
			public void onClick(View v) {				
				//Instanciamos las preferencias compartidas
				SharedPreferences prefs = getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);
				
				//Le definimos los valor que le vamos a poner a las preferencias
	    		SharedPreferences.Editor editor = prefs.edit();
				// onRestart reads this flag. If the user comes back from the system settings with
				// a connection, the app jumps straight to Activity_Plantilla.
				editor.putString("activo_internet", "true");
				
				//Guardamos los todos los valores anteriores en el PrefConfig
				editor.commit();
				
				//Activamos el intent que nos lleva a los ajustes del wifi
				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));		
			}
			
        });
		
		red_datos.setOnClickListener(new OnClickListener() {
        	
			public void onClick(View v) {
				//Instanciamos las preferencias compartidas
				SharedPreferences prefs = getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);
				
				//Le definimos los valor que le vamos a poner a las preferencias
	    		SharedPreferences.Editor editor = prefs.edit();
				editor.putString("activo_internet", "true");
				
				//Guardamos los todos los valores encima
				editor.commit();
				
				//Activamos el intent que nos lleva a los ajustes de los datos móviles
				startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));		
			}
			
        });
		
		//Indicamos el valor actual del porcentaje atenuante de la pantalla
	    atenuacion_porcentaje.setHint(""+(int)(Activity_Plantilla.brightness*1000));
	    //Indicamos el valor actual del tiempo para que se apague la pantalla
	    tiempo_segundos.setHint(""+(Activity_Plantilla.Time_delay/1000));
	    
        //Al pulsar el botón hacemos lo uqe tenemos que hacer
        bt_aceptar_pantalla.setOnClickListener(new OnClickListener() 
        {
            public void onClick(View v) 
            {
            	//si las casillas no estan vacias
               if(!atenuacion_porcentaje.getText().toString().isEmpty() && !tiempo_segundos.getText().toString().isEmpty())
                {
	            	// Text that is not a whole number within int range keeps the screen open and
	            	// shows the same warning as a value out of range.
	            	int numero_introducido;
	                int time_introducido;
	                try
	                {
	                	numero_introducido = Integer.parseInt(atenuacion_porcentaje.getText().toString());
	                	time_introducido = Integer.parseInt(tiempo_segundos.getText().toString());
	                }
	                catch (NumberFormatException e)
	                {
	                	Toast.makeText(Activity_Ajustes_Generales.this,R.string.toast_bt_comprobar_valores_pantalla,Toast.LENGTH_SHORT).show();
	                	return;
	                }
	
	                // Accepted values are brightness 0 to 1000 and a time of 0 or more whose
	                // milliseconds fit in an int. Anything else keeps the screen open and shows a
	                // warning.
	                if(numero_introducido < 0 || numero_introducido > 1000 || time_introducido < 0 || time_introducido > Integer.MAX_VALUE / 1000)
	                	Toast.makeText(Activity_Ajustes_Generales.this,R.string.toast_bt_comprobar_valores_pantalla,Toast.LENGTH_SHORT).show();
	                else
	                {
	                	// The 1000f keeps this a float division, so 250 becomes 0.25. Integer
	                	// division would give 0.
	                	Activity_Plantilla.brightness = numero_introducido/1000f;
	                	// Seconds are converted to milliseconds, e.g. 30 becomes 30000.
	                	Activity_Plantilla.Time_delay = time_introducido * 1000;
	                	finish();
	                }
               }
               else
               {
            	   Log.i("Valores vacios", "valores vacios");
            	   finish();
               }
            }
        });
        
        //**********************************************PUBLICIDAD******************************************************************

        //Indicamos el valor actual de canciones para que suene la pubilcacion
        canciones_para_publicidad.setHint("0");
        // Because the field is prefilled, the non-empty check on accept always passes for it, and
        // its text is never parsed.
        canciones_para_publicidad.setText("No funciona");

	    //Indicamos el valor actual del tiempo para que cambie las imagenes publicitarias
        tiempo_paso_imagen_publicidad.setHint(""+Activity_Plantilla.Time_cambio_imagen/1000);
	    
        //Al pulsar el botón hacemos lo uqe tenemos que hacer
        bt_aceptar_cambios_publicidad.setOnClickListener(new OnClickListener() 
        {
            public void onClick(View v) 
            {
            	//si las casillas no estan vacias
               if(!tiempo_paso_imagen_publicidad.getText().toString().isEmpty() && !canciones_para_publicidad.getText().toString().isEmpty())
                {
	            	int paso_publicidad;
	                try
	                {
	                	paso_publicidad = Integer.parseInt(tiempo_paso_imagen_publicidad.getText().toString());
	                }
	                catch (NumberFormatException e)
	                {
	                	Toast.makeText(Activity_Ajustes_Generales.this,R.string.toast_bt_comprobar_valores_pantalla,Toast.LENGTH_SHORT).show();
	                	return;
	                }
	
	                // The milliseconds must fit in an int.
	                if(paso_publicidad < 0 || paso_publicidad > Integer.MAX_VALUE / 1000)
	                	Toast.makeText(Activity_Ajustes_Generales.this,R.string.toast_bt_comprobar_valores_pantalla,Toast.LENGTH_SHORT).show();
	                else
	                {
	                	// Seconds are converted to milliseconds, e.g. 5 becomes 5000.
	                	Activity_Plantilla.Time_cambio_imagen = paso_publicidad * 1000;
	                	finish();
	                }
               }
               else
               {
            	   Log.i("Valores vacios", "valores vacios");
            	   finish();
               }
            }
        });
        //**********************************************FIN PUBLICIDAD******************************************************************
        
	}//fin onCreate
	
	
	
	
	
	
	/**
	 * Back returns to the screen named by "ubicacion", and a missing key leads to
	 * Activity_Preferencias. For any other value nothing happens and this screen stays open,
	 * because super is not called.
	 */
	@Override
	public void onBackPressed() {//Cuando pulsen el botón físico 'atrás'
		Log.i("onBackPressed", "onBackPressed");
		
		//Instanciamos las preferencias compartidas
		SharedPreferences prefs = getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);
		String ubicacion = prefs.getString("ubicacion", "false");

			if(ubicacion.equals("false"))
			{
				// finish only marks this activity to close, so the startActivity below still runs.
				finish();
				Intent intent = new Intent(this,Activity_Preferencias.class);
				startActivity(intent); 
			}
			else if(ubicacion.equals("plantilla") || ubicacion.equals("precarga") )
			{
				finish();
				Intent intent = new Intent(this,Activity_Plantilla.class);
				startActivity(intent);      
			}
			else if(ubicacion.equals("preferencias"))
			{
				finish();
				Intent intent = new Intent(this,Activity_Preferencias.class);
				startActivity(intent); 
			}
			else if(ubicacion.equals("lista_canciones"))
			{
				finish();
				Intent intent = new Intent(this,Activity_Filtro_Canciones_Patrocinador.class);
				startActivity(intent);
			}
	}
	
	@Override
    //Cuando salimos de la aplicación con el boton físico 'Home'
    public void onUserLeaveHint()
    {
      super.onUserLeaveHint();
      Log.i("onUserLeaveHint" , "AjustesGenerales");
      // Leaving with Home closes this screen, so it is not what comes back on return.
      finish();
    }

    @Override
	//Cuando la actividad vuelve a primera plano se ejecuta este metodo (es para cuando salimos y entramos a los ajustes para recarga la plantilla nueva);
	protected void onRestart() 
	{
		super.onRestart();
		Log.i("OnRestart","On restart Ajustes Generales");
		
		utils = new Utilities(getApplicationContext());
		
		//Instanciamos las preferencias compartidas
		SharedPreferences prefs = getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);
		
		//Guardamos las variables
		String activo_internet = prefs.getString("activo_internet", "false");
		String ubicacion = prefs.getString("ubicacion", "false");

		// This runs only when the user left through the wifi or mobile data button, a connection
		// now exists, and the screen was opened from plantilla or precarga.
		if(activo_internet.equals("true") && utils.isOnline() && (ubicacion.equals("plantilla") || ubicacion.equals("precarga")) )
			{
				//Le definimos los valor que le vamos a poner a las preferencias
	    		SharedPreferences.Editor editor = prefs.edit();
				// The flag is cleared so this redirect fires once per trip to the system settings.
				editor.putString("activo_internet", "false");
				// The key includes a trailing space, so it matches only reads that use exactly the
				// same string.
				editor.putString("desde_principio ", "false");
				
				//Guardamos los todos los valores anteriores en el PrefConfig
				editor.commit();
				finish();
				Intent intent = new Intent(this,Activity_Plantilla.class);
				startActivity(intent);
			}
		}
    	
	//Le añadimos el menú
  	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}
	
  	//Método para dar funcionalidad a cada uno de los elementos del menú del action bar
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	       case R.id.about://si se pulsa el boton sobre de
	    		finish();//Cerramos la actividad actual 
	         		//Instanciamos las preferencias compartidas
	         		SharedPreferences prefs = getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);
		    		SharedPreferences.Editor editor = prefs.edit();
		    		
		    		// Activity_Informacion uses this to know where to return.
		    		editor.putString("ubicacion_informacion", "ajustes_generales");
		            editor.commit();
	    		
	    		startActivity(new Intent(this,Activity_Informacion.class));
	    		Log.i("Ve a ABOUT","SOBRE");
	            return true;
	       default:
	            return super.onOptionsItemSelected(item);
	    }	
	}

}//fin clase
