/*
 * Hosts five tabs, each running its own activity: sponsored songs, device songs, artist, album and
 * personal lists. onCreate picks the opening tab from the mis_canciones and filtro preferences.
 * When acepto_reproducir_musica is "false" or missing, it greys out tabs 1 to 4, disables them and
 * forces tab 0. Back and leaving by home both finish this screen.
 */
package com.dorvivo.hm003ss;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

public class Activity_Pestana extends TabActivity 
{
	
	private Utilities utils;

	protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	Utilities.cambiaLocale(this);
        setContentView(R.layout.view_pestana);
 
        /** Obtenemos la referencia al TabHost */
        TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
 
        /** Especificamos las pestañas:
         * Todas con label vacio e iconos de nuestras imagenes 
         * mediante getResources().getDrawable**/
        /** Creando las pestañas */
        TabSpec tab1 = tabHost.newTabSpec("");
        TabSpec tab2 = tabHost.newTabSpec("");
        TabSpec tab3 = tabHost.newTabSpec("");
        TabSpec tab4 = tabHost.newTabSpec("");
        TabSpec tab5 = tabHost.newTabSpec("");
 
        /** Asociando las imagenes a las pestañas */
        tab1.setIndicator("", getResources().getDrawable(R.drawable.pestana_canciones_patrocinador));        
        tab1.setContent(new Intent(this, Activity_Filtro_Canciones_Patrocinador.class));
        
        tab2.setIndicator("", getResources().getDrawable(R.drawable.pestana_canciones_dispositivo));
        tab2.setContent(new Intent(this, Activity_Filtro_Canciones.class));
        
        tab3.setIndicator("", getResources().getDrawable(R.drawable.pestana_artista));
        tab3.setContent(new Intent(this, Activity_Filtro_Artista.class));
        
        tab4.setIndicator("", getResources().getDrawable(R.drawable.pestana_album));
        tab4.setContent(new Intent(this, Activity_Filtro_Album.class));
        
        tab5.setIndicator("", getResources().getDrawable(R.drawable.pestana_mis_listas));
        tab5.setContent(new Intent(this, Activity_Filtro_Mis_Listas.class));

        /** Añadiendo pestañas */
        tabHost.addTab(tab1);        
        tabHost.addTab(tab2);
        tabHost.addTab(tab3);
        tabHost.addTab(tab4);
        tabHost.addTab(tab5);
        
        // Tab views are indexed in addTab order, 0 to 4, and all five start with a white
        // background before any locking below.
        tabHost.getTabWidget().getChildTabViewAt(0). setBackgroundColor(getResources().getColor(R.color.White));  
        tabHost.getTabWidget().getChildTabViewAt(1). setBackgroundColor(getResources().getColor(R.color.White));  
        tabHost.getTabWidget().getChildTabViewAt(2). setBackgroundColor(getResources().getColor(R.color.White));  
        tabHost.getTabWidget().getChildTabViewAt(3). setBackgroundColor(getResources().getColor(R.color.White));  
        tabHost.getTabWidget().getChildTabViewAt(4). setBackgroundColor(getResources().getColor(R.color.White));  
        
        utils = new Utilities(this);
        
        SharedPreferences misPreferencias = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        
        // A missing filtro defaults to "false", which matches none of the filter names and so
        // selects tab 1.
        String filtro = misPreferencias.getString("filtro", "false");

		String mis_canciones = misPreferencias.getString("mis_canciones", "false");
		// Worked example: mis_canciones "true" with filtro "filtro_artista" selects tab 2; any
		// unknown filtro selects tab 1; mis_canciones other than "true" selects tab 0.
		if(mis_canciones.equals("true"))
		{
			if(filtro.equals("filtro_album"))
			{
				tabHost.setCurrentTab(3);
			}
			else if(filtro.equals("filtro_artista"))
			{
				tabHost.setCurrentTab(2);
			}
			else if(filtro.equals("filtro_mis_listas"))
			{
				tabHost.setCurrentTab(4);
			}
			else
			{
				tabHost.setCurrentTab(1);
			}
		}
		else
		{
			tabHost.setCurrentTab(0);
		}
		
		// Defaulting to "false" keeps tabs 1 to 4 locked until Activity_Multimedia stores an
		// answer. Only the exact string "false" locks them.
		String acepto_reproducir_musica = misPreferencias.getString("acepto_reproducir_musica", "false");
    	
    	if(acepto_reproducir_musica.equals("false"))
    	{
    		tabHost.getTabWidget().getChildTabViewAt(1).setEnabled(false);
    		tabHost.getTabWidget().getChildTabViewAt(1). setBackgroundColor(getResources().getColor(R.color.Gray)); 
    		tabHost.getTabWidget().getChildTabViewAt(2).setEnabled(false);
    		tabHost.getTabWidget().getChildTabViewAt(2). setBackgroundColor(getResources().getColor(R.color.Gray));  
    		tabHost.getTabWidget().getChildTabViewAt(3).setEnabled(false);
    		tabHost.getTabWidget().getChildTabViewAt(3). setBackgroundColor(getResources().getColor(R.color.Gray));  
    		tabHost.getTabWidget().getChildTabViewAt(4).setEnabled(false);
    		tabHost.getTabWidget().getChildTabViewAt(4). setBackgroundColor(getResources().getColor(R.color.Gray));  
    		// This overrides the earlier choice of tab. For example, mis_canciones "true" with
    		// filtro "filtro_album" would select tab 3, but it ends on tab 0 while playback is not
    		// accepted.
    		tabHost.setCurrentTab(0);
    	}
        
    }
	
	/**
	 * Closes this screen and Activity_Plantilla.actividad, then starts a fresh Activity_Plantilla, so
	 * back never returns to a tab.
	 */
	public void onBackPressed()
	{
		Log.i("onBackPressed_Pestaña", "onBackPressed");
		this.finish();
		Activity_Plantilla.actividad.finish();
		startActivity(new Intent(this, Activity_Plantilla.class));
	}
    
    @Override
    public void onUserLeaveHint() 
    {
    	// Leaving by home finishes the whole tab host, and each tab's activity goes with it.
    	super.onUserLeaveHint();
    	Log.i("onUserLeaveHint", "Pestaña");
    	this.finish();
    } 
}
