package com.dorvivo.hm003ss;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

/**
 * Plays through one static MediaPlayer shared across the app and loads the current song of
 * Song.songsList while being created.
 */
public class ServicioMusica extends Service {

	
    BroadcastReceiver mReceiver;
    
    public boolean streaming = true;
	public static MediaPlayer  mediaPlayer ;
	String url = "http://www.music-host.example/churro.mp3";
	private Utilities utils;
	public static ServicioMusica servicioMusica;
	
	
	    
	@Override
	public void onCreate() {
	    super.onCreate();
	    
	    utils = new Utilities(this);
	    
	    Log.i("ServicioMusica","onCreate");
	    // The static instance is overwritten on every onCreate.
	    servicioMusica = ServicioMusica.this;
	    

	    //MediaPlayer: the one of an earlier instance of the service is released before it is replaced
	    if (mediaPlayer != null) mediaPlayer.release();
	    mediaPlayer = new MediaPlayer();

	    // With an empty or null list no data source is set and the player stays idle.
	    if (Song.songsList!=null && !Song.songsList.isEmpty())   //si la lista no esta vacia
	    {
		    
		    try {
				 String rutaCancion;
				    // currentSongIndex must be within songsList. An index out of range throws, and
				    // the IOException catch does not cover that.
				    Song cancion = Song.songsList.get(Song.currentSongIndex);
				    
				 SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
				 // These preferences are stored as strings and compared literally against "false"
				 // and "marcado".
				 String mis_canciones = prefs.getString("mis_canciones", "false");
				 String checkBox_streaming = prefs.getString("checkBox_streaming", "false");
		
				 
		
				 //lista de canciones de patrocinador
				 if (mis_canciones.equals("false"))   {
				     
					 
					 
					 if (checkBox_streaming.equals("marcado"))  {  //reproduccion de lista de patrocinador
					 	 rutaCancion = "http://"+cancion.serverPath+cancion.fileName;
					 	 
						 //Reproduccion en streaming
						 mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						 
						 Log.i("ServicioMusica","Reproduccion canciones de patrocinador -> desde streaming");
					 } else {  //no hay streaming de musica
						 rutaCancion = cancion.localPath+cancion.fileName;
						 Log.i("ServicioMusica","Reproduccion canciones de patrocinador -> desde local");
					 }
				     
				     
				 } else  {
				     // For device songs localPath is already the full file path, so fileName is
				     // not appended.
				     rutaCancion = cancion.localPath;  
				     //el boton de streaming se ignora con canciones propias del telefono
				     Log.i("ServicioMusica Canciones dispositivo","Reproduccion desde local");
				     
				 }
				 
				 Log.i("ServicioMusica","rutaCancion -> "+rutaCancion);
				 Log.i("ServicioMusica","Android < 5");
				 
				 mediaPlayer.setDataSource(rutaCancion);
				 // prepare() blocks until the source is ready, so a stream, which waits on the
				 // network, is prepared in the background instead.
				 if (rutaCancion.startsWith("http://")) mediaPlayer.prepareAsync();
				 else mediaPlayer.prepare();

		    } catch (IOException e) {
		    	Log.i("ServicioMusica","IOException");
				e.printStackTrace();
		    }
	    }
	    
	    // recibe los eventos de encendido y apagado de la pantalla
	    IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
	    filter.addAction(Intent.ACTION_SCREEN_OFF);
	    mReceiver = new ScreenOnOffReceiver();  
	    // Screen on/off broadcasts reach only receivers registered at runtime. This is why it is
	    // registered here and must be unregistered in onDestroy.
	    registerReceiver(mReceiver, filter);

	} //end of onCreate

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	    
		String checkBox_pantalla_bloqueada = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).getString("checkBox_pantalla_bloqueada", "sin_marcar");
		Log.i("ServicioMusica","onStartCommand" );
	    
	    int screenOff = 0;
	    try {
	        // When the system restarts this START_STICKY service it can pass a null intent. The
	        // catch then leaves screenOff at 0, so the call counts as no screen event.
	        screenOff = intent.getIntExtra("screenOff", 0);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }        

	    // Only 1 pauses playback. 2 just logs; any other value is not a screen event.
	    if (screenOff == 1 || screenOff == 2) {
	    	Log.i("ServicioMusica","onStartCommand screenOff or screenOn" );
	        // parar de reproducir cancion si hay pantalla bloqueada
	        if (screenOff==1)  {
	        	Log.i("ServicioMusica","onStartCommand screenOff" );
	            if (checkBox_pantalla_bloqueada.equals("marcado") == false ) {	//comprobar que el checkBox estŠ sin marcar
	                // Cleared before the pause check so that unlocking never resumes playback,
	                // even if nothing was playing.
	                Song.wasPlaying = false;    	//para que al desbloquear no empiece a reproducir
	                //parar musica
	                if(mediaPlayer!=null){ // comprobar que existe el reproductor
	                    if(mediaPlayer.isPlaying()){		//al apagar pantalla se supone que esta reproduciendo en todos los casos
	                      mediaPlayer.pause(); 
	                }}
	            } else {
	                //la musica sigue sonando
	            }
	        }else {
	            //no hacer nada. se queda parado y al activar solo da a play o pause
	            Log.i("ServicioMusica","onStartCommand screenOn" ); 
	        }
		} else {
			Log.i("ServicioMusica","not Intent to change screen on/off");
		}
	    return START_STICKY;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
	    return null;
	}

	   
	@Override
	public void onDestroy() {  
	Log.i("ServicioMusica","Service destroy");

	  // Unregister mReceiver
	    if (mReceiver != null) {
	        unregisterReceiver(mReceiver);
	    }
	}
}
