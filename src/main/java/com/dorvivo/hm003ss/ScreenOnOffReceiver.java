/*
 * Broadcast receiver that maps screen broadcasts to a code, 1 for screen off, 2 for screen on and
 * 0 for anything else. It sends the code to ServicioMusica as the "screenOff" extra through
 * startService.
 */
package com.dorvivo.hm003ss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ScreenOnOffReceiver extends BroadcastReceiver {
	 
	/**
	 * Every branch below assigns it, so no value carries over from an earlier broadcast.
	 */
	private int screenOff = 0;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		Log.i("ScreenOnOffReceiver", "onReceive intent: " + intent.getAction());
		
		if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
			Log.i("ScreenOnOffReceiver", "screenOff: true");
			screenOff = 1;   
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			Log.i("ScreenOnOffReceiver", "screenOff: false");
			screenOff = 2;
		} else {
			Log.i("ScreenOnOffReceiver", "no changes");
			screenOff = 0;     		 
		}
		
        // Pass the variable screenOff as extras to service    
        Intent intentPasar = new Intent(context, ServicioMusica.class);
        intentPasar.putExtra("screenOff", screenOff);
        // startService creates the service if it is not running; otherwise the running instance
        // gets this intent through onStartCommand.
        context.startService(intentPasar); 		
	}	

}
