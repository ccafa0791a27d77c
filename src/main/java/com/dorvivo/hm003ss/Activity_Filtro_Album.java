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

/**
 * Album browser. An album's songs are sorted the first time it is expanded. Tapping a song makes
 * that album the playback list and opens Activity_Plantilla.
 */
public class Activity_Filtro_Album extends Activity{

	ExpandableListView epView;

	private TreeClass tree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.view_filtros);


		Activity_Inicial.className = "Activity_Filtro_Album";
		Activity_Inicial.contextoActual = this;

		//Instanciamos las preferencias compartidas
		SharedPreferences prefs = getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		// This stores which filter is active under the key "filtro".
		editor.putString("filtro", "filtro_album");
		editor.commit();

		//Definimos el árbol de álbumes
		tree = new TreeClass();
		epView = (ExpandableListView) findViewById(R.id.lv_list_mis_listas);
		ExpandableListAdapter mAdapter = new MyExpandableListAdapter(this, tree);
		epView.setAdapter(mAdapter);

		//Al desplegar un álbum ordenamos sus canciones
		epView.setOnGroupClickListener(new OnGroupClickListener() {

			public boolean onGroupClick(final ExpandableListView parent, final View v,
					int groupPosition, final long id) {

				// Sorting happens once per album, on the first expand, and bListaOrdenada prevents
				// sorting again.
				if(!tree.getListaAlbumes().get(groupPosition).bListaOrdenada)
				{
					tree.sortList(tree.getListaAlbumes().get(groupPosition).getListaCanciones());
					tree.getListaAlbumes().get(groupPosition).bListaOrdenada = true; //Le ponemos que la lista ya esta ordenada
				}

				// Returning false lets the list expand and collapse as usual.
				return false;
			}
		});

		//Al seleccionar cualquiera de los hijos
		epView.setOnChildClickListener(new OnChildClickListener() {

			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				//Si la lista esta cargada
				if(Activity_Inicial.appCompleta)
				{
					//La lista de reproducción pasa a ser la del álbum seleccionado
					Song.songsList = tree.getListaAlbumes().get(groupPosition).getListaCanciones();

					Intent intentPlantilla = new Intent(Activity_Filtro_Album.this,Activity_Plantilla.class);

					//La cancion que se ejecutará será la que haya en la posición del parametro childPosition en la lista Song
					Song.setCurrentSongIndex(childPosition);	//Le damos la posición de la cancion de la lista(songsList) que queremos reproducir
					// Together these make the player start the chosen song from the beginning.
					Song.wasPlaying = true;						//Le indicamos que ha sido reproducida
					Song.currentDuration = 0L;					//Empezamos la canción desde el principio

					// The existing player screen is closed before a new one is opened.
					Activity_Plantilla.actividad.finish();//Cerramos la otra pagina

					//Indicamos que estamos el mis canciones para el botón 'atrás'

					//Instanciamos las preferencias compartidas
					SharedPreferences prefs = getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();

					editor.putString("mis_canciones", "true"); //Le indicamos que estamos en mis_canciones
					editor.putString("reproduce", "reproduce");

					editor.commit();

					//Cerramos y abrimos la nueva actividad
					finish();
					startActivity(intentPlantilla);
				}
				// Taps before Activity_Inicial.appCompleta is set do nothing.
				return false;
			}
		});

	}


	//Cuando pulsan el botón físico 'atrás'
	@Override
	public void onBackPressed() {
		Log.i("onBackPressed_Filtro_Album", "onBackPressed");

		// Back always leads to Activity_Plantilla, whatever screen came before.
		finish();
		Activity_Plantilla.actividad.finish();
		Intent intent = new Intent(this, Activity_Plantilla.class);
		startActivity(intent);
	}



	//Cuando salimos de la aplicación con el boton físico 'Home'
	@Override
	public void onUserLeaveHint()
	{
		super.onUserLeaveHint();
		Log.i("onUserLeaveHint" , "FiltroAlbum");
		finish();
	}


}//fin clase Filtros
