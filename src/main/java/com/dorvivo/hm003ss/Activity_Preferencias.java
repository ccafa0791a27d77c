/*
 * Menu screen that leads to the language, multimedia, general-settings and terms screens, and from
 * the options menu to the about screen. Every route finishes this screen before starting the next,
 * so it never stays in the back stack. The settings and about routes first store in
 * MisPreferencias where they were opened from, so those screens can come back here. The terms
 * route also finishes the player held in Activity_Plantilla.actividad, while back only closes this
 * screen.
 */
package com.dorvivo.hm003ss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

/**
 * Pantalla de preferencias: lleva a idioma, multimedia, ajustes generales y terminos. Atras
 * vuelve al reproductor, que sigue abierto debajo; terminos lo cierra.
 */
public class Activity_Preferencias extends Activity
{
	private Button idioma;
	private Button multimedia;
	private Button ajustes_generales;
	private Button terminos;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Utilities.cambiaLocale(this);
		setContentView(R.layout.view_preferencias);

		Activity_Inicial.className = "Activity_Preferencias";
		Activity_Inicial.contextoActual = this;

		idioma = (Button) findViewById(R.id.bt_idioma);
		multimedia = (Button) findViewById(R.id.bt_multimedia);
		ajustes_generales = (Button) findViewById(R.id.bt_ajustes_generales);
		terminos = (Button) findViewById(R.id.bt_terminos);

		idioma.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Finishing first keeps this screen out of the back stack, so the new screen has
				// to start it again to return.
				finish();
				startActivity(new Intent(Activity_Preferencias.this, Activity_Idioma.class));
			}
		});

		multimedia.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
				startActivity(new Intent(Activity_Preferencias.this, Activity_Multimedia.class));
			}
		});

		ajustes_generales.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
				//El boton atras de los ajustes generales vuelve aqui
				SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				// commit is synchronous, so "preferencias" is stored before
				// Activity_Ajustes_Generales starts.
				editor.putString("ubicacion", "preferencias");
				editor.commit();
				startActivity(new Intent(Activity_Preferencias.this, Activity_Ajustes_Generales.class));
			}
		});

		terminos.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
				// Skipped when the static player reference is null, so terms still opens in that
				// case.
				if (Activity_Plantilla.actividad != null) Activity_Plantilla.actividad.finish();
				startActivity(new Intent(Activity_Preferencias.this, Activity_Terminos_Condiciones_02.class));
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		Log.i("onBackPressed", "onBackPressed");
		// Only finishes and starts nothing, so Android shows whatever activity is below, the
		// player when it is open.
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu, menu);
		// Returning true is what makes the inflated menu appear.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.about:
				finish();

				SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				// Committed before Activity_Informacion starts so the origin is already stored
				// when it runs; any other item falls to the default case.
				editor.putString("ubicacion_informacion", "preferencia");
				editor.commit();

				startActivity(new Intent(this, Activity_Informacion.class));
				Log.i("Ve a ABOUT", "SOBRE");
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
