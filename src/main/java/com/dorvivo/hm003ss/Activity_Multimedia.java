/*
 * A music settings screen. Two buttons record whether the user agrees to music playback, two path
 * fields hand over to a file browser to pick song folders, and four checkboxes switch audio
 * formats on or off. All state lives in the "MisPreferencias" SharedPreferences as strings:
 * acepto_reproducir_musica as "true" or "false", and each format key as "marcado" or "sin_marcar".
 * onCreate reads the format keys to set the initial checkbox states, and each checkbox click
 * writes its new state back and shows one shared toast. Accept, decline and back all lead to
 * Activity_Preferencias, and every way out finishes this activity.
 */
package com.dorvivo.hm003ss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class Activity_Multimedia extends Activity 
{
	private Button acepto;
	private Button no_acepto;
	private TextView texto_multimedia;
	private EditText ruta_canciones;
	private EditText ruta_canciones_dispositivo;
	private Button guardar;
	private CheckBox cb_mp3; 
	private CheckBox cb_m4a; 
	private CheckBox cb_wav; 
	private CheckBox cb_wma;

	protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.view_multimedia);
        
        acepto = (Button)findViewById(R.id.acepto);
        no_acepto = (Button)findViewById(R.id.no_acepto);
        texto_multimedia = (TextView)findViewById(R.id.tv_texto_multimedia);
        ruta_canciones = (EditText)findViewById(R.id.ruta_canciones);
        ruta_canciones_dispositivo = (EditText)findViewById(R.id.ruta_canciones_dispositivo);
        guardar = (Button)findViewById(R.id.guardar_ruta);
        cb_mp3 = (CheckBox)findViewById(R.id.cb_mp3);
        cb_m4a = (CheckBox)findViewById(R.id.cb_m4a);
        cb_wav = (CheckBox)findViewById(R.id.cb_wav);
        cb_wma = (CheckBox)findViewById(R.id.cb_wma);
        
        acepto.setOnClickListener(new View.OnClickListener() 
        {		
			public void onClick(View v)
            {
	    		// The flag is stored as the string "true" rather than a boolean; Activity_Pestana
	    		// compares this key against the string "false", so both sides must keep using
	    		// strings.
	    		SharedPreferences misPreferencias = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
	    		
	    		Editor editor = misPreferencias.edit();
	    		editor.putString("acepto_reproducir_musica", "true");
	    		editor.commit();
	    		
				finish();
				
				// Calling finish before startActivity only marks this screen for closing, so the
				// new activity still starts from this context.
				Intent i = new Intent(Activity_Multimedia.this,Activity_Preferencias.class); 
				startActivity(i);
            }
        });
        
        no_acepto.setOnClickListener(new View.OnClickListener() 
        {		
			public void onClick(View v)
            {
	    		SharedPreferences misPreferencias = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
	    		
	    		Editor editor = misPreferencias.edit();
	    		// Storing "false" makes Activity_Pestana disable and grey out every tab except the
	    		// first.
	    		editor.putString("acepto_reproducir_musica", "false");
	    		editor.commit();
	    		
				finish();
				
				Intent i = new Intent(Activity_Multimedia.this,Activity_Preferencias.class); 
				startActivity(i);
            }
        });
        
        // Each hint shows the current SongsManager path, and the concatenation turns that value
        // into a String for setHint whatever its type.
        ruta_canciones.setHint(SongsManager.local_path+"");
        ruta_canciones_dispositivo.setHint(SongsManager.local_path_dispositivo+"");
		
        // A click on the field opens FileExplorerActivity instead of editing the text. The extra
        // informacion_file_explorer tells the explorer which of the two paths is being chosen, and
        // this screen then finishes.
        ruta_canciones.setOnClickListener(new View.OnClickListener() 
		{		
			public void onClick(View v)
            {
				Intent file_explorer = new Intent(Activity_Multimedia.this, FileExplorerActivity.class);
				file_explorer.putExtra("informacion_file_explorer", "ruta_canciones");
				startActivity(file_explorer);
				finish();
            }
		});
        
        ruta_canciones_dispositivo.setOnClickListener(new View.OnClickListener() 
		{		
			public void onClick(View v)
            {
				Intent file_explorer_dispositivo = new Intent(Activity_Multimedia.this, FileExplorerActivity.class);
				file_explorer_dispositivo.putExtra("informacion_file_explorer", "ruta_canciones_dispositivo");
				startActivity(file_explorer_dispositivo);
				finish();
            }
		});
        
        SharedPreferences misPreferencias = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        
        // A missing key defaults to "sin_marcar", so on first use all four format boxes start
        // unchecked.
        String checkBox_mp3 = misPreferencias.getString("cb_mp3", "sin_marcar");
        String checkBox_m4a = misPreferencias.getString("cb_m4a", "sin_marcar");
        String checkBox_wav = misPreferencias.getString("cb_wav", "sin_marcar");
        String checkBox_wma = misPreferencias.getString("cb_wma", "sin_marcar");
        
        // One Toast instance is shared by all four checkbox handlers. Checking isShown before show
        // keeps rapid clicks from queuing the same message several times.
        final Toast t = Toast.makeText(getApplicationContext(), R.string.toast_modificacion_formato, Toast.LENGTH_SHORT);

        // Only the exact string "marcado" checks the box; any other stored value leaves it
        // unchecked. setChecked does not fire the click listener, so restoring the state here
        // writes nothing back.
        if(checkBox_mp3.equals("marcado"))
	   	{
	   		cb_mp3.setChecked(true);
	   	}
	   	else
	   	{
	   		cb_mp3.setChecked(false);
	   	}
        
        cb_mp3.setOnClickListener(new View.OnClickListener() 
	   	 	{		
	   			public void onClick(View v)
	   			{
	    		SharedPreferences misPreferencias = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
	    			
	    		// A CompoundButton toggles itself before calling its click listener, so isChecked
	    		// already holds the new state. For example, ticking an empty box reads true and
	    		// stores "marcado".
	    		if (cb_mp3.isChecked())
	    		{
	    			Editor editor = misPreferencias.edit();
	    			editor.putString("cb_mp3", "marcado");
	    			editor.commit();
	    		} 
	    		else 
	    		{
	    			Editor editor = misPreferencias.edit();
	    			editor.putString("cb_mp3", "sin_marcar");
	    			editor.commit();
	    		}
	    		if(!t.getView().isShown())
	    	   	{
	    	   		t.show();
	    	   	}
	   			}
	   	 	});
        
        if(checkBox_m4a.equals("marcado"))
	   	{
	   		cb_m4a.setChecked(true);
	   	}
	   	else
	   	{
	   		cb_m4a.setChecked(false);
	   	}
        
        // Same pattern as cb_mp3, storing the cb_m4a key.
        cb_m4a.setOnClickListener(new View.OnClickListener() 
	   	 	{		
	   			public void onClick(View v)
	   			{
	    		SharedPreferences misPreferencias = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
	    			
	    		if (cb_m4a.isChecked())
	    		{
	    			Editor editor = misPreferencias.edit();
	    			editor.putString("cb_m4a", "marcado");
	    			editor.commit();
	    		} 
	    		else 
	    		{
	    			Editor editor = misPreferencias.edit();
	    			editor.putString("cb_m4a", "sin_marcar");
	    			editor.commit();
	    		}
	    		if(!t.getView().isShown())
	    	   	{
	    	   		t.show();
	    	   	}
	   			}
	   	 	});
        
        if(checkBox_wav.equals("marcado"))
	   	{
	   		cb_wav.setChecked(true);
	   	}
	   	else
	   	{
	   		cb_wav.setChecked(false);
	   	}
        
        // Same pattern as cb_mp3, storing the cb_wav key.
        cb_wav.setOnClickListener(new View.OnClickListener() 
	   	 	{		
	   			public void onClick(View v)
	   			{
	    		SharedPreferences misPreferencias = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
	    			
	    		if (cb_wav.isChecked())
	    		{
	    			Editor editor = misPreferencias.edit();
	    			editor.putString("cb_wav", "marcado");
	    			editor.commit();
	    		} 
	    		else 
	    		{
	    			Editor editor = misPreferencias.edit();
	    			editor.putString("cb_wav", "sin_marcar");
	    			editor.commit();
	    		}
	    		if(!t.getView().isShown())
	    	   	{
	    	   		t.show();
	    	   	}
	   			}
	   	 	});
        
        if(checkBox_wma.equals("marcado"))
	   	{
	   		cb_wma.setChecked(true);
	   	}
	   	else
	   	{
	   		cb_wma.setChecked(false);
	   	}

        // Same pattern as cb_mp3, storing the cb_wma key.
        cb_wma.setOnClickListener(new View.OnClickListener() 
	   	 	{		
	   			public void onClick(View v)
	   			{
	    		SharedPreferences misPreferencias = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
	    			
	    		if (cb_wma.isChecked())
	    		{
	    			Editor editor = misPreferencias.edit();
	    			editor.putString("cb_wma", "marcado");
	    			editor.commit();
	    		} 
	    		else 
	    		{
	    			Editor editor = misPreferencias.edit();
	    			editor.putString("cb_wma", "sin_marcar");
	    			editor.commit();
	    		}
	    		if(!t.getView().isShown())
	    	   	{
	    	   		t.show();
	    	   	}
	   			}
	   	 	});
    }
	
	/**
	 * Unlike the accept and decline buttons, back adds the extra activity="Activity_Multimedia" to
	 * the intent that opens Activity_Preferencias.
	 */
	public void onBackPressed()
	{
		Log.i("onBackPressed", "onBackPressed");
		this.finish();
		
		Intent i = new Intent(Activity_Multimedia.this,Activity_Preferencias.class); 
		i.putExtra("activity", "Activity_Multimedia");
		startActivity(i);
	}
    
    /**
     * Leaving by home finishes the screen, so reopening the app does not resume it here.
     */
    public void onUserLeaveHint() 
    {
    	super.onUserLeaveHint();
    	Log.i("onUserLeaveHint", "Multimedia");
    	this.finish();
    }
    
    public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu, menu);
	    return true;
	}
	 
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean retorno = false;
	 
	    switch (item.getItemId()) {
	         case R.id.about:
	        	this.finish();
	        	
	        	SharedPreferences misPreferencias = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
	        	
	        	Editor editor = misPreferencias.edit();
	    		// Records "multimedia" as the place the about screen was opened from, committed
	    		// before Activity_Informacion starts.
	    		editor.putString("ubicacion_informacion", "multimedia");
	    		editor.commit();
	        	
				startActivity(new Intent(Activity_Multimedia.this, Activity_Informacion.class));
				Log.i("Ve a ABOUT", "SOBRE");
				retorno = true;
	             break;
	         default:
	             retorno =  super.onOptionsItemSelected(item);
	             break;
	    }
	 
	    return retorno;
	}
}
