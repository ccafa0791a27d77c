/*
 * Lets the user pick a language; only the Spanish and English buttons are enabled, and only they
 * change the locale, updating the Resources configuration and saving the code under "idiomaApp" in
 * MisPreferencias. Every button then closes the screen and picks the next one from the
 * "primera_vez" preference: while it is "false" or unset, Activity_Bienvenido_Terminos, otherwise
 * Activity_Preferencias. The same flag turns the background black and decides where Back goes. The
 * options menu's about entry records "idiomas" so Activity_Informacion can return here.
 */
package com.dorvivo.hm003ss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Locale;

public class Activity_Idioma extends Activity {
	
	private Button bt_spanish;
	private Button bt_french;
	private Button bt_german;
	private Button bt_russian;
	private Button bt_english;
	
	private LinearLayout vista;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.view_idioma);
		
		vista =  (LinearLayout)findViewById(R.id.view_idioma);
		
		bt_spanish   = (Button)findViewById(R.id.spanish);
		bt_french    = (Button)findViewById(R.id.french);
		bt_german    = (Button)findViewById(R.id.german);
		bt_russian   = (Button)findViewById(R.id.russian);
		bt_english   = (Button)findViewById(R.id.english);
		
		// French, German and Russian are disabled; their handlers below only navigate and set no
		// locale.
		bt_french.setEnabled(false);
		bt_german.setEnabled(false);
		bt_russian.setEnabled(false);
		
		SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		// A missing key reads as "false", the same as a stored "false".
		String primera_vez      = prefs.getString("primera_vez", "false");
		
		if((primera_vez.equals("false"))){
			
			// The background is black only while primera_vez is "false" or unset.
			vista.setBackgroundColor(getResources().getColor(R.color.Black));
			
		}
		
			
		bt_spanish.setOnClickListener(
		new OnClickListener(){
			
			@Override 
	   	    public void onClick(View v) {
			
			        // Sets the locale on the Configuration object returned by getResources and
			        // applies it with updateConfiguration, so strings loaded from these Resources
			        // afterwards use the "es" locale.
			        Resources mResource = getResources();
			        DisplayMetrics dMetrics = mResource.getDisplayMetrics();
			        Configuration conf = mResource.getConfiguration();
			        conf.locale = new Locale("es");
			        mResource.updateConfiguration(conf, dMetrics);
	        
			        System.out.println("idioma locale ->"+conf.locale.toString());
			        
			        SharedPreferences preferencias = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferencias.edit();
			        // commit() stores the code synchronously, before this screen is finished and
			        // the next one started.
			        editor.putString("idiomaApp","es" );
			        editor.commit();
	        
			        String primera_vez = preferencias.getString("primera_vez", "false");
			        
			        // Routes by the same flag as onCreate: "false" or unset goes to
			        // Activity_Bienvenido_Terminos, anything else to Activity_Preferencias.
			        if((primera_vez.equals("false"))){
			        	
			        	finish();
			        	startActivity(new Intent(Activity_Idioma.this,Activity_Bienvenido_Terminos.class));
			        	
			        }else{
			        	
			        	finish();
			        	startActivity(new Intent(Activity_Idioma.this,Activity_Preferencias.class));
			        }
			}		
		});
		
		bt_french.setOnClickListener(
		new OnClickListener(){
			
			@Override 
	   	    public void onClick(View v) {
				
		        // Applies no locale and saves no language; only the navigation matches the Spanish
		        // and English handlers.
		        SharedPreferences preferencias = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		        
		        String primera_vez = preferencias.getString("primera_vez", "false");
		        
		        if((primera_vez.equals("false"))){
		        	
		        	finish();
		        	startActivity(new Intent(Activity_Idioma.this,Activity_Bienvenido_Terminos.class));
		        	
		        }else{
		        	
		        	finish();
		        	startActivity(new Intent(Activity_Idioma.this,Activity_Preferencias.class));
		        	
		        }
			}
		});
		
		bt_german.setOnClickListener(
		new OnClickListener(){
			
			@Override 
	   	    public void onClick(View v) {
				
		        SharedPreferences preferencias = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		        
		        String primera_vez = preferencias.getString("primera_vez", "false");
		        
		        if((primera_vez.equals("false"))){
		        	
		        	finish();
		        	startActivity(new Intent(Activity_Idioma.this,Activity_Bienvenido_Terminos.class));
		        	
		        }else{
		        	
		        	finish();
		        	startActivity(new Intent(Activity_Idioma.this,Activity_Preferencias.class));
		        	
		        }
			}
		});
		
		bt_russian.setOnClickListener(
		new OnClickListener(){
			
			@Override 
	   	    public void onClick(View v) {
				
		        SharedPreferences preferencias = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		        
		        String primera_vez = preferencias.getString("primera_vez", "false");
		        
		        if((primera_vez.equals("false"))){
		        	
		        	finish();
		        	startActivity(new Intent(Activity_Idioma.this,Activity_Bienvenido_Terminos.class));
		        	
		        }else{
		        	
		        	finish();
		        	startActivity(new Intent(Activity_Idioma.this,Activity_Preferencias.class));
		        	
		        }
			  
			}
		});
		
		bt_english.setOnClickListener(
		new OnClickListener(){
			
			@Override 
			public void onClick(View v) {
			
			        Resources mResource = getResources();
			        DisplayMetrics dMetrics = mResource.getDisplayMetrics();
			        Configuration conf = mResource.getConfiguration();
			        // Same steps as the Spanish handler, with the "en" locale and code.
			        conf.locale = new Locale("en");
			        mResource.updateConfiguration(conf, dMetrics);
	        
			        System.out.println("idioma locale ->"+conf.locale.toString());
			        
			        SharedPreferences preferencias = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferencias.edit();
			        editor.putString("idiomaApp","en" );
			        editor.commit();
	        
			        String primera_vez = preferencias.getString("primera_vez", "false");
			        
			        if((primera_vez.equals("false"))){
			        	
			        	finish();
			        	startActivity(new Intent(Activity_Idioma.this,Activity_Bienvenido_Terminos.class));
			        	
			        }else{
			        	
			        	finish();
			        	startActivity(new Intent(Activity_Idioma.this,Activity_Preferencias.class));
			        	
			        }
			  
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		
	    Log.i("onBackPressed","onBackPressed");
	    // With primera_vez "false" or unset, Back just closes the screen; otherwise it opens
	    // Activity_Preferencias with the extra "activity" naming this screen.
	    String primera_vez = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).getString("primera_vez", "false");
		
        if(primera_vez.equals("false")){
		    
        	finish();
        	
        }else{
        	
        	finish();
    		Intent intent = new Intent(Activity_Idioma.this, Activity_Preferencias.class);
    	    intent.putExtra("activity","Activity_Idioma");
    		startActivity(intent);
    		
        }
	}
	
	@Override
	public void onUserLeaveHint() {
		
		super.onUserLeaveHint();
		Log.i("onUserLeaveHint","Idioma");
		// Finishes the screen whenever the user leaves it, e.g. via Home.
		finish();
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		
	    MenuInflater inflater = getMenuInflater();
	    // Fills the menu from R.menu.menu; returning true lets it be shown.
	    inflater.inflate(R.menu.menu, menu);
	    return true;
	    
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch(item.getItemId()) {
	
	        case R.id.about:
	        	
				finish();
				
    			// Stores where the information screen was opened from; Activity_Informacion's Back
    			// maps "idiomas" to this screen.
    			SharedPreferences preferencias_ubicacion = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
    			SharedPreferences.Editor editor_ubicacion = preferencias_ubicacion.edit();
    			
    			editor_ubicacion.putString("ubicacion_informacion","idiomas");
    			
    			editor_ubicacion.commit();
				
	        	startActivity(new Intent(Activity_Idioma.this,Activity_Informacion.class));
	        	Log.i("Ve a ABOUT","SOBRE");
	            return true;
	            
	        default:
	            	
	        	// Any other item falls through to the default Activity handling.
	        	return super.onOptionsItemSelected(item);
	            
    	}
	}
}
