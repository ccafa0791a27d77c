/*
 * Shows four image buttons that each try to open another installed app, falling back to a web
 * page. onCreate asks the package manager once for every launcher activity and keeps the result in
 * list. Each click handler scans that list for the first activity whose package name starts with a
 * fixed prefix and sends an ACTION_SEND intent straight to it; if none matches, it shows a toast
 * and opens a fixed address in a browser. Every way out of the screen finishes this activity: a
 * button click, back, the about menu item, or leaving by home.
 */
package com.dorvivo.hm003ss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.List;

public class Activity_Mas_App extends Activity
{
	
	private ImageButton bt_app1;
	private ImageButton bt_app2;
	private ImageButton bt_app3;
	private ImageButton bt_app4;
	/**
	 * Filled once in onCreate, and the click handlers read it without asking again, so an app
	 * installed while this screen is open is not found until the screen is recreated.
	 */
	private List<ResolveInfo> list;
	
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	// requestWindowFeature must run before setContentView, or Android rejects the window
    	// feature request.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.view_mas_app);
        
        bt_app1 = (ImageButton) findViewById(R.id.bt_app1); 
        bt_app2 = (ImageButton) findViewById(R.id.bt_app2); 
        bt_app3 = (ImageButton) findViewById(R.id.bt_app3); 
        bt_app4 = (ImageButton) findViewById(R.id.bt_app4); 
        
        PackageManager pm = getPackageManager();
		// ACTION_MAIN with CATEGORY_LAUNCHER matches the activities a home screen would list;
		// flags 0 applies no extra filtering.
		Intent intent = new Intent(Intent.ACTION_MAIN, null); 
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		list = pm.queryIntentActivities(intent, 0);
		
		bt_app1.setOnClickListener(new OnClickListener() 
	   	 	{		
	   			public void onClick(View v)
            {
	    		String web = "http://www.music-apps.example";
	    		boolean found = false;
				Intent intent_hoteles = new Intent(Intent.ACTION_SEND);
				
				// The loop breaks at the first match, so if several activities share the prefix,
				// the order of list decides which one is opened.
				for(ResolveInfo app:list)
				{
					if((app.activityInfo.packageName.startsWith("com.dorvivo.otra")))
					{
						// setClassName makes the intent explicit, so ACTION_SEND goes directly to
						// this activity instead of through a chooser.
						intent_hoteles.setClassName(app.activityInfo.packageName, app.activityInfo.name);
              		  		found=true;
              		  		break; 
					}
				}

				if(found)
				{
           		  startActivity(intent_hoteles);
				}
				else
				{
					// The toast is built on the application context, so it stays on screen after
					// finish closes this activity.
					Toast.makeText(getApplicationContext(), R.string.toast_no_instalado, Toast.LENGTH_LONG).show();
           		  	startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(web)));
				}
   	 			// finish runs after either branch, so pressing back from the launched app or page
   	 			// does not return to this screen.
   	 			finish();
	   			}
	   	 	});
		
		// Same lookup and fallback as bt_app1, with the same prefix and address, so all four
		// buttons currently lead to the same place.
		bt_app2.setOnClickListener(new OnClickListener() 
	   	 	{		
	   			public void onClick(View v)
	   			{
	    		String web = "http://www.music-apps.example";
	    		boolean found = false;
				Intent intent_cartas = new Intent(Intent.ACTION_SEND);
				
				for(ResolveInfo app:list)
				{
					if((app.activityInfo.packageName.startsWith("com.dorvivo.otra")))
					{
						intent_cartas.setClassName(app.activityInfo.packageName, app.activityInfo.name);
              		  		found=true;
              		  		break; 
					}
				}

				if(found)
				{
           		  startActivity(intent_cartas);
				}
				else
				{
					Toast.makeText(getApplicationContext(), R.string.toast_no_instalado, Toast.LENGTH_LONG).show();
           		  	startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(web)));
				}
   	 			finish();
	   			}
	   	 	});
		
		bt_app3.setOnClickListener(new OnClickListener() 
	   	 	{		
	   			public void onClick(View v)
	   			{
	    		String web = "http://www.music-apps.example";
	    		boolean found = false;
				Intent intent_calculadora = new Intent(Intent.ACTION_SEND);
				
				for(ResolveInfo app:list)
				{
					if((app.activityInfo.packageName.startsWith("com.dorvivo.otra")))
					{
						intent_calculadora.setClassName(app.activityInfo.packageName, app.activityInfo.name);
						found=true;
						break; 
					}
				}

				if(found)
				{
					startActivity(intent_calculadora);
				}
				else
				{	
					Toast.makeText(getApplicationContext(), R.string.toast_no_instalado, Toast.LENGTH_LONG).show();
           		  	startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(web)));
				}
				finish();
	   			}
	   	 	});
		
		bt_app4.setOnClickListener(new OnClickListener() 
	   	 	{		
	   			public void onClick(View v)
	   			{
	    		String web = "http://www.music-apps.example";
	    		boolean found = false;
				Intent intent_padel = new Intent(Intent.ACTION_SEND);
				
				for(ResolveInfo app:list)
				{
					if((app.activityInfo.packageName.startsWith("com.dorvivo.otra")))
					{
						intent_padel.setClassName(app.activityInfo.packageName, app.activityInfo.name);
              		  		found=true;
              		  		break; 
					}
				}

				if(found)
				{
           		  startActivity(intent_padel);
				}
				else
				{
					Toast.makeText(getApplicationContext(), R.string.toast_no_instalado, Toast.LENGTH_LONG).show();
           		  	startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(web)));
				}
				finish();
	   			}
	   	 	});
    }
    
    /**
     * Overrides the default back behaviour: it closes this screen and opens Activity_Plantilla as
     * a new activity instead of returning to whatever lay beneath.
     */
    public void onBackPressed()
	{
		Log.i("onBackPressed", "Mas APP");
		this.finish();
		startActivity(new Intent(this, Activity_Plantilla.class));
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
	        	
	        	// commit writes synchronously, so ubicacion_informacion already holds "mas_app"
	        	// when Activity_Informacion starts.
	        	SharedPreferences misPreferencias = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
	        	
	        	Editor editor = misPreferencias.edit();
	    		editor.putString("ubicacion_informacion", "mas_app");
	    		editor.commit();
	        	
				startActivity(new Intent(this, Activity_Informacion.class));
				Log.i("Ve a ABOUT", "SOBRE");
				retorno = true;
	             break;
	     
	         default:
	             // Any item other than about falls through to the framework's default handling,
	             // and its result is returned unchanged.
	             retorno =  super.onOptionsItemSelected(item);
	             break;
	    }
	 
	    return retorno;
	}
	 
    @Override
    public void onUserLeaveHint() 
    {
    	// Called when the user leaves by pressing home or a similar action; finishing here means
    	// coming back to the app never resumes this screen.
    	super.onUserLeaveHint();
    	Log.i("onUserLeaveHint", "Mas_app");
    	this.finish();
    }    
	
}
