/*
 * Gathers helpers for a music player: converting between playback milliseconds, seek-bar
 * percentages and timer text; checking connectivity with a preference override; and managing song
 * files in the app cache directory. A song is built in two steps: procesoCreacion2 or
 * procesoCreacion3 first copies a raw resource into the cache through guardaFicheroRawEnMemoria,
 * then creaCancionEnteraLimpia2 writes that file's bytes in reverse order under an .mp3 name.
 * Other helpers read the MisPreferencias preferences for language and mode flags, and fill the
 * static image and link arrays held by Activity_Plantilla. The purchase helpers query owned in-app
 * items and store the reply and a full-version flag in static fields of Activity_Inicial.
 */
package com.dorvivo.hm003ss;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.AndroidException;
import android.util.DisplayMetrics;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class Utilities{
	/**
	 * Set only by the one-argument constructor, and isOnline dereferences it, so an instance built
	 * with the no-argument constructor cannot call isOnline.
	 */
	private Context mcontext;
	
	//Constructor por defecto
	public Utilities(){
		
	}
	
	public Utilities(Context context){
		mcontext=context;
	}

	/**
	 * Milliseconds to timer para mostrar reproduccion de cancion a partir de Milliseconds.
	 */
	
	
	public String milliSecondsToTimer(long milliseconds){
        
		// Example: 3725000 ms gives hours 1, minutes 2 and seconds 5, so the result is "1:2:05".
		// Minutes are never zero-padded, and the hour part is left out under one hour, so 65000 ms
		// gives "1:05".
		String finalTimerString = "";
        String secondsString = "";
 
        // convertir milisegundos a string
        int hours = (int)( milliseconds / (1000*60*60));
        // The cast applies to the remainder before the division by 60000. That remainder is always
        // under one hour of milliseconds, so it fits in an int.
        int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
        int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
        // Agregar ceros si cadenas de tiempo son menor de 10
        if(hours > 0){
            finalTimerString = hours + ":";
        }
 
        if(seconds < 10){ 
            secondsString = "0" + seconds;
        }else{
            secondsString = "" + seconds;}
 
        finalTimerString = finalTimerString + minutes + ":" + secondsString;
 
        // retorno timer string
        return finalTimerString;
    }
 
    /**
     * Obtener progreso para una lista a partir de los segundos y lo que nos diga la duracion total.
     */
	
	public int getProgressPercentage(long currentDuration, long totalDuration){
        // Both durations are truncated to whole seconds before dividing, so sub-second progress is
        // dropped. For example, 45500 ms of 180000 ms gives 45/180*100 = 25.
        Double percentage = (double) 0;
 
        long currentSeconds = (int) (currentDuration / 1000);
        // A total under 1000 ms makes totalSeconds zero, and the double division then gives NaN or
        // Infinity. intValue turns NaN into 0 and positive Infinity into Integer.MAX_VALUE.
        long totalSeconds = (int) (totalDuration / 1000);
 
        // calculate percentage
        percentage =(((double)currentSeconds)/totalSeconds)*100;
 
        // retornando percentage
        return percentage.intValue();
    }
 
    /**
     * Funcion para cambiar progreso en longitud de cancion.
     */
    
    public int progressToTimer(int progress, int totalDuration){
        // This is the inverse of getProgressPercentage.
        int currentDuration = 0;
        // totalDuration is truncated to whole seconds first, so the result is always a multiple of
        // 1000. For example, progress 25 with 181500 ms becomes 181 s, then 0.25*181 = 45.25,
        // truncated to 45, and 45000 ms is returned.
        totalDuration = totalDuration / 1000;
        currentDuration = (int) ((((double)progress) / 100) * totalDuration);
 
        // retornando tiempo actual en milliseconds
        return currentDuration * 1000;
    }
    
    
    //////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////FUNCIONES EN LA APLICACION /////////////////////
    //////////////////////////////////////////////////////////////////////////////////
    
    ////////////////////////////////////////////////////////////
    //////////////////////Comprueba que estoy online///////////
    //////////////////////////////////////////////////////////
    public boolean isOnline() {
    	// Uses the same preferences file that cambiaLocale reads. When
    	// checkBox_funcionalidad_total holds "marcado", the network check is skipped entirely.
    	SharedPreferences mispreferencias = mcontext.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);;
    	String funcionalidadTotal = mispreferencias.getString("checkBox_funcionalidad_total", "sin_marcar");
    	// Starts as true because the forced-online branch is empty and assigns nothing, so that
    	// case returns true.
    	boolean conectado=true;
    	
    	//Si tengo el modo marcado en las preferencias, el método devuelve online forzado
    	//Sino comprobamos la conectividad del dispositivo
    	if (funcionalidadTotal.equals("marcado")){
    	}
    	else {
			ConnectivityManager cm = (ConnectivityManager) mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
	        // getActiveNetworkInfo gives null when no network is active, and the null check treats
	        // that as offline.
	        NetworkInfo netInfo = cm.getActiveNetworkInfo();
	        if (netInfo != null && netInfo.isConnected()) {
	    	    conectado = true;
	        }
	        else
	        	conectado = false;
    	}
        return conectado;
    }
    
    ////////////////////////////////////////////////////////////
    /// Elimina Cancion accesible desde el directorio publico///
    //////////////////////////////////////////////////////////
    public void eliminaCancion(String nombre){
    	// Targets a fixed folder on the primary external storage, unlike the cache helpers. The
    	// outcome is only printed, so the caller cannot tell whether the file was removed.
    	File f = new File("/storage/emulated/0/archivosDescomprimidos/"+nombre);
    	if(f.delete()){
    		System.out.println("El fichero ha sido borrado satisfactoriamente");
    	}else{
    		System.out.println("El fichero no puede ser borrado");
    	}
    }
    
    ////////////////////////////////////////////////////////////
    ////Metodo para bajar fichero a memoria del dispositivo///
    //////////////////////////////////////////////////////////
    public static void bajaCancion(String urlString, String nombre){
    	// The GET connection is opened before the cache file is checked, so a request is sent even
    	// when the file already exists; the body is read only when the file is absent.
    	try {
			URL url = new URL(urlString);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoInput(true);
			urlConnection.connect();
			// Stored in the app cache directory under nombre exactly as given, the same place
			// eliminaCancionCache deletes from.
			File file = new File("/data/data/com.dorvivo.hm003ss/cache/",nombre);
			if(!file.exists()){
				//Si el fichero temporal no esta creado, lo crea y coloca la cancion en su interior
					Log.i("Utilities/bajaCancion", "Bajando fichero a memoria dispositivo");
				// Copies in 1024-byte chunks until read returns -1, and both streams close through
				// try-with-resources.
				try (FileOutputStream fileOutput = new FileOutputStream(file);
					InputStream inputStream = urlConnection.getInputStream()) {
					int totalSize = urlConnection.getContentLength();
					int downloadedSize = 0;
					byte[] buffer = new byte[1024];
					int bufferLength = 0;
					while ((bufferLength = inputStream.read(buffer)) > 0) 
					{  
						fileOutput.write(buffer, 0, bufferLength);
						downloadedSize += bufferLength;
					}
				} catch (IOException e) {
					//Una respuesta de error o una bajada cortada no deja el fichero a medias
					file.delete();
					// The partial file is deleted first, then the rethrow hands the error to the
					// outer IOException handler, which prints it. The method therefore returns
					// normally to its caller and skips the disconnect below.
					throw e;
				}
			}
			else{//Si el fichero esta creado no hago nada;
				Log.i("Utilities/bajaCancion", "Fichero ya esta en memoria dispositivo");
			}
			urlConnection.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    ////////////////////////////////////////////////////////////
    //// Concatena y crea la cancion entera a partir de 2slots///
    //// invirtiendo los bytes de cada uno                    ///
    //////////////////////////////////////////////////////////
    public static void creaCancionEnteraLimpia(String ruta1, String ruta2,String nombre){
    	// Nothing is returned; a missing input or a write error is printed and the method returns.
    	try {
    		//Carga los ficheros que se van a limpiar en archivos (cancion con echo)
	    	File fileALimpiar1 = new File(ruta1);
	    	File fileALimpiar2 = new File(ruta2);
	    	// Each input is read whole into memory, with the array sized from File.length cast to
	    	// int.
	    	byte[] bufferTotal1 = new byte[(int) fileALimpiar1.length()];
	    	byte[] bufferTotal2 = new byte[(int) fileALimpiar2.length()];
	    	FileInputStream fistreamALimpiar1 = new FileInputStream(fileALimpiar1);
	    	FileInputStream fistreamALimpiar2 = new FileInputStream(fileALimpiar2);
	    	
	    	fistreamALimpiar1.read(bufferTotal1,0,bufferTotal1.length);
	    	fistreamALimpiar2.read(bufferTotal2,0,bufferTotal2.length);
	    	fistreamALimpiar1.close();
	    	fistreamALimpiar2.close();
	    	
	    	//Coge el buffer de salida que va a escribir en un mismo fichero.
	    	byte[] bufferlimpioOut = new byte[(int) fileALimpiar1.length()+(int) fileALimpiar2.length()];
	    	int j=0;
	    	// j is not reset between the loops, so the second file's bytes start right after the
	    	// first file's.
	    	for(int i=bufferTotal1.length-1; i >=0;i--){
	    		bufferlimpioOut[j]=bufferTotal1[i];
	    		j++;
	    	}
	    	
	    	for(int i=bufferTotal2.length-1; i >=0;i--){
	    		bufferlimpioOut[j]=bufferTotal2[i];
	    		j++;
	    	}
	    	// The output goes to the cache directory, and an existing file of that name is
	    	// overwritten.
	    	FileOutputStream fostreamLimpioSalida = new FileOutputStream("/data/data/com.dorvivo.hm003ss/cache/"+nombre);
    		//Escribo el nuevo buffer limpio en un nuevo fichero
    		fostreamLimpioSalida.write(bufferlimpioOut,0,bufferlimpioOut.length);	
    		fostreamLimpioSalida.close();
    		
    	} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    ////////////////////////////////////////////////////////////
    //////Guarda un fichero interno raw en memoria del cel///
    //////////////////////////////////////////////////////////
    public static void guardaFicheroRawEnMemoria(Context context, int id, String nombre){
    	// Carga el fichero raw, en un inputstream
        InputStream is = context.getResources().openRawResource(id);
       
        // Copies the raw resource into the cache under nombre with no extension added.
        // procesoCreacion2 and procesoCreacion3 rely on the names c1 to c20 matching the path they
        // later pass to creaCancionEnteraLimpia2.
        try {

            //Coloco el fichero en el directorio de cache
            File file = new File("/data/data/com.dorvivo.hm003ss/cache/"+nombre);
            // Overwrites any file already cached under this name.
            OutputStream salida = new  FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            while ((len = is.read(buf)) > 0) {
                salida.write(buf, 0, len);
            }
            // The streams are closed only when the copy succeeds. On an IOException the message is
            // printed and the method returns without telling the caller.
            salida.close();
            is.close();
        } catch (IOException e) {
            System.out.println("Se produjo el error : "+e.toString());
        }
    }
    
    /**
     * Removes a cached file by name when it exists; a missing file does nothing, and any exception
     * is printed rather than thrown.
     */
    public static void eliminaCancionCache(String nombre){
	    try {
	    	File f = new File("/data/data/com.dorvivo.hm003ss/cache/"+nombre);
	    	if (f.exists()){
	    		f.delete();
	    	}
	    }
    catch(Exception e) {
    	e.printStackTrace();
    }
    }
    
    /**
     * Prints one line per cache entry: the path for a file and a fixed message for each
     * subdirectory. The message therefore appears once per directory, not when the cache is empty.
     */
    public static void imprimeCache(Context context){
    	File f = context.getCacheDir();
    	File[] files = f.listFiles();
    	for (File fi: files){
    		if (fi.isFile())
    			System.out.println("Datos cache -> File: " + fi.getPath());
    		else
    			System.out.println("Datos cache -> No hay archivos") ;
    	}
    }
    
    ////////////////////////////////////////////////////////////
    //////Proceso 2 Creacion Cancion///
    //////////////////////////////////////////////////////////
    public static void procesoCreacion2(Context context, int numeroCancion) {
    	// The finished song is named "cancion", the number and ".mp3". Because of the existence
    	// check, later calls reuse this file instead of rebuilding it.
    	File file = new File("/data/data/com.dorvivo.hm003ss/cache/cancion"+numeroCancion+".mp3");
	    if (file.exists()){
	    	Log.i("CreacionCancion","Fichero mp3 ya existe");
	    }
	    //Si no existe el fichero de la cancion
	    else{
	    //MIRAR EL NUMERO DE LA CANCION
		   if (numeroCancion ==1){
			   // Each number from 1 to 20 maps to the raw resource cN and a cache file of the same
			   // name; any other number copies nothing here.
			   Log.i("CreacionCancion","Creando fichero1");
		       guardaFicheroRawEnMemoria(context,R.raw.c1,"c1");
		       
		   }
		   else if (numeroCancion ==2){
			   Log.i("CreacionCancion","Creando fichero2");
			   guardaFicheroRawEnMemoria(context,R.raw.c2,"c2");
		   }
		   else if (numeroCancion ==3){
			   Log.i("CreacionCancion","Creando fichero3");
			   guardaFicheroRawEnMemoria(context,R.raw.c3,"c3");
		   }
		   else if (numeroCancion ==4){
			   Log.i("CreacionCancion","Creando fichero4");
			   guardaFicheroRawEnMemoria(context,R.raw.c4,"c4");
		   }
		   else if (numeroCancion ==5){
			   Log.i("CreacionCancion","Creando fichero5");
			   guardaFicheroRawEnMemoria(context,R.raw.c5,"c5");
		   }
		   else if (numeroCancion ==6){
			   Log.i("CreacionCancion","Creando fichero6");
			   guardaFicheroRawEnMemoria(context,R.raw.c6,"c6");
		   }
		   else if (numeroCancion ==7){
			   Log.i("CreacionCancion","Creando fichero7");
			   guardaFicheroRawEnMemoria(context,R.raw.c7,"c7");
		   }
		   else if (numeroCancion ==8){
			   Log.i("CreacionCancion","Creando fichero8");
			   guardaFicheroRawEnMemoria(context,R.raw.c8,"c8");
		   }
		   else if (numeroCancion ==9){
			   Log.i("CreacionCancion","Creando fichero9");
			   guardaFicheroRawEnMemoria(context,R.raw.c9,"c9");
		   }
		   else if (numeroCancion ==10){
			   Log.i("CreacionCancion","Creando fichero10");
			   guardaFicheroRawEnMemoria(context,R.raw.c10,"c10");
		   }
		   else if (numeroCancion ==11){
			   Log.i("CreacionCancion","Creando fichero11");
			   guardaFicheroRawEnMemoria(context,R.raw.c11,"c11");
		   }
		   else if (numeroCancion ==12){
			   Log.i("CreacionCancion","Creando fichero12");
			   guardaFicheroRawEnMemoria(context,R.raw.c12,"c12");
		   }
		   else if (numeroCancion ==13){
			   Log.i("CreacionCancion","Creando fichero13");
			   guardaFicheroRawEnMemoria(context,R.raw.c13,"c13");
		   }
		   else if (numeroCancion ==14){
			   Log.i("CreacionCancion","Creando fichero14");
			   guardaFicheroRawEnMemoria(context,R.raw.c14,"c14");
		   }
		   else if (numeroCancion ==15){
			   Log.i("CreacionCancion","Creando fichero15");
			   guardaFicheroRawEnMemoria(context,R.raw.c15,"c15");
		   }
		   else if (numeroCancion ==16){
			   Log.i("CreacionCancion","Creando fichero16");
			   guardaFicheroRawEnMemoria(context,R.raw.c16,"c16");
		   }
		   else if (numeroCancion ==17){
			   Log.i("CreacionCancion","Creando fichero17");
			   guardaFicheroRawEnMemoria(context,R.raw.c17,"c17");
		   }
		   else if (numeroCancion ==18){
			   Log.i("CreacionCancion","Creando fichero18");
			   guardaFicheroRawEnMemoria(context,R.raw.c18,"c18");
		   }
		   else if (numeroCancion ==19){
			   Log.i("CreacionCancion","Creando fichero19");
			   guardaFicheroRawEnMemoria(context,R.raw.c19,"c19");
		   }
		   else if (numeroCancion ==20){
			   Log.i("CreacionCancion","Creando fichero20");
			   guardaFicheroRawEnMemoria(context,R.raw.c20,"c20");
		   }
	
		    //Crea el fichero de la cancion completa
		   creaCancionEnteraLimpia2("/data/data/com.dorvivo.hm003ss/cache/c"+numeroCancion,"cancion"+numeroCancion+".mp3");
	   }
    }
    
    ////////////////////////////////////////////////////////////
    //////Proceso 3 Creacion Cancion///
    //////////////////////////////////////////////////////////
    public static void procesoCreacion3(Context context, int numeroCancion, String titulo) {
    	// Same flow as procesoCreacion2, except the finished file is named from titulo. The
    	// existence check is therefore by title, and two numbers given the same title share one
    	// output file.
    	File file = new File("/data/data/com.dorvivo.hm003ss/cache/"+titulo+".mp3");
	    if (file.exists()){
	    	Log.i("CreacionCancion","Fichero mp3 ya existe");
	    }
	    //Si no existe el fichero de la cancion
	    else{
	    //MIRAR EL NUMERO DE LA CANCION
		   if (numeroCancion ==1){
			   Log.i("CreacionCancion","Creando fichero1");
		       guardaFicheroRawEnMemoria(context,R.raw.c1,"c1");
		       
		   }
		   else if (numeroCancion ==2){
			   Log.i("CreacionCancion","Creando fichero2");
			   guardaFicheroRawEnMemoria(context,R.raw.c2,"c2");
		   }
		   else if (numeroCancion ==3){
			   Log.i("CreacionCancion","Creando fichero3");
			   guardaFicheroRawEnMemoria(context,R.raw.c3,"c3");
		   }
		   else if (numeroCancion ==4){
			   Log.i("CreacionCancion","Creando fichero4");
			   guardaFicheroRawEnMemoria(context,R.raw.c4,"c4");
		   }
		   else if (numeroCancion ==5){
			   Log.i("CreacionCancion","Creando fichero5");
			   guardaFicheroRawEnMemoria(context,R.raw.c5,"c5");
		   }
		   else if (numeroCancion ==6){
			   Log.i("CreacionCancion","Creando fichero6");
			   guardaFicheroRawEnMemoria(context,R.raw.c6,"c6");
		   }
		   else if (numeroCancion ==7){
			   Log.i("CreacionCancion","Creando fichero7");
			   guardaFicheroRawEnMemoria(context,R.raw.c7,"c7");
		   }
		   else if (numeroCancion ==8){
			   Log.i("CreacionCancion","Creando fichero8");
			   guardaFicheroRawEnMemoria(context,R.raw.c8,"c8");
		   }
		   else if (numeroCancion ==9){
			   Log.i("CreacionCancion","Creando fichero9");
			   guardaFicheroRawEnMemoria(context,R.raw.c9,"c9");
		   }
		   else if (numeroCancion ==10){
			   Log.i("CreacionCancion","Creando fichero10");
			   guardaFicheroRawEnMemoria(context,R.raw.c10,"c10");
		   }
		   else if (numeroCancion ==11){
			   Log.i("CreacionCancion","Creando fichero11");
			   guardaFicheroRawEnMemoria(context,R.raw.c11,"c11");
		   }
		   else if (numeroCancion ==12){
			   Log.i("CreacionCancion","Creando fichero12");
			   guardaFicheroRawEnMemoria(context,R.raw.c12,"c12");
		   }
		   else if (numeroCancion ==13){
			   Log.i("CreacionCancion","Creando fichero13");
			   guardaFicheroRawEnMemoria(context,R.raw.c13,"c13");
		   }
		   else if (numeroCancion ==14){
			   Log.i("CreacionCancion","Creando fichero14");
			   guardaFicheroRawEnMemoria(context,R.raw.c14,"c14");
		   }
		   else if (numeroCancion ==15){
			   Log.i("CreacionCancion","Creando fichero15");
			   guardaFicheroRawEnMemoria(context,R.raw.c15,"c15");
		   }
		   else if (numeroCancion ==16){
			   Log.i("CreacionCancion","Creando fichero16");
			   guardaFicheroRawEnMemoria(context,R.raw.c16,"c16");
		   }
		   else if (numeroCancion ==17){
			   Log.i("CreacionCancion","Creando fichero17");
			   guardaFicheroRawEnMemoria(context,R.raw.c17,"c17");
		   }
		   else if (numeroCancion ==18){
			   Log.i("CreacionCancion","Creando fichero18");
			   guardaFicheroRawEnMemoria(context,R.raw.c18,"c18");
		   }
		   else if (numeroCancion ==19){
			   Log.i("CreacionCancion","Creando fichero19");
			   guardaFicheroRawEnMemoria(context,R.raw.c19,"c19");
		   }
		   else if (numeroCancion ==20){
			   Log.i("CreacionCancion","Creando fichero20");
			   guardaFicheroRawEnMemoria(context,R.raw.c20,"c20");
		   }
	
		    //Crea el fichero de la cancion completa
		   creaCancionEnteraLimpia2("/data/data/com.dorvivo.hm003ss/cache/c"+numeroCancion,titulo+".mp3");
	   }
    }
    
    ////////////////////////////////////////////////////////////
    //// Crea la cancion entera a partir de 1 slot         ///
    //// invirtiendo sus bytes                             ///
    //////////////////////////////////////////////////////////
    public static void creaCancionEnteraLimpia2(String ruta1, String nombre){
    	// Failures to open, read or write are printed and the method returns without telling the
    	// caller.
    	try {
    		
    		//Carga el fichero que se va a limpiar (cancion con echo)
	    	File fileALimpiar1 = new File(ruta1);
	    	// Example: bytes [10,20,30] become [30,20,10]. Applying the method to its own output
	    	// restores the original bytes.
	    	byte[] bufferTotal1 = new byte[(int) fileALimpiar1.length()];
	    	FileInputStream fistreamALimpiar1 = new FileInputStream(fileALimpiar1);
	    	
	    	fistreamALimpiar1.read(bufferTotal1,0,bufferTotal1.length);
	    	fistreamALimpiar1.close();
	    	
	    	//Coge el buffer de salida que va a escribir en un mismo fichero.
	    	byte[] bufferlimpioOut = new byte[(int) fileALimpiar1.length()];
	    	int j=0;
	    	for(int i=bufferTotal1.length-1; i >=0;i--){
	    		bufferlimpioOut[j]=bufferTotal1[i];
	    		j++;
	    	}
	    	
	    	// The source path is taken whole, but the output name is joined to the cache
	    	// directory, so the result always lands there and overwrites any file of that name.
	    	FileOutputStream fostreamLimpioSalida = new FileOutputStream("/data/data/com.dorvivo.hm003ss/cache/"+nombre);
    		//Escribo el nuevo buffer limpio en un nuevo fichero
    		fostreamLimpioSalida.write(bufferlimpioOut,0,bufferlimpioOut.length);	
    		fostreamLimpioSalida.close();
    		
    	} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    ////////////////////////////////////////////////////////////
    //////Devuelve el codigo de respuesta HTTP de una url///
    //////////////////////////////////////////////////////////
    public static int getResponseCode(String urlString) throws MalformedURLException, IOException {
    	// Returns the HTTP status of a GET, such as 200 or 404. A malformed URL or a connection
    	// failure propagates to the caller as an exception.
    	URL u = new URL(urlString);
    	HttpURLConnection huc =  (HttpURLConnection)u.openConnection(); 
    	huc.setRequestMethod("GET"); 
    	huc.connect(); 
    	return huc.getResponseCode();
	}
    
    ////////////////////////////////////////////////////////////
    //////Cambia el locale de la app///
    ///Toma el codigo de idioma guardado en las preferencias///
    //////////////////////////////////////////////////////////
    public static void cambiaLocale(Context context){
        //Cargo el Shared Preferences con el idioma
        SharedPreferences mispreferencias = context.getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);
        // "ninguno" is the default when no language has been stored, and it leaves the current
        // configuration untouched.
        String idiomaApp = mispreferencias.getString("idiomaApp","ninguno");

        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        //Si hay un idioma seleccionado, se cambia el idioma app
        if(!idiomaApp.equals("ninguno")){
            // The stored string is used directly as the language code for Locale.
            // updateConfiguration changes this context's Resources, so strings loaded before the
            // call keep the old language.
            conf.locale = new Locale(idiomaApp);
            res.updateConfiguration(conf, dm);}
    }
    
    ////////////////////////////////////////////////////////////
    //////Borra la cache de la aplicacion///
    //////////////////////////////////////////////////////////
    public static void borraCache(Context context){
     // Uses the application context's cache directory, whatever context the caller passes.
     File f = context.getApplicationContext().getCacheDir();
     File[] filesCache = f.listFiles();
     for (File fi: filesCache){
    	 if (fi.isFile())
    		 System.out.println("File a borrar: " + fi.getPath());
    	 else
    		 System.out.println("No hay ficheros");
		
    	 // Deletes the whole cache directory, not just the entry fi. When the cache has no
    	 // entries, the loop never runs and nothing is deleted.
    	 deleteDir(f);
     }
    }
  
    ////////////////////////////////////////////////////////////
    //////Borra un directorio////
    //////Delete method which delete all the data/files inside the data directory
    //////////////////////////////////////////////////////////
    static public boolean deleteDir(File dir) {
        // Works depth-first: children are deleted before their parent, and the first failure stops
        // the walk and returns false, leaving later entries in place. A plain file skips the loop
        // and is deleted directly.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // A directory can be deleted only once it is empty, which is why this comes after the
        // loop.
        return dir.delete();
    }
   
    //Crea el directorio Imagenes
    static public void creaDirectorioImagenes(){
    	// mkdir creates only this last level, so the cache directory must already exist; the
    	// result of mkdir is not checked.
    	File f = new File("/data/data/com.dorvivo.hm003ss/cache/imagenes/");
    	if(!f.exists()){
    		System.out.println("Creando directorio /imagenes");
    		f.mkdir();
    		}
    	else{
    		System.out.println("Directorio creado anteriormente");}
    }
    
    //Borrar Directorio Imagenes
    static public void borraDirectorioImagenes(){
		Log.i("borraDirectorioImagenes","Inicio");
	   	File f = new File("/data/data/com.dorvivo.hm003ss/cache/imagenes/");
	   	// Removes the images folder and everything inside it. Afterwards imagenesPublicidadCache
	   	// returns false and actualizaImagenesPublicidad leaves the arrays as they are.
	   	deleteDir(f);
	   	Log.i("borraDirectorioImagenes","Fin");
	   }
   
       //Actualizar imagenes que se muestran en la publicidad
    static public void actualizaImagenesPublicidad(){
    	// Rebuilds Activity_Plantilla's static path and link arrays from the cached images folder;
    	// array_imagenes is left as it was.
    	File f = new File("/data/data/com.dorvivo.hm003ss/cache/imagenes/");
     	//Si el directorio de imagenes no existe, no hago nada y dejo las imagenes normales
     	//Si el directorio de imagenes existe compruebo que ficheros hay y los pongo en el array de imagenes y el array de webs
 	    if (!f.exists()){
 	    	Log.i("datosCacheImagenes", "Directorio Imagenes no existe");
 	    }
 	    else {
	    	Log.i("datosCacheImagenes", "Si existe");
	    	//Busco los ficheros que se encuentran dentro de la carpeta imagenes
	     	File[] files = f.listFiles();
	        // Both arrays are sized to the total number of entries in the folder. Index i follows
	        // the file's position in listFiles, so a .png at position i fills slot i in both
	        // arrays.
	        Activity_Plantilla.array_uri = new String[files.length];
	        Activity_Plantilla.array_web = new String[files.length];
	     	for (int i=0; i< files.length;i++){
	     		File fi = files[i];
	     		// contains matches ".png" anywhere in the file name, not only as the extension.
	     		if (fi.isFile() && fi.getName().contains(".png")){
	     			System.out.println("datosCacheImagenes - > File: " + fi.getPath());
	     			//Actualizo el array con las uri
	     				Activity_Plantilla.array_uri[i] = fi.getPath();
	     			//Actualizo el array de web
	     				Activity_Plantilla.array_web[i] = "http://www.sample-site.example";
	     		}
	     	}
	    }
    }
    
    //Forzar las imagenes normales en la publicidad
    static public void imagenesPublicidadNormales(){
    	 // Resets the ads to one bundled drawable with one matching link. array_uri is not
    	 // touched, so it keeps whatever actualizaImagenesPublicidad last wrote.
    	 Integer[] imagenes = {R.drawable.publi_1};
         String[] web = {"http://www.sample-site.example"};
         Activity_Plantilla.array_imagenes = imagenes;
         Activity_Plantilla.array_web = web;
    }
    
    ////Comprueba si hay imagenes en la carpeta cache para hacer la publicidad
    static public boolean imagenesPublicidadCache(){
    	// True when the images folder exists and holds at least one entry of any kind, file or
    	// subdirectory.
    	boolean dev=false;
	    File f = new File("/data/data/com.dorvivo.hm003ss/cache/imagenes/");
     	//Si el directorio de imagenes no existe, no hago nada y dejo las imagenes normales
     	//Si el directorio de imagenes existe compruebo el numero de ficheros, si hay alguno devuelvo true
 	    if (!f.exists()){
 	    	dev=false;
 	    }
 	    else {
	 	    	File[] files = f.listFiles();
	 	    	if (files.length>0){
	 	    		dev=true;
	 	    	}
 	    	}
 	    return dev;
    }
    
   //Devuelve el purchaseToken de la primera compra que posee el usuario
   static public String dimeProductos() throws AndroidException{
 	// Asks the service stored in Activity_Plantilla.mService for owned in-app items, using API
 	// version 3. The raw reply Bundle is also kept in Activity_Inicial.ownedItems.
 	Log.i("inBillingApp dimeProd","Inicio");
 	String dev = "";
 	try {
 		    // Obtener las compras realizadas por el usuario
			Activity_Inicial.ownedItems = Activity_Plantilla.mService.getPurchases(3, "com.dorvivo.hm003ss","inapp", null);
			// El codigo 0 es el correcto
	 	    int response = Activity_Inicial.ownedItems.getInt("RESPONSE_CODE");
	 	    
		    // Only the first entry of the purchase list is read. An empty list, a null service or
		    // bad JSON throws inside the try; the error is printed, the empty string is returned,
		    // and appCompleta stays unchanged because it is set last.
		    if (response == 0) {
			      ArrayList purchaseDataList = Activity_Inicial.ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			      // Devuelve un JSON con los datos de la compra
			      JSONObject json = new JSONObject(purchaseDataList.get(0).toString());			 
			      // Obtengo del JSON el purchaseToken
			      dev = json.getString("purchaseToken");
			      Log.i("inBillingApp dimeProd","todo recibido");
			      Log.i("inBillingApp dimeProd","purchaseToken obtenido");
			      //Pongo el valor a true que refresca el metodo de la version completa
			      Activity_Inicial.appCompleta=true;
		      }
			Log.i("inBillingApp dimeProd","Fin");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty string means no token was obtained, either because the response code was not 0
		// or because an error occurred.
		return dev;
   }
   
   ////Metodo como el anterior pero que recibe un IInApp como parametro
   //Devuelve el purchaseToken de la primera compra que posee el usuario
  static public String dimeProductos2(IInAppBillingService mService) throws AndroidException{
	// Same steps as dimeProductos, but uses the service passed in instead of
	// Activity_Plantilla.mService. It still overwrites Activity_Inicial.ownedItems.
	Log.i("inBillingApp dimeProd2","Inicio");
	String dev = "";
	try {
			// Obtener las compras realizadas por el usuario
			Activity_Inicial.ownedItems = mService.getPurchases(3, "com.dorvivo.hm003ss","inapp", null);
			// El codigo 0 es el correcto
	 	    int response = Activity_Inicial.ownedItems.getInt("RESPONSE_CODE");
		    // As in dimeProductos, 0 is the only code that leads to reading a token and setting
		    // appCompleta.
		    if (response == 0) {
			      ArrayList purchaseDataList = Activity_Inicial.ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			      // Devuelve un JSON con los datos de la compra
			      JSONObject json = new JSONObject(purchaseDataList.get(0).toString());			 
			      // Obtengo del JSON el purchaseToken
			      dev = json.getString("purchaseToken");
			      Log.i("inBillingApp dimeProd2","todo recibido");
			      Log.i("inBillingApp dimeProd2","purchaseToken obtenido");
			    //Pongo el valor a true que refresca el metodo de la version completa
			      Activity_Inicial.appCompleta=true;
		      }
			Log.i("inBillingApp dimeProd2","Fin");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dev;
  }  
   
  ////Crear directorio en sdcard con mi app
  static public void creaDirectorioMinidisco(){
  	// Creates a Minidisco folder at the top of external storage. mkdir creates only that one
  	// level, and its result is not checked.
  	File f = new File(Environment.getExternalStorageDirectory().getPath()+"/Minidisco/");
  	if(!f.exists()){
  		System.out.println("Creando directorio /Minidisco");
  		f.mkdir();
  		}
  	else{
  		System.out.println("Directorio creado anteriormente");}
  }

  /**
   * Both arguments are paths without an extension, and ".mp3" is appended to each. For example,
   * ruta1 "x/cancion3" reads "x/cancion3.mp3".
   */
  static public void guardaFicheroEnDirectorio(String ruta1, String ruta2) throws IOException{
  	//creo directorio en external storage
  	creaDirectorioMinidisco();
  	
	  File origen = new File(ruta1+".mp3"); //get the file for input  
	  File destino = new File(ruta2+".mp3"); //get the file for output  

	  Log.i("GuardarCancion","origen -> "+ruta1+".mp3");
	  Log.i("GuardarCancion","destino -> "+ruta2+".mp3");
	  // Copiar desde internal storage a external storage; un error llega al que llama
	  try (InputStream in = new FileInputStream(origen);  
	       OutputStream out = new FileOutputStream(destino)) {  

	    byte[] buf = new byte[1024];  
	    int len;  
	    // Try-with-resources closes both streams even when the copy fails, and the IOException
	    // reaches the caller. An existing destination file is overwritten.
	    while ((len = in.read(buf)) > 0){  
	      out.write(buf, 0, len);  
	    }  
	  }  
  } 
  
}
