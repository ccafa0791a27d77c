/*
 * Terms-and-conditions screen with accept and decline buttons. Accepting closes it, stores "true"
 * under primera_vez and acepto_reproducir_musica, and starts Activity_PreCarga. Declining opens a
 * confirmation dialog, whose positive button only closes this screen and whose negative button
 * closes it and returns to Activity_Bienvenido_Terminos. Neither dialog choice writes any
 * preference, so only the accept path records acceptance.
 */
package com.dorvivo.hm003ss;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class Activity_Terminos_Condiciones_02 extends Activity {

	private Button acepto;
	private Button no_acepto;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* Remove the title bar */
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Called before setContentView so that the inflated layout uses whatever locale it sets.
		Utilities.cambiaLocale(this);

		setContentView(R.layout.view_terminos_02);

		acepto = (Button) findViewById(R.id.bt_acepto_terminos2);
		no_acepto = (Button) findViewById(R.id.bt_no_acepto_terminos2);
		
		acepto.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				
				// finish only marks the activity to close; the preference write and startActivity
				// below still run in this same click.
				finish();
				SharedPreferences preferencias = getSharedPreferences ("MisPreferencias", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferencias.edit();
				editor.putString("primera_vez", "true");
				editor.putString("acepto_reproducir_musica", "true");
				// commit is synchronous, so both flags are stored before Activity_PreCarga starts
				// and can read them.
				editor.commit();
				startActivity(new Intent(Activity_Terminos_Condiciones_02.this, Activity_PreCarga.class));				
			}
		});
				
		
		no_acepto.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Passes this activity as the Context so the dialog is attached to this screen's
				// window.
				deseaCancelarInstalacion(Activity_Terminos_Condiciones_02.this);
				
			}

		});		
	}	
	
	/**
	 * Builds and shows the dialog and returns at once; the user's choice is handled later in the
	 * two button callbacks.
	 */
	public void deseaCancelarInstalacion(Context c) {
		
		
        // 1. Instantiate an AlertDialog.Builder with its constructor
        AlertDialog.Builder builder = new AlertDialog.Builder(c);

        // 2. Chain together various setter methods to set the dialog characteristics
        builder.setMessage(R.string.dialogo_cancelar_instalacion_mensaje)
               .setTitle(R.string.dialogo_cancelar_instalacion_titulo);

        // Add the buttons
        builder.setPositiveButton(R.string.dialogo_cancelar_instalacion_boton_positivo, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       // User clicked OK button
                	   dialog.cancel();
                	   
                 	   // Closes the terms screen without storing anything and without opening
                 	   // another screen.
                 	   Activity_Terminos_Condiciones_02.this.finish();
                	   
                	   
                   }
               });
        builder.setNegativeButton(R.string.dialogo_cancelar_instalacion_boton_negativo, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       // User cancelled the dialog
                	   dialog.cancel();
                 	   Activity_Terminos_Condiciones_02.this.finish();
                	   // Leaves this screen and opens Activity_Bienvenido_Terminos in its place.
                	   startActivity(new Intent(Activity_Terminos_Condiciones_02.this, Activity_Bienvenido_Terminos.class));
                   }
               });

        // 3. Get the AlertDialog from create()
        AlertDialog dialog = builder.create();
        
        // show does not block; control returns to the caller while the dialog stays open.
        dialog.show();
        
	}

}
