/*
 * Runs the main player screen. The buttons and the seek bar drive the shared
 * ServicioMusica.mediaPlayer through continuePlayingSong, which works out a song's file path or
 * stream URL from Song.songsList and the stored preferences, prepares it, seeks to
 * Song.currentDuration and starts it when Song.wasPlaying is set. Playback state lives in static
 * fields of Song and in flags in the "MisPreferencias" preferences, so this screen and the others
 * hand off through them rather than through intent extras. One Handler runs three self-reposting
 * or delayed tasks: the 100 ms progress poll, the advert image rotation and the brightness
 * timeout. Without the full version, the poll skips each song after 15 seconds and opens a
 * purchase dialog, which leads either to the billing service bound in onCreate or to an unlock
 * code checked by a web service.
 */
package com.dorvivo.hm003ss;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.AndroidException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is the completion listener for the shared player, registered in continuePlayingSong
 * and updateSong. It is also the seek bar's change listener, registered in onCreate, so both kinds
 * of callback arrive on this instance.
 */
public class Activity_Plantilla extends Activity implements MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener
{
	/**
	 * onUserLeaveHint posts NOTIF_ID1 for "playing" and NOTIF_ID2 for "paused", and cancels the
	 * other id first, so at most one of the two is on screen at a time.
	 */
	private static final int NOTIF_ID1 = 1;
	private static final int NOTIF_ID2 = 2;
	
	/**
	 * Filled from the default display in onCreate and used only to size the square advert image.
	 */
	DisplayMetrics         metrics  = new DisplayMetrics();
	
	NotificationManager    mNotificationManager;

    private ImageButton    bt_play;
    private ImageButton    bt_anterior;
    private ImageButton    bt_siguiente;
    private ImageButton    bt_lista_canciones;
    private ImageButton    bt_mas;
    private ImageButton    bt_menos;
    private ImageButton    bt_share;
    private ImageButton    bt_facebook;
    private ImageButton    bt_twitter;
    private ImageButton    bt_google;
    private ImageButton    bt_mas_app;
    /**
     * Static, so it always refers to the title view of whichever instance ran onCreate most
     * recently.
     */
    public  static TextView  txt_nombre_cancion;


    /**
     * Holds the last transport button pressed: "play", "siguiente" or "anterior". The
     * previous-button handler reads it so that one press restarts the current song and a second
     * consecutive press moves back. The play and next buttons overwrite it, so any other button in
     * between makes the following back press a restart again.
     */
    private String boton_pulsado = "play";

    private boolean reproduce_automatico = false;

    /**
     * Set by mServiceConn when the billing service connects and cleared on disconnect. comprar and
     * consumirCompra call it without a null check, so the connection must already exist when they
     * run.
     */
    public static IInAppBillingService mService;

    // seek bar
    public  static SeekBar seek_bar;
    /**
     * Set for 2 seconds after an accepted streaming seek. While it is set, onStopTrackingTouch
     * refuses new seeks and raises pulsado_mientras_deshabilitado, so that desactiva_seek_bar
     * applies the bar's final position when the lock ends.
     */
    private boolean deshabilita_seek_bar = false;
    private boolean pulsado_mientras_deshabilitado = false;

    /**
     * Created lazily and shared by both paths that relaunch this screen for the song list;
     * onDestroy dismisses it.
     */
    private ProgressDialog   progressDialog = null;
    private AudioManager audio;
    private Utilities    utils;
    private Handler      mHandler = null;

    public static Activity actividad;

    /**
     * Bundled advert drawables. They are indexed by imagen_actual in parallel with array_web,
     * which holds the page opened when that image is tapped. When imagenesDesdeServidor is true,
     * array_uri holds cached image file paths that replace these drawables.
     */
    public static Integer[] array_imagenes =
            {
                    R.drawable.publi_1,
            };

    public static String []array_web =
            {
                    "http://www.promo-site.example",
            };

    public static String []array_uri;

    /**
     * Decided in onCreate by Utilities.imagenesPublicidadCache; it selects array_uri or
     * array_imagenes everywhere the advert is shown or reported.
     */
    public static boolean imagenesDesdeServidor=false;
    /**
     * Holds the 1-based number of the cache file generated last, so that the next generation can
     * delete "cancion<N>.mp3" for the previous song. It starts at 0.
     */
    public static int cancionReproducidaAnterior=0;

    private ImageView   imagen;
    /**
     * Index of the advert on screen. It is static, so it carries over to new instances of this
     * screen; it is also passed to Activity_Pestana and saved across rotation.
     */
    private static int  imagen_actual = 0;
    /**
     * Cleared after the first autoplay in onResume, so later resumes continue the current song
     * instead of jumping back to index 0.
     */
    private static boolean suena_al_comenzar = true;
    /**
     * Delay between advert changes, in milliseconds.
     */
    public  static int  Time_cambio_imagen = 4000;
    /**
     * Milliseconds without interaction before the screen dims.
     */
    public  static int  Time_delay = 30000;
    /**
     * Window brightness used while dimmed, on the 0 to 1 scale of screenBrightness, so 0.02 is 2 %
     * of full.
     */
    public  static float brightness = 0.02f;

    private int volumen_actual;

    private LayoutInflater layoutInflater;
    private EditText et;
    private ImageView codigoV;
    private ImageView codigoX;
    private View popupView = null;
    private PopupWindow popupWindow = null;
    private AlertDialog alertDialog;

    /**
     * Launcher activities installed on the device, queried once in onCreate; the social buttons
     * scan it for a package prefix on each tap.
     */
    private List<ResolveInfo> list;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because the platform refuses
        // window features once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.view_plantilla);

        Log.i("onCreate", "onCreate Activity_plantilla");

        // Marks this screen as the current one. ATMuestraAlertaCompra builds its dialog on
        // Activity_Inicial.contextoActual, so this must point at a live activity.
        Activity_Inicial.className="Activity_Plantilla";
        Activity_Inicial.contextoActual = this;

        layoutInflater = (LayoutInflater)getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        // The unlock-code popup is inflated once here and reused each time the purchase dialog's
        // "Code" button is pressed. It is focusable so that its EditText can take keyboard input.
        popupView = layoutInflater.inflate(R.layout.pop_up_codigo, null);
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);

        // If cached server adverts exist, they are refreshed and the rotation uses array_uri
        // paths; otherwise the bundled drawables are used.
        imagenesDesdeServidor = Utilities.imagenesPublicidadCache();
        if (imagenesDesdeServidor)
        {
            Utilities.actualizaImagenesPublicidad();
            imagenesDesdeServidor = true;
        }
        else
        {
            imagenesDesdeServidor = false;
            Utilities.imagenesPublicidadNormales();
        }

        // Screen-view analytics are sent only when Activity_Inicial enables them.
        if (Activity_Inicial.googleAnalytics)
        {
            // [START screen_view_hit]
            //Estadisticas de navegacion
            Tracker t = ((AnalyticsClass) this.getApplication()).getTracker(AnalyticsClass.TrackerName.APP_TRACKER);
            t.setScreenName("Activity_plantilla");
            t.send(new HitBuilders.AppViewBuilder().build());
            // [END screen_view_hit]
        }

        /*
        ------------------------ NOTIFICACIONES -------------------------------------------------
         */
        mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Obtiene datos guardados
        SharedPreferences prefs =
                this.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);

        // Edita datos guardados
        SharedPreferences.Editor editor =
                prefs.edit();

        // Colocar valor en Preferencias
        editor.putString("ubicacion", "plantilla");
        //Para detectar si se ha cerrado la app en esta misma activity
        editor.putString("salir_onDestroy","valorPlantilla");
        // commit writes synchronously, so "ubicacion" and "salir_onDestroy" are on disk before any
        // other screen reads them.
        editor.commit();

        actividad = this;

        //Widgets
        bt_play               =       (ImageButton)   findViewById(R.id.ib_play);
        bt_anterior     	  =       (ImageButton)   findViewById(R.id.ib_anterior);
        bt_siguiente    	  =       (ImageButton)   findViewById(R.id.ib_siguiente);
        bt_lista_canciones    =       (ImageButton)   findViewById(R.id.ib_lista_canciones);
        bt_mas 				  =       (ImageButton)   findViewById(R.id.ib_mas);
        bt_menos 			  =       (ImageButton)   findViewById(R.id.ib_menos);
        txt_nombre_cancion    =       (TextView)      findViewById(R.id.tv_nombreCancion);


        seek_bar              =       (SeekBar)        findViewById(R.id.seek_bar);


        imagen                =       (ImageView)     findViewById(R.id.iv_imagen);

        // Botones compartir
        bt_share          	  =  	  (ImageButton)   findViewById(R.id.bt_share);
        bt_facebook       	  =       (ImageButton)   findViewById(R.id.bt_facebook);
        bt_google       	  =       (ImageButton)   findViewById(R.id.bt_google);
        bt_twitter       	  =       (ImageButton)   findViewById(R.id.bt_twitter);
        bt_mas_app       	  =       (ImageButton)   findViewById(R.id.bt_mas_app);

        // Botones de las Redes Sociales
        boolean activoFacebook  = prefs.getBoolean("activoFacebook", false);
        boolean activoTwitter   = prefs.getBoolean("activoTwitter", false);
        boolean activoGooglePlus= prefs.getBoolean("activoGooglePlus", false);
        boolean activoShare	    = prefs.getBoolean("activoShare", false);
        boolean activoMasApp    = prefs.getBoolean("activoMasApp", false);

        if (activoFacebook){bt_facebook.setVisibility(View.VISIBLE);}else {bt_facebook.setVisibility(View.INVISIBLE);}
        if (activoTwitter){bt_twitter.setVisibility(View.VISIBLE);}else {bt_twitter.setVisibility(View.INVISIBLE);}
        if (activoGooglePlus){bt_google.setVisibility(View.VISIBLE);}else {bt_google.setVisibility(View.INVISIBLE);}
        if (activoShare){bt_share.setVisibility(View.VISIBLE);}else {bt_share.setVisibility(View.INVISIBLE);}
        if (activoMasApp){bt_mas_app.setVisibility(View.VISIBLE);}else {bt_mas_app.setVisibility(View.INVISIBLE);}

        // The Handler is created on the main thread here, so every task posted to it (progress
        // poll, image rotation, dimming, seek unlock) runs on the UI thread.
        utils      = new Utilities(this);
        mHandler   = new Handler();

        // Runs the first rotation step now. That step advances the image and reposts itself every
        // Time_cambio_imagen ms; onResume removes the queued copy and starts it again.
        cambiaImagenesTask.run();//Empezamos a contar el tiempo para cambiar las imagenes

        // Called directly so that the screen starts at full brightness with the dim timer armed,
        // before the first touch.
        onUserInteraction();//Iniciamos el control de tiempo despues de que el usuario interactue

        // The bar always works in percent from 0 to 100; the poll and the seek handlers convert
        // between percent and milliseconds through utils.
        seek_bar.setProgress(0);
        seek_bar.setMax(100);

        // The background colour is applied only on API levels above HONEYCOMB_MR2 (13).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2)
        {
                seek_bar.setBackgroundColor(getResources().getColor(R.color.Gainsboro));
        }

        // Registrando listeners
        seek_bar.setOnSeekBarChangeListener(this);

        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);


        // Para poder desde el inicio subir o bajar el volumen
        setVolumeControlStream(AudioManager.STREAM_MUSIC);//0 < volume < audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // Makes the hardware volume keys act on the music stream even while nothing is playing.
        volumen_actual = audio.getStreamVolume(AudioManager.STREAM_MUSIC); //getStreamVolume  volume index

        //Empieza PLAY/PAUSA
        bt_play.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Resets the previous-button state, so the next back press restarts the song
                // instead of stepping back.
                boton_pulsado="play";
                // check for already playing
                if(Song.songsList != null && !Song.songsList.isEmpty() && Song.currentSongIndex >= 0 && Song.currentSongIndex < Song.songsList.size())
                {
                    if (ServicioMusica.mediaPlayer != null)
                    {
                        if (ServicioMusica.mediaPlayer.isPlaying())
                        {
                            Log.i("btnPlay", "MusicPlayerService.mediaPlayer.isPlaying()");

                            // Stops the 100 ms poll before pausing, so the bar freezes at the
                            // paused position and the trial cutoff check stops running.
                            mHandler.removeCallbacks(updateProgressBarTask);
                            ServicioMusica.mediaPlayer.pause();

                            // Cambiando la imagen del boton para pause

                            bt_play.setImageResource(R.drawable.bt_play);
                            // With wasPlaying false, continuePlayingSong, updateSong and onResume
                            // show the play icon and do not start the song.
                            Song.wasPlaying = false;
                        }
                        else
                        {
                            Log.i("btnPlay", "!MusicPlayerService.mediaPlayer.isPlaying()");

                            Song.wasPlaying = true;

                            // While Song.actionBar is set, the tap records wasPlaying but does not
                            // start playback.
                            if (!Song.actionBar)
                            {

                                // A positive currentDuration means the player already holds this
                                // song at that position, so start() simply resumes it. At 0 the
                                // song is loaded again through continuePlayingSong, which also
                                // starts it because wasPlaying was just set to true.
                                if (Song.currentDuration > 0)
                                {
                                    SharedPreferences prefs= getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
                                    String mis_canciones = prefs.getString("mis_canciones","false");
                                    String checkBox_internet=prefs.getString("checkBox_internet","sin_marcar");

                                    // mis_canciones "false" selects server songs; then a marked
                                    // checkBox_internet adds a connection toast. Apart from that
                                    // toast, both branches start the player in the same way.
                                    if (mis_canciones.equals("false"))
                                    {
                                        if (checkBox_internet.equals("marcado"))
                                        {
                                            Toast.makeText(getApplicationContext(), R.string.toast_si_conexion_ajustes_generales, Toast.LENGTH_SHORT).show();
                                        }
                                        ServicioMusica.mediaPlayer.start();

                                        // Cambiando la imagen del boton a pausa

                                        bt_play.setImageResource(R.drawable.bt_pausa);

                                        updateProgressBar();

                                    }
                                    else
                                    {
                                        ServicioMusica.mediaPlayer.start();

                                        // Cambiando la imagen del boton a pausa

                                        bt_play.setImageResource(R.drawable.bt_pausa);

                                        updateProgressBar();
                                    }

                                }
                                else
                                {
                                    continuePlayingSong(Song.currentSongIndex);

                                }
                            }
                        }
                    }
                }

                // Every button handler sets this flag. The progress task then reads position and
                // duration from the player on every API level, not only on API 20 and below.
                Activity_PreCarga.desactivaSeekBar = true;

            }
        });
        //Acaba PLAY/PAUSA

		/*
		 * PULSAR SIGUIENTE cancion
		 * */
        bt_siguiente.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                boton_pulsado="siguiente";
                //check if next song is there or not

                if(Song.songsList != null && !Song.songsList.isEmpty())
                {
                    // Wraps to the first song after the last one. For example, with 5 songs at
                    // index 4 the tap plays index 0.
                    if(Song.currentSongIndex < (Song.songsList.size() - 1))
                    {

                        // Reiniciando el contador de la siguiente cancion
                        Song.currentDuration = 0;
                        Song.wasPlaying = true;

                        // continuePlayingSong reads the song only from its argument, so
                        // Song.currentSongIndex can safely be updated after the call returns.
                        continuePlayingSong(Song.currentSongIndex + 1);

                        Song.currentSongIndex = Song.currentSongIndex + 1;

                    }
                    else
                    {
                        // play first song
                        // Reiniciando el contador de la siguiente cancion
                        Song.currentDuration = 0;
                        Song.wasPlaying = true;

                        continuePlayingSong(0);

                        Song.currentSongIndex = 0;

                    }

                }

                Activity_PreCarga.desactivaSeekBar = true;

            }
        });
        /*
         * PULSAR SIGUIENTE cancion
         * */


		/*
		 * PULSAR ANTERIOR cancion
		 * */
        bt_anterior.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // check if song is not null...
                if(Song.songsList != null && !Song.songsList.isEmpty())
                {
                    // Going back takes two consecutive presses. The first restarts the current
                    // song and records "anterior"; the second moves back one and records "play".
                    // At index 0 the second press wraps to the last song, so with 5 songs it plays
                    // index 4.
                    if(Song.currentSongIndex > 0)
                    {
                        if(!boton_pulsado.equals("anterior"))//1º vez
                        {
                            // Reinicia la cancion actual
                            Song.currentDuration = 0;
                            Song.wasPlaying = true;

                            continuePlayingSong(Song.currentSongIndex);
                            boton_pulsado="anterior";
                        }
                        else //2º vez
                        {
                            //play previous song
                            // Reiniciando el contador de la siguiente cancion
                            Song.currentDuration = 0;
                            Song.wasPlaying = true;

                            continuePlayingSong(Song.currentSongIndex - 1);
                            // Changing index
                            Song.currentSongIndex = Song.currentSongIndex - 1;
                            boton_pulsado="play";
                        }


                    }
                    else
                    {
                        if(!boton_pulsado.equals("anterior"))//1º vez
                        {

                            // Reiniciando el contador de la siguiente cancion
                            Song.currentDuration = 0;
                            Song.wasPlaying = true;

                            continuePlayingSong(Song.currentSongIndex);
                            boton_pulsado="anterior";
                        }
                        else
                        {
                            // Reiniciando el contador de la siguiente cancion
                            Song.currentDuration = 0;
                            Song.wasPlaying = true;

                            // play last song
                            continuePlayingSong(Song.songsList.size() - 1);

                            // Completes the wrap from the first song to the last.
                            Song.currentSongIndex = Song.songsList.size() - 1;
                            boton_pulsado="play";
                        }

                    }

                }

                Activity_PreCarga.desactivaSeekBar = true;

            }
        });
        /*
         * PULSAR ANTERIOR cancion
         * */


		/*
		 * VOLUMEN
		 * */

        final Toast toast_volumen_maximo = Toast.makeText(getApplicationContext(), R.string.toast_volumen_al_maximo, Toast.LENGTH_LONG);
        // subir volumen
        bt_mas.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Raises the level by one step up to getStreamMaxVolume. At the top the level
                // stays at the maximum and the toast appears. FLAG_SHOW_UI shows the system volume
                // panel.
                int tempvol = audio.getStreamVolume(AudioManager.STREAM_MUSIC); //getStreamVolume  volume index

                int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                if ( tempvol < max)
                {
                    tempvol++;
                }
                else
                {
                    tempvol=max;
                    // The toast is created once, outside the listener, so isShown sees the same
                    // toast on every tap and repeated taps at the limit do not queue copies.
                    if (!toast_volumen_maximo.getView().isShown())
                    {
                        toast_volumen_maximo.show();
                    }
                }
                //aumnetar el volumen
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, tempvol, AudioManager.FLAG_SHOW_UI);

                Activity_PreCarga.desactivaSeekBar = true;

            }
        });

        final Toast toast_volumen_minimo = Toast.makeText(getApplicationContext(), R.string.toast_volumen_al_minimo, Toast.LENGTH_LONG);
        // bajar volumen
        bt_menos.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int tempvol = audio.getStreamVolume(AudioManager.STREAM_MUSIC); //getStreamVolume  volume index
                // The floor is index 0. At 0 the level stays where it is and the minimum toast
                // appears, again only if it is not already visible.
                int min = 0;

                if (tempvol > min )
                {
                    tempvol--;
                }
                else
                {
                    tempvol=min;
                    if (!toast_volumen_minimo.getView().isShown())
                    {
                        toast_volumen_minimo.show();
                    }
                }
                //disminuir el volumen
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, tempvol, AudioManager.FLAG_SHOW_UI);

                Activity_PreCarga.desactivaSeekBar = true;

            }
        });
        /*
         * VOLUMEN
         * */

		/*
		 * VAMOS A LA PANTALLA LISTA DE CANCIONES
		 * */

        String szBListaCanciones = prefs.getString("bt_lista_canciones","false");
        // A "pulsado" value left by the list button means this instance was started by that
        // button's relaunch. While Activity_PreCarga.bSegundoPlano is false, the screen relaunches
        // itself again under the loading dialog. Once it turns true, the flag is reset to
        // "sin_pulsar" and Activity_Pestana opens.
        if (szBListaCanciones.equals("pulsado"))
        {
            if (!Activity_PreCarga.bSegundoPlano)
            {

                if (progressDialog == null)
                {
                    progressDialog = new ProgressDialog(Activity_Plantilla.this);

                }
                // The dialog is dismissed before show so a reused one is not stacked.
                // setContentView comes after show, because ProgressDialog builds its own content
                // when it is first shown and would replace a layout set earlier.
                progressDialog.dismiss();
                progressDialog.show();
                progressDialog.setContentView(R.layout.view_progress_dialog);
                progressDialog.setCancelable(true);
                finish();
                startActivity(getIntent());

            }
            else
            {
                editor.putString("bt_lista_canciones","sin_pulsar");
                editor.commit();

                Intent intentLista = new Intent(Activity_Plantilla.this, Activity_Pestana.class);
                //Para pasar datos de una activity a otra
                intentLista.putExtra("imagen_actual", imagen_actual);
                startActivity(intentLista);
            }

        }

        bt_lista_canciones.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //Para poder reanudar la anterior reproduccion
                // Obtiene datos guardados
                SharedPreferences prefs = getSharedPreferences("MisPreferencias", MODE_PRIVATE);
                // Edita datos guardados
                SharedPreferences.Editor editor =
                        prefs.edit();
                editor.putString("salirReproductor","true");
                editor.commit();

                // Same decision as at start-up: relaunch under the loading dialog while
                // bSegundoPlano is false, and open Activity_Pestana directly once it is true. The
                // "pulsado" flag carries the request across the relaunch.
                if (!Activity_PreCarga.bSegundoPlano)
                {
                    editor.putString("bt_lista_canciones","pulsado");
                    editor.commit();

                    if (progressDialog == null)
                    {
                        progressDialog = new ProgressDialog(Activity_Plantilla.this);

                    }
                    progressDialog.dismiss();
                    progressDialog.show();
                    progressDialog.setContentView(R.layout.view_progress_dialog);
                    progressDialog.setCancelable(true);
                    finish();
                    startActivity(getIntent());

                }
                else
                {
                    Intent intentLista = new Intent(Activity_Plantilla.this, Activity_Pestana.class);
                    //Para pasar datos de una activity a otra
                    intentLista.putExtra("imagen_actual", imagen_actual);
                    startActivity(intentLista);
                }

                Activity_PreCarga.desactivaSeekBar = true;
            }
        });

        imagen.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Log.i("btnImagen", "btnImagen");
                // Abre la web asociada a la imagen mostrada
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(array_web[imagen_actual])));

                // The tap is reported in the background only when advert statistics are enabled.
                if (Activity_Inicial.estadisticasPublicidadGrafica)
                {
                    new ATEstadisticaPublicidad().execute();
                }

                Activity_PreCarga.desactivaSeekBar = true;
            }
        });

        // Intent que nos permitira saber que aplicaciones tenemos instaladas que manejen el Intent e implicitamente
        // indicar con que apps puede compartir el contenido
        final PackageManager pm = getPackageManager();
        final Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Queried once. Apps installed later appear only after the screen is created again.
        list = pm.queryIntentActivities(intent, 0);


        bt_share.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Registering on every tap is harmless; openContextMenu then shows the share menu
                // inflated in onCreateContextMenu.
                registerForContextMenu(bt_share);

                openContextMenu(bt_share);
            }
        });


        bt_facebook.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Log.i("btnFb", "btnFb");

                // Scans the launcher list for the first package whose name starts with the app's
                // prefix and points an ACTION_SEND intent at that activity. If no match is
                // installed, the service's web page opens in a browser instead.
                boolean resolved = false;
                final Intent facebookIntent = new Intent(Intent.ACTION_SEND);

                for(final ResolveInfo resolveInfo : list)
                {
                    //Si encuentra una actividad cuyo packageName empieza por el de la app, la usa
                    if(resolveInfo.activityInfo.packageName.startsWith("com.facebook.katana"))
                    {
                        facebookIntent.setClassName(resolveInfo.activityInfo.packageName,
                                resolveInfo.activityInfo.name);
                        resolved = true;
                        break;
                    }
                }
                if(resolved)
                {

                    startActivity(facebookIntent);
                }
                else
                {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.facebook.com")));
                }

            }
        });

        bt_google.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Log.i("btnG+", "btnG+");

                // Same lookup as the button above, with a different package prefix and fallback
                // page.
                boolean resolved = false;
                final Intent googleIntent = new Intent(Intent.ACTION_SEND);

                for(final ResolveInfo resolveInfo : list)
                {
                    //Si encuentra una actividad cuyo packageName empieza por el de la app, la usa
                    if(resolveInfo.activityInfo.packageName.startsWith("com.google.android.apps.plus"))
                    {
                        googleIntent.setClassName(resolveInfo.activityInfo.packageName,
                                resolveInfo.activityInfo.name);
                        resolved = true;
                        break;
                    }
                }
                if(resolved)
                {

                    startActivity(googleIntent);
                }
                else
                {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.plus.google.com")));
                }

            }
        });


        bt_twitter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Log.i("btnG+", "btnG+");

                // Same lookup again for a third app. The log tag repeats the previous button's
                // tag.
                boolean resolved = false;
                final Intent tweetIntent = new Intent(Intent.ACTION_SEND);

                for(final ResolveInfo resolveInfo : list)
                {
                    //Si encuentra una actividad con la izquierda de su packageName, es twitter
                    if(resolveInfo.activityInfo.packageName.startsWith("com.twitter.android"))
                    {
                        tweetIntent.setClassName(resolveInfo.activityInfo.packageName,
                                resolveInfo.activityInfo.name);
                        resolved = true;
                        break;
                    }
                }
                if(resolved)
                {
                    startActivity(tweetIntent);
                }
                else
                {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.twitter.com")));
                }

            }
        });

        bt_mas_app.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(Activity_Plantilla.this, Activity_Mas_App.class));


            }
        });

        /*------------------------------------------------------------------------------
        ----------- Para ajustar el tamaño de la imagen a la de su posicion ------------
        ------------------------------------------------------------------------------*/
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The image is a square whose side is half the longer screen dimension, capped by the
        // shorter one, minus 20 px. For example, a 1080x1920 portrait screen gives 1920 / 2 = 960,
        // which is below 1080, so the side is 940 px.
        int arr_horizontal = metrics.widthPixels;
        int arr_vertical = metrics.heightPixels;
        int medida;

        //Establecemos el tamaño de la imagen en funcion de la orientacion y el tamaño del telefono
        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) //Horizontal
        {
            Log.i("Orientacion", "Landscape");
            medida = arr_horizontal / 2;
            if (medida > arr_vertical)
            {
                medida = arr_vertical;
            }
        }
        else
        {
            Log.i("Orientacion", "Portrait");
            medida = arr_vertical / 2;
            if (medida > arr_horizontal)
            {
                medida = arr_horizontal;
            }
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((medida - 20), (medida - 20));

        imagen.setLayoutParams(layoutParams);

        // A stored value of "reproduce" starts the current song from the beginning once. It is
        // then changed to "otra" so that later creations of this screen, such as rotation, do not
        // restart it.
        String reproduce =prefs.getString("reproduce", "false");

        if (reproduce.equals("reproduce"))
        {
            Song.currentDuration = 0;
            continuePlayingSong(Song.currentSongIndex);

            //Para solo reproducir la primera vez
            editor.putString("reproduce","otra");
            editor.commit();

        }
        else
        {
            Log.i("Lista_Canciones", "Aun no ha seleccionado ninguna");
        }

        /*
        billing version 3 actualizado
        */
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // The intent is tied to the store package because newer Android versions reject binding to
        // a service through an implicit intent. mServiceConn receives the connection later, on the
        // main thread.
        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

        //fin billing v3 actualizado



    }//fin onCreate

    //----------------------------------------------------------
    // Handling del complete del song
    //----------------------------------------------------------

    // Listener para saber cuando la cancion a acabado e iniciar una nueva sin intervencion del usuario
    @Override
    public void onCompletion(MediaPlayer mp)
    {
        Log.i("onCompletion", "onCompletion");

        SharedPreferences prefs =  this.getSharedPreferences ("MisPreferencias", Context.MODE_PRIVATE);

        // The reproducePrimeraCancion flag is cleared on each completion; apply writes it in the
        // background.
        if (prefs.getString("reproducePrimeraCancion","false").equals("true"))
        {
            Log.i("onCompletion","2 reproducePrimeraCancion -> TRUE");
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("reproducePrimeraCancion","false");
            editor.apply();
        }

            // check if song is last
            if(Song.currentSongIndex < (Song.songsList.size() - 1))
            {
                Log.i("onCompletion","1");
                Song.currentSongIndex = Song.currentSongIndex + 1;
            }
            else
            {
                Log.i("onCompletion","2");
                // play first song
                Song.currentSongIndex = 0;
            }

        // Each completion starts the following song from the top and playing, whatever state came
        // before.
        Song.currentDuration = 0;
        Song.wasPlaying = true;
        continuePlayingSong(Song.currentSongIndex);
    }
    //----------------------------------------------------------
    // Handling del complete del song
    //----------------------------------------------------------


    //----------------------------------------------------------
    // Comienza a reproducir una nueva cancion
    //----------------------------------------------------------

    public void continuePlayingSong(int songIndex)
    {
        // Loads song songIndex into the shared player and restores the saved state. It resets the
        // player, chooses a source, prepares synchronously, seeks to Song.currentDuration, shows
        // the title and starts only if Song.wasPlaying. Nothing happens when the player is null or
        // Song.actionBar is set. songIndex must be valid for Song.songsList. IO, argument and
        // state errors are printed and swallowed, which can leave the player reset or only partly
        // set up.
        Log.i("continuePlayingSong", "INICIO");

        try
        {
            if (ServicioMusica.mediaPlayer != null && !Song.actionBar)
            {
                Log.i("continuePlayingSong", "MusicPlayerService.mediaPlayer != null");

                // Reset returns the player to its idle state; setDataSource is accepted only from
                // that state, so a second song could not be loaded without this.
                ServicioMusica.mediaPlayer.reset();

                // Seteando el listener que indicara cuando la cancion haya acabado
                ServicioMusica.mediaPlayer.setOnCompletionListener(this);

                // The completion listener is registered again on every load, so completion always
                // reaches this instance even after a newer instance took over.
                String rutaCancion;

                SharedPreferences prefs =  this.getSharedPreferences ("MisPreferencias", Context.MODE_PRIVATE);
                String mis_canciones=prefs.getString("mis_canciones","false");
                String checkBox_streaming=prefs.getString("checkBox_streaming","false");

                // Reproducir desde el servidor
                if (mis_canciones.equals("false"))
                {
                    if (checkBox_streaming.equals("marcado"))
                    {
                        rutaCancion = "http://" + Song.songsList.get(songIndex)
                                .serverPath + Song.songsList.get(songIndex)
                                .fileName;
                        ServicioMusica.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        Log.i("contPlayingSong", "Reproduccion desde streaming");
                    }
                    else
                    {
                        //Reproducir desde local
                        if (Song.songsList.get(songIndex).localPath.contains(".mp3")
                                || Song.songsList.get(songIndex).localPath.contains(".m4a")
                                || Song.songsList.get(songIndex).localPath.contains(".wav")
                                || Song.songsList.get(songIndex).localPath.contains(".wma"))
                        {
                            rutaCancion = Song.songsList.get(songIndex).localPath;
                        }
                        else
                        {
                            rutaCancion = Song.songsList.get(songIndex).localPath + Song.songsList.get(songIndex).fileName;
                        }

                        Log.i("contPlayingSong songP", "Reproduccion desde local");

                        // A missing local file is generated through Utilities.procesoCreacion2
                        // under a 1-based number, songIndex + 1.
                        File f= new File(rutaCancion);
                        if (f.exists())
                        {
                            Log.i("contPlayingSong", "Fichero existe: " + f.getName());
                        }
                        else
                        {
                            Log.i("contPlayingSong", "Fichero no existe");
                            // Genera la cancion en cache y borra la reproducida anteriormente
                                Utilities.procesoCreacion2(getApplicationContext(), songIndex + 1);

                                // Only a change of song deletes the previous cache file. Playing
                                // index 2 after index 0 gives 3, which differs from 1, so
                                // "cancion1.mp3" is removed and 3 is recorded; replaying index 2
                                // keeps its file.
                                if (cancionReproducidaAnterior != songIndex + 1)
                                {
                                    Utilities.eliminaCancionCache("cancion" + cancionReproducidaAnterior + ".mp3");
                                    cancionReproducidaAnterior = songIndex + 1;
                                }

                            System.out.println("SongList tamaño -> " + Song.songsList.size());

                        }

                            Log.i("ruta", "" + rutaCancion);
                    }
                }
                else
                {
                    //Reproducir desde local

                    if (Song.songsList.get(songIndex).localPath.contains(".mp3")
                            || Song.songsList.get(songIndex).localPath.contains(".m4a")
                            || Song.songsList.get(songIndex).localPath.contains(".wav")
                            || Song.songsList.get(songIndex).localPath.contains(".wma"))
                    {
                        rutaCancion = Song.songsList.get(songIndex).localPath;
                    }
                    else
                    {
                        rutaCancion = Song.songsList.get(songIndex).localPath + Song.songsList.get(songIndex).fileName;
                    }

                    // For full paths, both earlier cache files for the previous number,
                    // "cancion<N>.mp3" and "c<N>p2", are removed. cancionReproducidaAnterior is
                    // not changed in this case.
                    if (Song.songsList.get(songIndex).localPath.contains(".mp3")
                            || Song.songsList.get(songIndex).localPath.contains(".m4a")
                            || Song.songsList.get(songIndex).localPath.contains(".wav")
                            || Song.songsList.get(songIndex).localPath.contains(".wma"))
                    {
                        Utilities.eliminaCancionCache("cancion" + cancionReproducidaAnterior + ".mp3");
                        Utilities.eliminaCancionCache("c"+cancionReproducidaAnterior+"p2");
                    }
                    else
                    {
                        String s = rutaCancion;
                        // Removing the cache prefix and ".mp3" leaves just the number when
                        // rutaCancion has the form "<cache dir>/cancion<N>.mp3"; for example,
                        // ".../cache/cancion4.mp3" gives "4". Integer.parseInt below needs that
                        // plain number.
                        s=s.replace("/data/data/com.dorvivo.hm003ss/cache/cancion","");
                        s=s.replace(".mp3","");

                        File f= new File(rutaCancion);
                        if (f.exists())
                        {
                            Log.i("contPlayingSong", "Fichero existe: " + f.getName());
                        }
                        else
                        {
                            Log.i("contPlayingSong", "Fichero no existe");

                                Utilities.procesoCreacion2(getApplicationContext(), Integer.parseInt(s));
                                if (cancionReproducidaAnterior != Integer.parseInt(s))
                                {
                                    Utilities.eliminaCancionCache("cancion" + cancionReproducidaAnterior + ".mp3");
                                    cancionReproducidaAnterior = Integer.parseInt(s);
                                }
                        }
                    }


                    Log.i("contPlayingSong songD", "Reproduccion desde local " + rutaCancion);
                }

                if (rutaCancion.startsWith("http://"))
                {
                    ServicioMusica.mediaPlayer.setDataSource(rutaCancion);
                }
                else
                {
                    FileInputStream fis = new FileInputStream (rutaCancion);

                    ServicioMusica.mediaPlayer.setDataSource (fis.getFD());
                    fis.close();
                }

                // The order reset, setDataSource, prepare, seekTo, start is fixed, because seekTo
                // and start need a prepared player. prepare() returns only once the source is
                // ready.
                ServicioMusica.mediaPlayer.prepare();

                // Restores the saved position; after next, previous or completion this is 0, so
                // the song starts from the top.
                ServicioMusica.mediaPlayer.seekTo((int) Song.currentDuration);

                String songTitle =  Song.songsList.get(songIndex).title;
                // Mostrar el nombre de la cancion
                txt_nombre_cancion.setText(songTitle);

                // Plays of sponsored songs are reported with their title, only when playback
                // statistics are enabled.
                if (Song.songsList.get(songIndex).bPatrocinador && Activity_Inicial.estadisticasReproduccion)
                {
                    new ATEstadisticaReproduccion().execute(songTitle);

                }



                //----------------------------------------------------------
                //Mira como se quedo para restaurarlo
                //----------------------------------------------------------

                if(Song.wasPlaying)
                {

                    String checkBox_internet = prefs.getString("checkBox_internet","sin_marcar");

                    // Both branches start the song and show the pause icon; the first also shows
                    // the connection toast when checkBox_internet is marked.
                    if (mis_canciones.equals("false") || Song.songsList.get(songIndex).bPatrocinador )
                    {
                        if (checkBox_internet.equals("marcado"))
                        {
                            Toast.makeText(getApplicationContext(), R.string.toast_si_conexion_ajustes_generales, Toast.LENGTH_SHORT).show();
                        }

                        // Arranco la cancion
                        ServicioMusica.mediaPlayer.start();
                        Log.i("continuePlayingSong", "MusicPlayerService.mediaPlayer.start()");

                        // Cambiando el bonton
                        bt_play.setImageResource(R.drawable.bt_pausa);

                    }
                    else
                    {
                        //Arranco la cancion
                        ServicioMusica.mediaPlayer.start();
                        Log.i("continuePlayingSong", "MusicPlayerService.mediaPlayer.start()");

                        // Cambiando el bonton
                        bt_play.setImageResource(R.drawable.bt_pausa);

                    }

                }
                else
                {
                    // Cambiando el bonton
                    bt_play.setImageResource(R.drawable.bt_play);
                }

                // Estableciendo el progreso a zero para el progressbar

                seek_bar.setProgress(0);
                // The bar is zeroed here, and the poll posted next refills it from the player
                // within 100 ms.
                seek_bar.setMax(100);

                // Actualiza el progressbar
                updateProgressBar();


            }
            else
            {
                //No hay musica
                Log.e("continuePlayingSong", "MusicPlayerService.mediaPlayer == null");
            }
        } catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        } catch (IllegalStateException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        Log.i("contPlayingSong", "FIN");
    }

    //----------------------------------------------------------
    // Comienza a reproducir una nueva cancion
    //----------------------------------------------------------


    //----------------------------------------------------------
    // Actualizador del progressbar
    //----------------------------------------------------------

    /**
     * Update timer on seekbar
     * */
    public void updateProgressBar()
    {

        //create a dealyed task oefr the specified time on the post method
        Log.i("updateProgressBar", "updateProgressBar lanzado");
        // Each call queues another copy of updateProgressBarTask, and each copy reposts itself.
        // removeCallbacks drops all queued copies at once.
        mHandler.postDelayed(updateProgressBarTask, 100);
    }


    /**
     * Reads the player every 100 ms into Song.currentDuration and Song.totalDuration, moves the
     * bar, and enforces the 15-second limit of the trial version.
     */
    public Runnable updateProgressBarTask = new Runnable()
    {
        @Override
        public void run()
        {

            //every 100 milliseconds update the seek bar

            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH || Activity_PreCarga.desactivaSeekBar)
            {
                if (!Activity_PreCarga.desactivaSeekBar)
                {
                    Activity_PreCarga.desactivaSeekBar = true;
                }

                Song.totalDuration = ServicioMusica.mediaPlayer.getDuration();
                Song.currentDuration = ServicioMusica.mediaPlayer.getCurrentPosition();
            }

            //Obtenemos porcentaje para actualizar el seek bar
            int progress = utils.getProgressPercentage(Song.currentDuration, Song.totalDuration);
            //Actualizar la barra de progreso

            seek_bar.setProgress(progress);
            //Vuelve a ejecutar este runnable dentro de 100 ms

            mHandler.postDelayed(this, 100);

            //Si no esta adquirida la version completa acaba la cancion en curso y cambiar a la siguiente
            if (!Activity_Inicial.appCompleta)
            {
                if (Song.currentDuration > 15000)
                {
                    bt_siguiente.performClick();
                   new ATMuestraAlertaCompra().execute();
                }
            }

        }

    };

    //----------------------------------------------------------
    // Actualizador del progressbar
    //----------------------------------------------------------


    //----------------------------------------------------------
    // Handling del seekbar para saber cuando se ha movido
    //----------------------------------------------------------

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
    }

    /**
     * When user starts moving the progress handler
     * */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        // Stops the poll so that the bar does not jump back under the user's finger while
        // dragging.
        Log.i("onStartTrackingTouch", "onStartTrackingTouch");
        //Se para el seekBar al cambiar para que no se mueva mientras se avanza (cuando arranca)update the progress
        mHandler.removeCallbacks(updateProgressBarTask);
    }

    /**
     * When user stops moving the progress hanlder
     * */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {

        Log.i("onStopTrackingTouch", "onStopTrackingTouch");
        SharedPreferences prefs=getSharedPreferences("MisPreferencias", MODE_PRIVATE);
        // Streaming seeks (checkBox_streaming "marcado" with server songs) are limited to one
        // every 2 seconds. Local seeks always apply at once.
        String tipoReproduccion = prefs.getString("checkBox_streaming","false");
        String mis_canciones = prefs.getString("mis_canciones","false");

        //Metodo para las que se reproducen desde streaming

        // Solo se sobreescribe este método cuando la reproducción sea streaming e intente avanzar o retroceder el progreso
        if(tipoReproduccion.equals("marcado") && mis_canciones.equals("false"))
        {
            if (!deshabilita_seek_bar)
            {
                // Clears any pending unlock so that the 2-second lock starts again from this seek.
                mHandler.removeCallbacks(desactiva_seek_bar);
                mHandler.removeCallbacks(updateProgressBarTask);

                //garantiza que irá a posiciones válidas del buffer
                int totalDuration = ServicioMusica.mediaPlayer.getDuration();

                // The bar percent is converted back to milliseconds of the current song through
                // utils.
                int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

                // Avanzando o retroceiendo cuando se busque en onStopTrackingTouch
                ServicioMusica.mediaPlayer.seekTo(currentPosition);

                // update timer progress again
                if (ServicioMusica.mediaPlayer != null)
                {
                    updateProgressBar();

                    // Locks further seeks; desactiva_seek_bar lifts the lock 2000 ms later.
                    deshabilita_seek_bar = true;
                    mHandler.postDelayed(desactiva_seek_bar, 2000);


                }
                // Cleared because this seek was applied, so the unlock has nothing pending to
                // replay.
                pulsado_mientras_deshabilitado =false;
            }
            else
            {
                // The bar stays where the user left it, and that position is applied when the lock
                // ends.
                pulsado_mientras_deshabilitado =true;
                Toast.makeText(getApplicationContext(), R.string.toast_loading, Toast.LENGTH_SHORT).show();
            }
        }
        //Metodo para las que se reproducen en local
        else
        {

            // update timer progress again
            mHandler.removeCallbacks(updateProgressBarTask);

            //garantiza que irá a posiciones válidas del buffer
            int totalDuration = ServicioMusica.mediaPlayer.getDuration();

            int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

            // Avanzando o retroceiendo cuando se busque en onStopTrackingTouch
            ServicioMusica.mediaPlayer.seekTo(currentPosition);

            // update timer progress again
            if (ServicioMusica.mediaPlayer != null)
            {
                updateProgressBar();
            }

        }

    }
    //----------------------------------------------------------
    // Handling del seekbar para saber cuando se ha movido
    //----------------------------------------------------------


    //----------------------------------------------------------
    // Desactivador del seekbar para colocarlos de nuevo a true
    //----------------------------------------------------------

    Runnable desactiva_seek_bar = new Runnable()
    {
        @Override
        public void run()
        {
            // Lifts the seek lock. If a seek was refused while it was on, the player now jumps to
            // the bar's current position. The flag is cleared only by the next accepted seek.
            deshabilita_seek_bar = false;

            if (pulsado_mientras_deshabilitado)
            {
                // Toca seekBar despues del toast

                //garantiza que irá a posiciones válidas del buffer
                int totalDuration = ServicioMusica.mediaPlayer.getDuration();

                // Avanzando o retroceiendo cuando se busque en onStopTrackingTouch
                int currentPosition = utils.progressToTimer(seek_bar.getProgress(), totalDuration);

                ServicioMusica.mediaPlayer.seekTo(currentPosition);

            }

        }
    };

    //----------------------------------------------------------
    // Desactivador del seekbar para colocarlos de nuevo a true
    //----------------------------------------------------------
    @Override
    public void onDestroy()
    {
        Log.i("onDestroy", "onDestroy");
        super.onDestroy();

        // Stops the advert rotation, which redraws this screen's image view.
        mHandler.removeCallbacks(cambiaImagenesTask);
        // The brightness and seek tasks end with this screen; the progress task goes on, since it
        // holds the trial's cut while the music plays with the player closed.
        mHandler.removeCallbacks(screentimeout);
        mHandler.removeCallbacks(desactiva_seek_bar);
        // A relaunch while the song lists load leaves the loading dialog with no window
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }

        // Always false here, so wasPlaying is not touched on destroy.
        if (reproduce_automatico)
        {
            Song.wasPlaying =true;
        }

        // Unbinds only when the service connected; if it never connected, mService is null and no
        // unbind happens.
        if (mService != null)
        {
            unbindService(mServiceConn);
        }


    }

    @Override
    public void onRestart()
    {

        Log.i("onRestart", "onRestart");

        super.onRestart();

        // Returning from another screen reloads the current song at the saved position; it starts
        // only if wasPlaying is set.
        continuePlayingSong(Song.currentSongIndex);

        // While the full version is not owned, purchases are checked again each time the screen
        // comes back.
        if (!Activity_Inicial.appCompleta)
        {
            // Comprueba los productos adquiridos y disponibles
            try
            {
                Log.i("inBillingApp onRestart", "dimeProducto()");
                Utilities.dimeProductos();
            }
            catch (AndroidException e)
            {
                e.printStackTrace();
            }
        }
    }
    //----------------------------------------------------------
    // Pantalla onResume
    //----------------------------------------------------------
    @Override
    public void onResume()
    {
        super.onResume();
        // The same purchase check runs on every resume, so onRestart followed by onResume runs it
        // twice.
        if (!Activity_Inicial.appCompleta)
        {
            // Comprueba los productos adquiridos y disponibles
            try
            {
                Log.i("inBillingApp onResume", "dimeProducto()");
                Utilities.dimeProductos();
            }
            catch (AndroidException e)
            {
                e.printStackTrace();
            }
        }

        //Pongo la variable a true
        Activity_Inicial.activoAlertaCompra = true;
        Log.i("onResume", "onResume");

        if(ServicioMusica.mediaPlayer != null && Song.songsList != null && !Song.songsList.isEmpty())
        {
            Log.i("onResume", "updateSong");
            SharedPreferences prefs=getSharedPreferences ("MisPreferencias", Context.MODE_PRIVATE);
            // "desde_principio" set to "true" makes this resume refresh only the title and the
            // icon, and clears the flag. Otherwise updateSong also re-registers the completion
            // listener and posts the poll.
            if (prefs.getString("desde_principio", "false").equals("true"))
            {
                String songTitle =  Song.songsList.get(Song.currentSongIndex).title;
                // Mostrar el nombre de la cancion
                txt_nombre_cancion.setText(songTitle);
                SharedPreferences.Editor editor =
                        prefs.edit();

                editor.putString("desde_principio", "false");
                editor.commit();

                if (Song.wasPlaying)
                {
                    Log.i("updateSong", "wasPlaying");
                    // Cambiando la imagen del boton a pausa
                    bt_play.setImageResource(R.drawable.bt_pausa);
                }
                else
                {
                    Log.i("updateSong", "!wasPlaying");
                    // Cambiando la imagen del boton a play
                    bt_play.setImageResource(R.drawable.bt_play);
                }
            }
            else
            {
                updateSong(Song.currentSongIndex);
            }
        }

        //Solo la primera vez
        if (reproduce_automatico)
        {

            if (suena_al_comenzar)
            {
                Log.i("primeraCancion", "primeraCancion");
                if (Song.songsList != null && !Song.songsList.isEmpty() && !Song.actionBar)
                {
                    if (ServicioMusica.mediaPlayer != null)
                    {
                        Song.currentDuration = 0;
                        Song.wasPlaying = true;
                        Song.currentSongIndex=0;

                        continuePlayingSong(0);
                        suena_al_comenzar = false;
                        Log.i("sonandoPrimeraCancion", "sonandoPrimeraCancion");
                    }
                }
            }
            else
            {
                Log.i("sigueSonando", "sigueSonando");
                continuePlayingSong(Song.currentSongIndex);

            }
        }
        // Restarts the timers: brightness first, then all queued rotation and poll copies are
        // removed so each runs once. Finally the poll is posted and the image advances at once.
        onUserInteraction();
        mHandler.removeCallbacks(cambiaImagenesTask);
        mHandler.removeCallbacks(updateProgressBarTask);

        updateProgressBar();
        cambiaImagenesTask.run();
    }
    //----------------------------------------------------------
    // Pantalla onResume
    //----------------------------------------------------------

    public void updateSong(int songIndex)
    {
        Log.i("updateSong", "updateSong");


        // Refreshes the screen from the player's current state without reloading or seeking: the
        // title, a zeroed bar that the poll refills, the completion listener on this instance, and
        // the play or pause icon from wasPlaying.
        String songTitle =  Song.songsList.get(Song.currentSongIndex).title;
        // Mostrar el nombre de la cancion
        txt_nombre_cancion.setText(songTitle);

        //Reiniciar seek bar.
        seek_bar.setProgress(0);
        seek_bar.setMax(100);

        // Seteando el listener que indicara cuando la cancion haya acabado
        ServicioMusica.mediaPlayer.setOnCompletionListener(this);

        if (Song.wasPlaying)
        {
            Log.i("updateSong", "wasPlaying");
            // Cambiando la imagen del boton a pausa
            bt_play.setImageResource(R.drawable.bt_pausa);
        }
        else
        {
            Log.i("updateSong", "!wasPlaying");
            // Cambiando la imagen del boton a play
            bt_play.setImageResource(R.drawable.bt_play);
        }

        // Actualiza el progressbar
        updateProgressBar();

    }

    //Se llama cuando el usuario abandona la actividad
    @Override
    public void onUserLeaveHint()
    {
        super.onUserLeaveHint();
        // onBackPressed sets "atras" to "true" before it opens Activity_Salir. In that case both
        // notifications are cancelled and the flags are reset. Otherwise this screen finishes and
        // leaves a playing or paused notification that reopens Activity_Inicial.
        Log.i("onUserLeaveHint", "onUserLeaveHint");

        //Pongo la variable a false
        Activity_Inicial.activoAlertaCompra = false;

        SharedPreferences prefs=getSharedPreferences ("MisPreferencias", Context.MODE_PRIVATE);

        String atras= prefs.getString("atras", "false");
        // Edita datos guardados
        SharedPreferences.Editor editor = prefs.edit();

        if(atras.equals("true"))
        {
            mNotificationManager.cancel(NOTIF_ID1);
            mNotificationManager.cancel(NOTIF_ID2);

            editor.putString("notificacion", "parada");//para asegurarme de que no se quede en marcha una y otra que si es necesario
            editor.putString("salir_onDestroy","valorOnUserLeaveHint");
            editor.putString("atras","false");

            editor.commit();

        }
        else if(ServicioMusica.mediaPlayer.isPlaying())
        {

            Log.i("onUserLeaveHint", "MusicPlayerService.mediaPlayer.isPlaying()");
            // Edita datos guardados
            editor.putString("salir_onDestroy","valorOnUserLeaveHint");

            // Removes the "paused" notification before posting the "playing" one under NOTIF_ID1.
            mNotificationManager.cancel(NOTIF_ID2);

            editor.putString("notificacion", "lanzada");
            editor.commit();


            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_launcher)
                            .setContentTitle(getString(R.string.app_name))
                            .setContentText(getString(R.string.playing1))
                            .setTicker(getString(R.string.playing2));

            // Only the activity finishes; the shared player keeps its state.
            finish();

            Intent notIntent = new Intent(this, Activity_Inicial.class);
            // Both branches build the same PendingIntent with request code 0, so tapping either
            // notification reopens Activity_Inicial.
            PendingIntent contIntent = PendingIntent.getActivity(this, 0, notIntent, 0);
            mBuilder.setContentIntent(contIntent);
            mNotificationManager.notify(NOTIF_ID1, mBuilder.build());
        }
        else
        {
            Log.i("onUserLeaveHint", "!MusicPlayerService.mediaPlayer.isPlaying()");
            editor.putString("notificacion", "parada");
            editor.putString("salir_onDestroy","valorOnUserLeaveHint");
            editor.commit();
            // Removes the "playing" notification before posting the "paused" one under NOTIF_ID2.
            mNotificationManager.cancel(NOTIF_ID1);

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_launcher)
                            .setContentTitle(getString(R.string.app_name))
                            .setContentText(getString(R.string.pause1))
                            .setTicker(getString(R.string.pause2));

            finish();

            Intent notIntent = new Intent(this, Activity_Inicial.class);
            PendingIntent contIntent = PendingIntent.getActivity(this, 0, notIntent, 0);
            mBuilder.setContentIntent(contIntent);
            mNotificationManager.notify(NOTIF_ID2, mBuilder.build());

        }

    }
    /*
            Funcion onBackpressed **************************************************************************************
            */

    /*
     * Recogemos lo que se ha pulsado
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed()
    {
        Log.i("onBackPressed","onBackPressed");

        /*

        PREFERENCIAS COMPARTIDAS

         */
        //Obtiene Preferencias
        //Para poder salir completamente de la app cuando se pulsa atras
        SharedPreferences prefs=getSharedPreferences ("MisPreferencias", Context.MODE_PRIVATE);

        ///Colocar valor en Preferencias
        SharedPreferences.Editor editor = prefs.edit();
        // super.onBackPressed is never called, so back does not finish this screen. It records
        // "atras" for onUserLeaveHint and opens Activity_Salir.
        editor.putString("atras", "true");
        editor.commit();


        Intent intent = new Intent(this, Activity_Salir.class);
        startActivity(intent);

    }
    //**********************************************************************************************************************

	/*
	Fin Funcion onBackpressed **************************************************************************************
	*/

    /*
     * Guarda los valores actuales para cuando cambie la orientacion
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i("onSaveInstanceState", "onSaveInstanceState");
        // Only the advert index is saved; playback state lives in Song and survives rotation on
        // its own.
        outState.putInt("imagen_actual", imagen_actual);


    }

    /*
     * Recoger los valores actuales para si se ha rotado
     * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.i("onRestoreInstanceState", "onRestoreInstanceState");
        //Recogemos la variable
        imagen_actual = savedInstanceState.getInt("imagen_actual");
        //Mostramos esa
        imagen_actual=imagen_actual+1;
        if (imagen_actual == array_imagenes.length)
        {
            imagen_actual=imagen_actual-1;
        }

        if (imagen_actual==0)
        {
            if (imagenesDesdeServidor)
            {
                imagen.setImageBitmap(BitmapFactory.decodeFile(array_uri[imagen_actual]));
            }
            else
            {
                imagen.setImageResource(array_imagenes[imagen_actual]);
            }
        }
        else
        {
            if (imagenesDesdeServidor)
            {
                imagen.setImageBitmap(BitmapFactory.decodeFile(array_uri[imagen_actual-1]));
            }
            else
            {
                imagen.setImageResource(array_imagenes[imagen_actual-1]);
            }
        }
    }

    /*
    * Handler para cambiar de imagen cada Time_cambio_imagen milisegundos
    *
    * */

    Runnable cambiaImagenesTask = new Runnable()
    {
        @Override
        public void run()
        {
            // Runs the step that advances the image and schedules the next change.
            cambiaImagenes();
        }
    };

    /*
    Pasa a la siguiente imagen y programa el siguiente cambio.
    */
    public void cambiaImagenes()
    {

        // The image advances with wraparound over whichever list is active. With 3 images at index
        // 2, the next step shows index 0.
        if (imagenesDesdeServidor)
        {
            if (imagen_actual >= (array_uri.length - 1))
            {
                imagen_actual = 0;
            }
            else
            {
                imagen_actual++;

            }
        }
        else
        {
            if (imagen_actual >= (array_imagenes.length - 1))
            {
                imagen_actual = 0;
            }
            else
            {
                imagen_actual++;
            }
        }

            if (imagenesDesdeServidor)
            {
                imagen.setImageBitmap(BitmapFactory.decodeFile(array_uri[imagen_actual]));
            }
            else
            {
                imagen.setImageResource(array_imagenes[imagen_actual]);
            }

        // Each step schedules exactly one successor. Callers that start the rotation directly
        // remove the queued step first, so the chain stays single.
        mHandler.postDelayed(cambiaImagenesTask, Time_cambio_imagen);

    }


    /*
    * Dialogo informativo sobre la conexion a internet
    * */
    public void quieresConectarteAInternet(Context context)
    {
        Log.i("conInternet", "quieresConectarteAInternet");

        // A dialog with a title and one button that only closes it.
        AlertDialog.Builder builder1=new AlertDialog.Builder(context);

        builder1.setTitle(R.string.dialogo_conexion_titulo)
                .setPositiveButton(R.string.dialogo_conexion_boton_positivo, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog1=builder1.create();
        alertDialog1.show();
    }


    /*
    Handler para dejar la pantalla en su maximo brillo cuando se interactua por ultima vez con la app
    */
    //Dejar el brillo a 100
    @Override
    public void onUserInteraction()
    {
        Log.i("onUserInteraction", "onUserInteraction");
        // The system calls this on every touch, key or trackball event, and this class also calls
        // it from onCreate and onResume. Removing the pending dim first keeps only one queued.
        mHandler.removeCallbacks(screentimeout);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // BRIGHTNESS_OVERRIDE_FULL is 1.0, full brightness for this window only; the system
        // setting is left unchanged.
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        getWindow().setAttributes(lp);
        // The screen dims if no interaction follows within Time_delay, 30000 ms by default.
        mHandler.postDelayed(screentimeout, Time_delay);
    }

    //Bajar el brillo al valor de brightness tras Time_delay sin interaccion
    Runnable screentimeout = new Runnable()
    {
        @Override
        public void run()
        {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Sets brightness to 0.02, 2 % of full, until the next interaction brings it back up.
            lp.screenBrightness = brightness;
            getWindow().setAttributes(lp);
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        Log.i("onCreateOptionsMenu", "onCreateOptionsMenu");
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        // The preferences item is added in code on top of the items in R.menu.menu.
        menu.add(Menu.NONE, R.id.preferencias, Menu.NONE, R.string.menu_preferencias);
        return true;

    }

    /*
    Al pulsar sobre un elemento del Menu *******************************************************************************
    */

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        Log.i("onOptionsItemSelected", "onOptionsItemSelected");

        switch (item.getItemId())
        {
            case R.id.about:
                // About closes this screen and stores "plantilla" under ubicacion_informacion
                // before opening Activity_Informacion.
                finish();

                SharedPreferences prefs=getSharedPreferences ("MisPreferencias", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = prefs.edit();



                // Colocar valor en Preferencias
                editor.putString("ubicacion_informacion", "plantilla");
                editor.commit();

                startActivity(new Intent(this, Activity_Informacion.class));

                Log.i("Ve a ABOUT", "SOBRE");


                return true;

            case R.id.preferencias:
                startActivity(new Intent(this, Activity_Preferencias.class));
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

	}

	/*
	Fin Al pulsar sobre un elemento del Menu *******************************************************************************
	*/


    /*
	Inicio Al mantener pulsado sobre un elemento del Menu*******************************************************************************
	*/


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        Log.i("onCreateContextMenu", "onCreateContextMenu");
        super.onCreateContextMenu(menu, v, menuInfo);

        // Called after openContextMenu from the share button; each item in the share menu only
        // shows a toast.
        getMenuInflater().inflate(R.menu.menu_share, menu);

    }


    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        Log.i("onContextItemSelected", "onContextItemSelected");

        switch (item.getItemId())
        {

            case R.id.sms:

                Toast.makeText(Activity_Plantilla.this, R.string.toast_share_mensaje, Toast.LENGTH_SHORT).show();

                break;
            case R.id.correoGmail:

                Toast.makeText(Activity_Plantilla.this, R.string.toast_share_gmail, Toast.LENGTH_SHORT).show();

                break;
            case R.id.correoHotmail:

                Toast.makeText(Activity_Plantilla.this, R.string.toast_share_hotmail, Toast.LENGTH_SHORT).show();

                break;
            case R.id.tuenti:

                Toast.makeText(Activity_Plantilla.this, R.string.toast_share_tuenti, Toast.LENGTH_SHORT).show();

                break;

            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }

	/*
	Fin Al mantener pulsado sobre un elemento del Menu*******************************************************************************
	*/


    ServiceConnection mServiceConn = new ServiceConnection()
    {

        // Metodo a ejecutar al conectarse con el servicio
        @Override
        public void onServiceConnected(ComponentName name,IBinder service)
        {
            // asInterface wraps the binder for calls into the billing service; the stored
            // purchases are then queried with it. A billing error is printed and ignored.
            mService = IInAppBillingService.Stub.asInterface(service);
            try
            {
                Utilities.dimeProductos2(mService);
            }
            catch (AndroidException e)
            {
                e.printStackTrace();
            }
        }
        // Metodo al desconectarse
        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            // After a disconnect, onDestroy skips unbinding and comprar has no service to call.
            mService = null;
        }
    };


    // Metodo de acceso a la billing
    public void comprar(String SKU,String TYPE, int reqcode) throws AndroidException
    {
        Log.i("inBillingApp comprar", "Inicio");
        // Requests a billing API version 3 buy intent for SKU and TYPE. The last argument is a
        // fixed payload string for the purchase.
        Bundle buyIntentBundle =
                mService.getBuyIntent(3, getPackageName(), SKU, TYPE, "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
        PendingIntent pendingIntent =
                buyIntentBundle.getParcelable("BUY_INTENT");


        // Response 0 launches the store's purchase screen. Its result comes back to
        // onActivityResult with reqcode as the request code.
        if (buyIntentBundle.getInt("RESPONSE_CODE") == 0)
        {

            startIntentSenderForResult(pendingIntent.getIntentSender(), reqcode, new Intent(),
                    0, 0, 0);

            Log.i("inBillingApp comprar", "Comprando...");
        }
        else
        {
            switch (buyIntentBundle.getInt("RESPONSE_CODE"))
            {
                case 7: // BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED
                    Log.i("inBillingApp comprar", "Ya estaba comprada");
                    Toast.makeText(this, "Esta Licencia ya esta comprada, reinicia la app", Toast.LENGTH_LONG).show();
                    break;
                default: // ERROR_DESCONOCIDO
                    Log.i("inBillingApp comprar", "Error compra");
                    Toast.makeText(this, "Error desconocido", Toast.LENGTH_LONG).show();
                    break;
            }
        }
        Log.i("inBillingApp comprar", "Fin");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data)
    {
        Log.i("inBillingApp actResult", "Inicio resultado compra");
        // gestionamos el resultado de la compra
        data.getIntExtra("RESPONSE_CODE", 0);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        System.out.println("purchaseData -> "+purchaseData);
        data.getStringExtra("INAPP_DATA_SIGNATURE");

        // Only request code 1001, the code the purchase dialog passes to comprar, is handled. A
        // successful purchase shows its productId and queries purchases again.
        switch (requestCode)
        {
            case 1001:
            {
                if (resultCode == RESULT_OK)
                {
                    try
                    {
                        // purchaseData that is not valid JSON or has no productId ends in the
                        // JSONException handler with the failure toast.
                        JSONObject jo = new JSONObject(purchaseData);
                        String sku = jo.getString("productId");

                        Toast.makeText(this, "Tu has comprado " + sku + ". Excelente eleccion, disfruta!",Toast.LENGTH_LONG).show();
                        Log.i("inBillingApp actResult", "Compra OK");
                        try
                        {
                            Utilities.dimeProductos();
                        }
                        catch (AndroidException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    catch (JSONException e)
                    {
                        Log.i("inBillingApp actResult", "Fallo compra");
                        Toast.makeText(this,"Fallo al terminar la compra!!",Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
            }
            break;
        }
    }



    public void consumirCompra(final String purchaseToken) throws AndroidException
    {
        Log.i("inBillingApp consCompra", "Inicio");
        // consumimos la compra

        int response = mService.consumePurchase(3, getPackageName(), purchaseToken);
        Log.i("inBillingApp consCompra", "codigo "+response);
        // In billing API version 3, 0 means the purchase was consumed, so the cached owned items
        // are cleared. 5 is the developer-error code; any other code gets the generic message.
        switch (response)
        {
            case 0:

                Log.i("inBillingApp consCompra", "Producto Consumido");
                Toast.makeText(this, "codigo:" + response + ", Producto Consumido", Toast.LENGTH_SHORT).show();
                //se limpan los elementos
                Activity_Inicial.ownedItems.clear();

                break;

            case 5:
                Log.i("inBillingApp consCompra", "Error al consumur producto");
                Toast.makeText(this, "codigo:" + response + ", error al consumir producto", Toast.LENGTH_LONG).show();
                break;

            default:
                Log.i("inBillingApp consCompra", "Error...");
                Toast.makeText(this, "error!, codigo:" + response, Toast.LENGTH_LONG).show();
                break;

        }

    }

/*
----------------------------------------------------------------------------------------------------------------------
-----------------------------				MOSTRAR ALERTA COMPRA			--------------------------------------
----------------------------------------------------------------------------------------------------------------------
 */
    private class ATMuestraAlertaCompra extends AsyncTask<String, Void, Void>
    {
        /**
         * No background work: the task only moves the dialog into onPostExecute, which runs later
         * on the main thread.
         */
        @Override
        protected Void doInBackground(String... code)
        {

            return null;
        }

        @Override
        protected void onPostExecute(Void hReturn)
        {

            super.onPostExecute(hReturn);

            //Para poder poner el brillo mientras no se interactua
            mHandler.removeCallbacks(screentimeout);
            // Removes the pending dim and forces full brightness while the dialog is up. The
            // cancel button and the code popup's buttons re-arm the Time_delay dim; the buy button
            // does not.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
            getWindow().setAttributes(lp);

            // Closes an open code popup, so a repeated alert does not appear on top of it.
            if (popupWindow.getContentView().isShown())
            {
                popupWindow.dismiss();
            }

            // Closes any previous alert and drops it, so every call builds a fresh dialog; errors
            // while cancelling are printed and ignored.
            if (alertDialog != null && alertDialog.isShowing())
            {
                try
                {
                    alertDialog.cancel();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            //Si no se ha creado todavia o esta cerrado
            alertDialog = null;

            if (alertDialog == null)
            {
                // Built on the context of the screen that most recently registered itself in
                // Activity_Inicial, not necessarily this instance.
                AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Inicial.contextoActual);

                builder.setMessage(R.string.mensajeCompraApp)
                        .setTitle(R.string.tituloCompraApp)
                        .setPositiveButton(R.string.aceptarCompra, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int id)
                            {
                                dialog.cancel();
                                System.out.println("Comprar app");
                                //================ Accediendo a la billing ==========
                                try
                                {
                                    //Paro la cancion
                                    mHandler.removeCallbacks(updateProgressBarTask);
                                    // Pauses and marks the song as not playing, so the play icon
                                    // and the later resume logic agree. comprar's 1001 matches the
                                    // case handled in onActivityResult.
                                    ServicioMusica.mediaPlayer.pause();
                                    //Cambio la imagen del play
                                    bt_play.setImageResource(R.drawable.bt_play);
                                    //Variable para que funcione el programa como si estuviera pausado
                                    Song.wasPlaying = false;

                                    //Lanzo la compra
                                    comprar("app_completa_hm003ss", "inapp", 1001);
                                }
                                catch (AndroidException e)
                                {
                                    e.printStackTrace();
                                }
                                //================ Fin Accediendo a la billing ==========
                            }
                        })
                        .setNeutralButton("Code", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int id)
                            {
                                dialog.cancel();
                                System.out.println("Code app");

                                //Paro la cancion
                                mHandler.removeCallbacks(updateProgressBarTask);
                                // Pauses the song the same way as the buy button, then shows the
                                // code popup in the centre of this window.
                                ServicioMusica.mediaPlayer.pause();
                                //Cambio la imagen del play
                                bt_play.setImageResource(R.drawable.bt_play);
                                //Variable para que funcione el programa como si estuviera pausado
                                Song.wasPlaying = false;

                                // Muestra el popup para introducir el codigo
                                popupWindow.showAtLocation(getWindow().getDecorView(),
                                        Gravity.CENTER, 0, 0);

                                // The views come from the reused popup, so the text is cleared and
                                // the listeners are replaced on each opening.
                                codigoV = (ImageView) popupView.findViewById(R.id.codigoOk);
                                codigoX = (ImageView) popupView.findViewById(R.id.codigoError);
                                et = (EditText) popupView.findViewById(R.id.et_codigo);
                                et.setText("");

                                //Accion click1
                                et.setOnEditorActionListener(new TextView.OnEditorActionListener()
                                {

                                    @Override

                                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                                    {
                                        boolean handled = false;
                                        // The keyboard's send action and the tick icon both submit
                                        // the code; the cross icon only closes the popup.
                                        if (actionId == EditorInfo.IME_ACTION_SEND)
                                        {
                                            new ATCompruebaCodigo().execute(et.getText().toString());
                                            popupWindow.dismiss();
                                            mHandler.postDelayed(screentimeout, Time_delay);
                                            handled = true;
                                        }
                                        return handled;
                                    }
                                });

                                //Accion al pusar el codigo correcto
                                codigoV.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {

                                        System.out.println("codigo Correcto " + et.getText());
                                        //clase que comprobare el codigo con el servidor
                                        new ATCompruebaCodigo().execute(et.getText().toString());
                                        popupWindow.dismiss();

                                        //Para poder poner el brillo mientras no se interactua
                                        mHandler.postDelayed(screentimeout, Time_delay);

                                    }
                                });

                                //Accion al pusar el codigo incorrecto
                                codigoX.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        System.out.println("codigo Incorrecto " + et.getText());
                                        popupWindow.dismiss();
                                        //Para poder poner el brillo mientras no se interactua
                                        mHandler.postDelayed(screentimeout, Time_delay);
                                    }
                                });
                            }
                        })
                        .setNegativeButton(R.string.cancelarCompra, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int id)
                            {
                                // Cancelling leaves the song as it was, re-arms the dim, and
                                // closes the dialog.
                                dialog.cancel();
                                System.out.println("Cancelar Comprar app");
                                //Para poder poner el brillo mientras no se interactua
                                mHandler.postDelayed(screentimeout, Time_delay);
                            }
                        });

                alertDialog = builder.create();
            }
            // show is wrapped in a try because showing a dialog on the context of a finishing
            // activity throws.
            if (!alertDialog.isShowing())
            {
                try
                {
                    alertDialog.show();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
----------------------------------------------------------------------------------------------------------------------
-----------------------------				FIN MOSTRAR ALERTA COMPRA			--------------------------------------
----------------------------------------------------------------------------------------------------------------------
 */


    /*
----------------------------------------------------------------------------------------------------------------------
-----------------------------				COMPRUEBA CODIGO CON LA API			--------------------------------------
----------------------------------------------------------------------------------------------------------------------
 */

    private class ATCompruebaCodigo extends AsyncTask<String, Void, JSONObject>
    {
        @Override
        protected JSONObject doInBackground(String... code)
        {
            // Posts one name-value pair, codigo and the typed code; the parameter list alternates
            // names and values.
            Post post = new Post();
            ArrayList<String> parametros=new ArrayList<String>();

            parametros.add("codigo");
            parametros.add(code[0]);

            JSONObject datos=post.getServerData(parametros, "http://api-server.example/webServices/compruebaCodigoAM.php");

            return datos;
        }

        @Override
        protected void onPostExecute(JSONObject datos)
        {
            try
            {
                String result;

                // The first element of the reply's "result" array decides the outcome.
                // "codNoValido" only shows a toast. "codUnicoUsado" or "codMultipleUsado" unlock
                // the full version at once through Activity_Inicial.appCompleta and for later
                // starts through abrirAppCompleta. Any other value changes nothing.
                result = datos.getJSONArray("result").getString(0);

                System.out.println("Resultado devuelto -> " + result);

                if (result.equals("codNoValido"))
                {
                    Toast.makeText(getApplicationContext(), "Incorrect code", Toast.LENGTH_SHORT).show();
                }
                else if (result.equals("codUnicoUsado") || result.equals("codMultipleUsado"))
                {
                    Toast.makeText(getApplicationContext(), "Correct code", Toast.LENGTH_SHORT).show();

                    //Declaracion de las preferencias
                    SharedPreferences prefs= getSharedPreferences("MisPreferencias", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();

                    Activity_Inicial.appCompleta = true;
                    editor.putBoolean("abrirAppCompleta", true);
                    editor.commit();
                }

            }
            catch (JSONException e1)
            {
                e1.printStackTrace();
            }

        }
    }
/*
----------------------------------------------------------------------------------------------------------------------
-----------------------------				FIN COMPRUEBA CODIGO CON LA API			--------------------------------------
----------------------------------------------------------------------------------------------------------------------
 */


    /*
  ----------------------------------------------------------------------------------------------------------------------
  -----------------------------				ESTADISTICAS REPRODUCCION  	--------------------------------------
  ----------------------------------------------------------------------------------------------------------------------
   */

    private class ATEstadisticaReproduccion extends AsyncTask<String, Void, JSONObject>
    {
        @Override
        protected JSONObject doInBackground(String... strings)
        {
            // Sends idApp, idUser, cancionReproducida and pais as alternating name and value
            // entries. The server reply is returned but not read.
            Post post = new Post();

            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            String IMEINumber = tm.getDeviceId();

            ArrayList<String> parametros=new ArrayList<String>();

            //id aplicacion
            parametros.add("idApp");
            parametros.add(Activity_Inicial.appIdentificator);

            // idUser is the telephony device id, or the Wi-Fi MAC address when the device id is
            // null.
            if (IMEINumber == null)
            {
                WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                String mac = wifiMgr.getConnectionInfo().getMacAddress();

                //mac para el query
                parametros.add("idUser");
                parametros.add(mac);

            }
            else
            {
                //imei para el query
                parametros.add("idUser");
                parametros.add(IMEINumber);
            }

            //Cancion que se reproduce
            parametros.add("cancionReproducida");
            parametros.add(strings[0]);

            //Ip del dispositivo
            String ipAddress = "";
            try
            {
                // The device's public address is read as one line from a public echo service and
                // sent under "pais". If the request fails, the value stays an empty string.
                URL whatismyip = new URL("http://icanhazip.com");
                BufferedReader in = new BufferedReader(new InputStreamReader(whatismyip.openStream()));

                 ipAddress = in.readLine(); //you get the IP as a String
                 in.close();

            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

            parametros.add("pais");
            parametros.add(ipAddress);


            JSONObject datos=post.getServerData(parametros, "http://api-server.example/webServices/insertarEstadisticaReproduccion.php");

            return datos;
        }
    }


    //-- Fin Clase


    /*
    ----------------------------------------------------------------------------------------------------------------------
    -----------------------------				ESTADISTICAS PUBLICIDAD			--------------------------------------
    ----------------------------------------------------------------------------------------------------------------------
     */

    private class ATEstadisticaPublicidad extends AsyncTask<Void, Void, JSONObject>
    {
        @Override
        protected JSONObject doInBackground(Void... params)
        {
            Post post = new Post();

            // Same user and address fields as the playback report, plus the clicked advert and its
            // destination page.
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            String IMEINumber = tm.getDeviceId();

            ArrayList<String> parametros=new ArrayList<String>();

            //id aplicacion
            parametros.add("idApp");
            parametros.add(Activity_Inicial.appIdentificator);

            //Identificador del usuario
            if (IMEINumber == null)
            {
                WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                String mac = wifiMgr.getConnectionInfo().getMacAddress();

                //mac para el query
                parametros.add("idUser");
                parametros.add(mac);

            }
            else
            {
                //imei para el query
                parametros.add("idUser");
                parametros.add(IMEINumber);
            }

            //Publicidad pulsada
            if (imagenesDesdeServidor)
            {
                parametros.add("publicidadPulsada");
                String publi=array_uri[imagen_actual];

                if (publi.contains("publi_1.png"))
                {
                    parametros.add("publi_1");
                }
                else if (publi.contains("publi_2.png"))
                {
                    parametros.add("publi_2");
                }
                else if (publi.contains("publi_3.png"))
                {
                    parametros.add("publi_3");
                }
                else
                {
                    parametros.add(array_uri[imagen_actual]);
                }
            }
            else
            {
                parametros.add("publicidadPulsada");
                parametros.add("publi_1");
            }

            //Web de destino
            parametros.add("urlDestino");
            // The destination is the page at the same index, as opened by the image's click
            // handler.
            parametros.add(array_web[imagen_actual]);

            //Ip del dispositivo
            String ipAddress = "";
            try
            {
                URL whatismyip = new URL("http://icanhazip.com");
                BufferedReader in = new BufferedReader(new InputStreamReader(whatismyip.openStream()));

                ipAddress = in.readLine(); //you get the IP as a String
                in.close();

            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

            parametros.add("pais");
            parametros.add(ipAddress);


            JSONObject datos=post.getServerData(parametros, "http://api-server.example/webServices/insertarEstadisticaPublicidadGrafica.php");

            return datos;
        }
        @Override
        protected void onPostExecute(JSONObject datos)
        {
            try
            {

                String result;

                // The reply is only printed; a malformed or missing reply is caught and printed.
                result = datos.getJSONArray("result").getString(0);

                System.out.println("Resultado devuelto -> "+result);


            }
            catch (JSONException | NullPointerException e1)
            {
                e1.printStackTrace();
            }

        }
    }


}
