/*
 * Pauses the shared MediaPlayer in ServicioMusica on any broadcast this receiver gets, and clears
 * Song.wasPlaying.
 */
package com.dorvivo.hm003ss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;


public class call_reciver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, final Intent intent) {
        Log.i("CallReceiver", "onReceive intent: " + intent.getAction());
        // Cleared before the pause check, so the flag reads false whether or not music was
        // playing.
        Song.wasPlaying = false;
      //When mediaPlayer isPlaying we need to pause the music
        if (ServicioMusica.mediaPlayer != null && ServicioMusica.mediaPlayer.isPlaying()) {
        	  ServicioMusica.mediaPlayer.pause();
        	}
        }
	}
