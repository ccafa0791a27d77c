/*
 * Folder picker that lists one folder at a time. The choose button writes that folder, ending in a
 * slash, into SongsManager.local_path or local_path_dispositivo and then returns to
 * Activity_Multimedia. listaCarpeta keeps mis_listas_canciones row for row in step with the
 * adapter's names, and the click handler maps a tapped position back through it. Position 0 goes
 * to the root, 1 to the parent, and any other row opens its entry when that entry is a folder.
 * Nothing is written to the preferences here.
 */
package com.dorvivo.hm003ss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Explorador de carpetas para elegir una de las dos rutas de canciones de Activity_Multimedia
 * (extra "informacion_file_explorer": "ruta_canciones" o "ruta_canciones_dispositivo").
 */
public class FileExplorerActivity extends Activity
{
	/**
	 * Rutas listadas en pantalla: la raiz "/", la carpeta padre "../" y despues las entradas de la
	 * carpeta actual por nombre.
	 */
	public static ArrayList<String> mis_listas_canciones = new ArrayList<String>();
	public static ArrayList<String> mis_listas_canciones_global = new ArrayList<String>();

	/**
	 * Taken from the intent extra; any value other than "ruta_canciones_dispositivo", null
	 * included, makes this screen edit local_path.
	 */
	private String informacion;
	/**
	 * The folder on screen, set by every listaCarpeta call and read by the "../" row and by the
	 * choose button.
	 */
	private File carpeta_actual;
	private TextView ruta_actual;
	private ListView lista_ficheros;
	private Button elegir_carpeta;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Utilities.cambiaLocale(this);
		setContentView(R.layout.view_file_explorer);

		Activity_Inicial.className = "FileExplorerActivity";
		Activity_Inicial.contextoActual = this;

		ruta_actual = (TextView) findViewById(R.id.tv_ruta_actual);
		elegir_carpeta = (Button) findViewById(R.id.bt_elegir_carpeta);
		lista_ficheros = (ListView) findViewById(R.id.lv_file_explorer);

		//Se abre en la carpeta de la ruta elegida, o en la raiz si no existe
		informacion = getIntent().getStringExtra("informacion_file_explorer");
		String ruta = "ruta_canciones_dispositivo".equals(informacion) ? SongsManager.local_path_dispositivo : SongsManager.local_path;
		File carpeta = new File(ruta);
		listaCarpeta(carpeta.isDirectory() ? carpeta : new File("/"));

		lista_ficheros.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (position == 0)
				{
					listaCarpeta(new File("/"));
				}
				else if (position == 1)
				{
					// At the root getParentFile() is null, so tapping "../" there changes nothing.
					if (carpeta_actual.getParentFile() != null)
					{
						listaCarpeta(carpeta_actual.getParentFile());
					}
				}
				else
				{
					// Tapping a file does nothing; only folders are opened.
					File fichero = new File(mis_listas_canciones.get(position));
					if (fichero.isDirectory())
					{
						listaCarpeta(fichero);
					}
				}
			}
		});

		elegir_carpeta.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Example: "/sdcard/Music" becomes "/sdcard/Music/", while the root "/" already
				// ends with a slash and is kept as is.
				String ruta_elegida = carpeta_actual.getPath();
				if (!ruta_elegida.endsWith("/"))
				{
					ruta_elegida = ruta_elegida + "/";
				}

				if ("ruta_canciones_dispositivo".equals(informacion))
				{
					SongsManager.local_path_dispositivo = ruta_elegida;
				}
				else
				{
					SongsManager.local_path = ruta_elegida;
				}

				// Activity_Multimedia is started anew rather than returned to, since this screen
				// finishes.
				finish();
				startActivity(new Intent(FileExplorerActivity.this, Activity_Multimedia.class));
			}
		});
	}

	//Muestra la carpeta y guarda sus rutas en mis_listas_canciones
	private void listaCarpeta(File carpeta)
	{
		carpeta_actual = carpeta;
		ruta_actual.setText(carpeta.getPath());

		ArrayList<String> nombres = new ArrayList<String>();
		// A new list replaces the old one, so a reference taken earlier keeps the previous
		// folder's rows.
		mis_listas_canciones = new ArrayList<String>();
		mis_listas_canciones.add("/");
		nombres.add("/");
		mis_listas_canciones.add("../");
		nombres.add("../");

		//Si la carpeta no se puede leer no tiene entradas
		File[] ficheros = carpeta.listFiles();
		if (ficheros != null)
		{
			// File ordering compares path strings, so names sort case-sensitively, e.g. "B" before
			// "a".
			Arrays.sort(ficheros);
			for (File fichero : ficheros)
			{
				mis_listas_canciones.add(fichero.getPath());
				// Example: for "/sdcard" holding folder Music and file a.mp3, the rows read "/",
				// "../", "Music/", "a.mp3", and mis_listas_canciones holds "/", "../",
				// "/sdcard/Music", "/sdcard/a.mp3".
				nombres.add(fichero.isDirectory() ? fichero.getName() + "/" : fichero.getName());
			}
		}

		lista_ficheros.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, nombres));
	}

	@Override
	public void onBackPressed()
	{
		Log.i("onBackPressed", "onBackPressed");
		finish();
		// Back also starts a new Activity_Multimedia and leaves both paths unchanged.
		startActivity(new Intent(this, Activity_Multimedia.class));
	}
}
