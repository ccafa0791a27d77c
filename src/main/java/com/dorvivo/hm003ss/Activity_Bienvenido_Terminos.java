package com.dorvivo.hm003ss;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Terms screen. Accepting stores the first-run and music-playback flags and moves on to
 * Activity_PreCarga. Declining asks for confirmation first.
 */
public class Activity_Bienvenido_Terminos extends Activity {
	
	
	private TextView texto_terminos;
	private ImageButton acepto;
	private ImageButton no_acepto;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Utilities.cambiaLocale(this);
		setContentView(R.layout.view_bienvenida_terminos);
		
		// This records the current screen in static fields of Activity_Inicial, which then hold a
		// reference to this activity.
		Activity_Inicial.className = "Activity_Bienvenido_Terminos";
		Activity_Inicial.contextoActual = this;
		
		texto_terminos = (TextView) findViewById(R.id.txt_terminos);
		acepto = (ImageButton) findViewById(R.id.bt_acepto_terminos);
		no_acepto = (ImageButton) findViewById(R.id.bt_no_acepto_terminos);

		
		
		
		
		
			// Without LinkMovementMethod, links inside the terms text would not respond to taps.
			texto_terminos.setMovementMethod(LinkMovementMethod.getInstance()); 
		
			//Detectamos si se ha hecho click en el botón de aceptar
			acepto.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					finish();
					
					//Instanciamos las preferencias compartidas
					SharedPreferences prefs = getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);
					 SharedPreferences.Editor editor = prefs.edit();
					 
					 //Guardamos la primera vez que se arranca
					 editor.putString("primera_vez", "true");
					 //El permiso para reproducir música
					 editor.putString("acepto_reproducir_musica", "true");
					 editor.commit();
					 
					 //Pasamos a la siguiente actividad
					 Intent intent = new Intent(Activity_Bienvenido_Terminos.this, Activity_PreCarga.class);
					 startActivity(intent);
				}
			});
			//Detectamos si se ha hecho click en el botón de no aceptar
			no_acepto.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					deseaCancelarInstalacion(Activity_Bienvenido_Terminos.this);

				}
			});
			

			
	}//onCreate
	
	/**
	 * The positive button closes this screen without saving any preference. The negative button
	 * only dismisses the dialog.
	 */
	public  void deseaCancelarInstalacion(Context context) 
    {
    	// 1. Instantiate an AlertDialog.Builder with its constructor
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	
    	// 2. Chain together various setter methods to set the dialog characteristics
    	builder.setMessage(R.string.dialogo_cancelar_instalacion_mensaje).setTitle(R.string.dialogo_cancelar_instalacion_titulo);

    	builder.setPositiveButton(R.string.dialogo_cancelar_instalacion_boton_positivo, new DialogInterface.OnClickListener() 
    	{
    		public void onClick(DialogInterface dialog, int id) 
    		{
    			dialog.cancel();
    			finish();
    		}
    	});
    	builder.setNegativeButton(R.string.dialogo_cancelar_instalacion_boton_negativo, new DialogInterface.OnClickListener() 
    	{
    		public void onClick(DialogInterface dialog, int id) 
    		{
    			// User clicked No
    			dialog.cancel();
    			//No hacemos nada en absoluto
    		}
    	});

    	// 3. Get the AlertDialog from create()
    	AlertDialog dialog = builder.create();

    	dialog.show();
    }
	
}//FIN ACTIVITY
