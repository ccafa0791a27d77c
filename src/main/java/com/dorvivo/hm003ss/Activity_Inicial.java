package com.dorvivo.hm003ss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry screen. It loads flags from "MisPreferencias" into static fields and writes fixed
 * defaults. When online it starts the configuration check, then finishes itself and hands over to
 * the next screen. All of this runs in onStart, so it repeats on every launch.
 */
public class Activity_Inicial extends Activity 
{	
	/**
	 * The static fields below are filled in onStart and by the tasks of this class, and they
	 * outlive this activity. valorLocale holds the device locale as read before the app forces
	 * English.
	 */
	public static String valorLocale="";
	public static String appIdentificator="";
	public static boolean versionActualizacion;		//comprueba si esta version esta acutal o hay una nueva
	/**
	 * This build's own update number, compared with the server's number in
	 * ATCompruebaVersionActualizacion.
	 */
	public static int actualizacionActual;
	/**
	 * True only after the server reports a configuration version different from the stored one.
	 */
	public static boolean versionConfiguracion;
	public static Context contextoActual;
	private Utilities utils;		

	public static String className="Activity_Inicial";
	/**
	 * Mirrors the preference "abrirAppCompleta" and is false when that key is absent.
	 */
	public static boolean appCompleta=false;
	public static boolean activoAlertaCompra=true;
	
	//GOOGLE IN APP BILLING
	public static Bundle ownedItems;
	
	//GOOGLE ANALYTICS
	public static boolean googleAnalytics;

	//ESTADISTICAS PUBLICIDAD GRAFICA
	public static boolean estadisticasPublicidadGrafica;
	
	//ESTADISTICAS REPRODUCCION
	public static boolean estadisticasReproduccion;
		
	@Override
	protected void onStart() 
	{	
		super.onStart();
		
		Log.i(className, "App ejecutandose");
		// Every key in this class lives in the private "MisPreferencias" file. The tasks open the
		// same file, so key names must match exactly.
		SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		contextoActual=Activity_Inicial.this;
		utils=new Utilities(this);
		
		//Recogo el valor de appCompleta
		appCompleta=prefs.getBoolean("abrirAppCompleta", false);
		
		if(appCompleta==true)
		{
			System.out.println("codigoPulsado App esta abierta");
		}
		else
		{
			System.out.println("codigoPulsado App esta cerrada");
		}
		
		//Recogo el valor de googleAnalytics
		googleAnalytics=prefs.getBoolean("activoGoogleAnalytics", false);
		
		//Recogo el valor de estadisticasPublicidadGrafica
		estadisticasPublicidadGrafica=prefs.getBoolean("activoEstadisticasPublicidad", false);	
		
		//Recogo el valor de estadisticasReproduccion
		estadisticasReproduccion=prefs.getBoolean("activoEstadisticasReproduccion", false);

		//HM
		appIdentificator="HM003ss";
		
		//**** VERSION ACTUALIZACION **** 
		versionActualizacion=prefs.getBoolean("versionActualizacion", false);
		//La version actual de la app es la 1
		actualizacionActual=1;
		// Reset on every start. Only onPostExecute of ATCompruebaVersionConfiguracion sets it
		// true, so code running right after onStart still sees false.
		versionConfiguracion=false;
		// Offline starts skip the server check entirely, and the stored configuration and flags
		// stay as they were.
		if(utils.isOnline()==true)
		{
			// The request runs off the main thread. Its result is handled after onStart has
			// returned and this activity has already finished.
			new ATCompruebaVersionConfiguracion().execute(); 	//Compruebo que version tengo de configuracion en la BB.DD.
			new ATCompruebaVersionActualizacion().execute();
		}
		
		//SETTINGS IDIOMA
		//*** IDIOMA ***
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		// Read before the override below, so a device locale such as "es_ES" is kept here while
		// the app switches to "en".
		valorLocale=conf.locale.toString();
		
		//Forzar ingles
		editor.putString("idiomaApp", "en");
		// commit is synchronous, so the read just below already returns "en".
		editor.commit();							
		
		String idiomaApp=prefs.getString("idiomaApp", "ninguno");
		// Since "en" was committed above, the "ninguno" default is never returned here and the
		// locale is always set to English.
		if(!idiomaApp.equals("ninguno"))
		{
			conf.locale = new Locale(idiomaApp);
			// updateConfiguration changes the shared Resources, so screens started afterwards load
			// English strings.
			res.updateConfiguration(conf, dm);
		}	
		
		//Se acepta reproducir musica por defecto
		editor.putString("acepto_reproducir_musica", "true");
		//Todos los tipos de fichero de musica marcados
		editor.putString("cb_mp3", "marcado");		
		editor.putString("cb_m4a", "marcado");
		editor.putString("cb_wav", "marcado");
		editor.putString("cb_wma", "marcado");

		editor.putString("checkBox_pantalla_bloqueada", "marcado");
		// These defaults are written on every start, so any other value stored under these keys is
		// overwritten each time.
		editor.commit();
		
		//Comprueba si es la primera vez que se ejecuta la app o no
		String primera_vez=prefs.getString("primera_vez","false");
		//Se destruye la actividad
		finish();	 
		
		// finish() above only marks the activity for destruction. The rest of this method still
		// runs and startActivity launches the next screen, so this one does not stay in the back
		// stack. "primera_vez" is read with default "false", so a missing key counts as a first
		// run, and this method never writes it.
		if(primera_vez.equals("false"))
		{
			Log.i(className, "App ejecutandose por primera vez");
			//Como es la primera vez que entra en la App le pongo
			//la carpeta de musica marcada por defecto
			editor.putString("cb_mp3", "marcado");
			editor.commit();
			//Te lleva a la primera pantalla para recordarte la aceptación de los terminos y condiciones de usar la carpeta de música
			startActivity(new Intent(this, Activity_Bienvenido_Terminos.class));
		}
		else
		{
			//Compruebo si la aplicación se ejecuta por notificacion o no
			String notificacion=prefs.getString("notificacion","false");
			// Only "lanzada" and "parada" count as a launch from the notification. Any other
			// value, including the default "false", takes the normal path.
			if(notificacion.equals("lanzada")||notificacion.equals("parada"))
			{
				Log.i(className, "Ejecucion a traves de notificacion");
				//Si ServicioMusica esta arrancado correctamente y hay canciones se abre Activity_Plantilla,
				//sino se reinicia la aplicacion
				if (ServicioMusica.mediaPlayer!=null&&!TreeClass.listaCanciones.isEmpty())
				{
					Log.i(className, "Ejecucion correcta a traves de notificaciones");
					startActivity(new Intent(Activity_Inicial.this, Activity_Plantilla.class));
				}
				else
				{
					// The notification path falls back to a full restart when the player is null
					// or the song list is empty.
					Log.i(className, "App cerrada forzandola...");
					//En caso contrario se pondra el valor de la variable cierreForzado a true,
					//se envia un stopService para matar el ServicioMusica
					//y se llama a Activity_PreCarga para reiniciar la aplicación desde cero
					editor.putString("cierreForzado","true");
					//El valor de salir_onDestroy a true
					editor.putString("salir_onDestroy", "true");
					// The flags are committed before the service is stopped and the next screen
					// starts, so both see the new values.
					editor.commit();
					stopService(new Intent(Activity_Inicial.this,ServicioMusica.class));
					startActivity(new Intent(this, Activity_PreCarga.class));
				}
			}
			else
			{
				Log.i(className, "Ejecucion normal");
				//El valor de salir_onDestroy a true
				editor.putString("salir_onDestroy", "true");
				editor.commit();							
				//Lanza intent tipo Activity_PreCarga
				startActivity(new Intent(this, Activity_PreCarga.class));
			}
		}		
	}

	/**
	 * Fetches the server's configuration version. When it differs from the stored one, the task
	 * saves it and starts every settings task. The first element of the "result" array is expected
	 * to be a number, optionally in brackets.
	 */
	private class ATCompruebaVersionConfiguracion extends AsyncTask<Void, Void, JSONObject>
	{			
		@Override
		protected JSONObject doInBackground(Void... params) 
		{						 
			JSONObject datos;
            Post post = new Post();
            //Creo una estructura array de String para añadir al myJson
            ArrayList<String> parametros = new ArrayList<String>();
            parametros.add("idApp");
            parametros.add(appIdentificator);
            	       
            //Le paso al servicio web la ruta donde está el servicio web y el array de Strings
            datos = post.getServerData(parametros, "http://backend.example/webServices/compruebaConfiguracion.php");  		

            //Devuelvo el JSONObject
            return datos;
		}	
		@Override
		 protected void onPostExecute(JSONObject datos) 
		{
			SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);

			// A null datos, meaning no server response, makes getJSONArray throw
			// NullPointerException, which shows the no-internet toast below. A malformed JSON
			// response only prints the trace.
			try 
			{
				// Brackets are stripped before parsing, so "[4]" becomes "4" and then 4.
				String s=datos.getJSONArray("result").getString(0);
				System.out.println("versionConfiguracion -> "+s);
				s=s.replace("[", "");
				s=s.replace("]", "");
				
				// A stored version of 0, the default when the key is absent, differs from any
				// nonzero server version, so a fresh install fetches every setting.
				int versionConfiguracionActual=prefs.getInt("versionConfiguracion",0);
				int versionConfiguracionServer=Integer.parseInt(s);
				if(versionConfiguracionServer==versionConfiguracionActual)
				{
					versionConfiguracion=false;
				}
				else
				{
					// The new version is stored before the follow-up tasks run. If any of them
					// fails, the next start sees matching versions and does not fetch again.
					SharedPreferences.Editor editor = prefs.edit();
					//Introducir nueva versionConfiguracionActual
					editor.putInt("versionConfiguracion",versionConfiguracionServer);
					editor.commit();
					
					// execute() uses AsyncTask's default serial executor, so the tasks below run
					// one after another in the order started.
					versionConfiguracion=true;		

					//***************FACEBOOK*******************
					//Comprueba si la publicidad facebook está activada 
					//o no y guarda los datos
					new ATActivaDesactivaFacebook().execute(); 

					//***************TWITTER*******************
					//Comprueba si la publicidad twitter está activada 
					//o no y guarda los datos
					new ATActivaDesactivaTwitter().execute(); 
					
					//***************GOOGLE PLUS*******************
					//Comprueba si la publicidad  google plus está activada 
					//o no y guarda los datos
					new ATActivaDesactivaGooglePlus().execute(); 
					
					//***************COMPARTIR*******************
					//Comprueba si la publicidad compartir está activada 
					//o no y guarda los datos
					new ATActivaDesactivaCompartir().execute(); 
					
					//***************MAS APPS*******************
					//Comprueba si la opcion "Mas Apps" está activada 
					//o no y guarda los datos
					new ATActivaDesactivaMasApp().execute(); 				 									

					//***************IMAGENES PUBLICIDAD********************
					//Borra todas las imagenes y copia las nuevas
	            	new ATBajarImagenesPublicidadNueva().execute();

	            	//***************BORRAR CARPETA CACHE********************
					//Comprueba si la opcion "borrarCache" está activada 
					//o no y guarda los datos
	            	new ATBorrarCache().execute(); 
	            	
	            	//***************ACTIVA DESACTIVA GOOGLE ANALYTICS********************
					//Comprueba si la opcion "Google Analytics" está activada 
					//o no y guarda los datos
	            	new ATActivaDesactivaGoogleAnalytics().execute(); 

	            	//***************ACTIVA DESACTIVA ESTADISTICAS PUBLICIDAD GRAFICA********************
					//Comprueba si la opcion "Estadisticas publicidad" está activada 
					//o no y guarda los datos
	            	new ATActivaDesactivaEstadisticasPublicidad().execute(); 

	            	//***************ACTIVA DESACTIVA ESTADISTICAS REPRODUCCION********************
					//Comprueba si la opcion "Estadisticas reproduccion" está activada 
					//o no y guarda los datos
	            	new ATActivaDesactivaEstadisticasReproduccion().execute(); 
				}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			catch(NullPointerException e)
			{
				//Mostramos un Toast avisando de que no hay internet para comprobar actualizacion
				Toast.makeText(getApplicationContext(), R.string.toast_noInternetAlAbrir, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Compares the server's update number with actualizacionActual. The first "result" element is
	 * expected to look like "[2,1]": the update number, then 1 if the update is mandatory.
	 */
	private class ATCompruebaVersionActualizacion extends AsyncTask<Void, Void, JSONObject>
	{			
		/**
		 * This field initializer runs when the task is constructed, on the constructing thread,
		 * using the outer activity.
		 */
		SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		@Override
		protected JSONObject doInBackground(Void... params) 
		{						 
			JSONObject datos;
            Post post = new Post();
            //Creo una estructura array de String para añadir al myJson
            ArrayList<String> parametros = new ArrayList<String>();
            parametros.add("idApp");
            parametros.add(appIdentificator);
            	       
            //Le paso al servicio web la ruta donde está el servicio web y el array de Strings
            datos = post.getServerData(parametros, "http://backend.example/webServices/compruebaActualizacionSet.php");  		

            //Devuelvo el JSONObject
            return datos;
		}	
		@Override
		 protected void onPostExecute(JSONObject datos) 
		{
			SharedPreferences.Editor editor = prefs.edit();

			try 
			{
				// Example: "[2,1]" becomes {"2","1"}, so nuevaActualizacion is 2 and obligatoria
				// is 1.
				String[] arraySeparado=datos.getJSONArray("result").getString(0).replace("[", "").replace("]", "").split(",");
				int nuevaActualizacion=Integer.parseInt(arraySeparado[0]);
				int obligatoria=Integer.parseInt(arraySeparado[1]);

				// Only a mandatory update with a different number sets the flag. A non-mandatory
				// one always clears it, even if the numbers differ.
				if(obligatoria==1)
				{
					if(nuevaActualizacion!=actualizacionActual)
					{
						versionActualizacion=true;
						editor.putBoolean("versionActualizacion", true);
						editor.commit();
					}
					else
					{
						versionActualizacion=false;
						editor.putBoolean("versionActualizacion", false);
						editor.commit();
					}
				}
				else
				{
					versionActualizacion=false;
					editor.putBoolean("versionActualizacion", false);
					editor.commit();
				}
			} 
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			// No reply (null datos): nothing is stored and the app goes on.
			catch(NullPointerException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Replaces the cached ad images. It deletes the images directory, then downloads as PNG each
	 * title the server lists.
	 */
	private class ATBajarImagenesPublicidadNueva extends AsyncTask<Void, Void, JSONObject>
	{		 				
		@Override
		protected JSONObject doInBackground(Void... params) 
		{
			// The directory is deleted before the request is made, so a failed request or parse
			// leaves no images until the next successful run.
			Log.i("ATBajarImagenesPublN", "Comienzo");
			
			//Se borran el fichero 'imagenes' con todas las imagenes
			Utilities.borraDirectorioImagenes();
					
			JSONObject datos;
            Post post = new Post();
            //creo una estructura array de String para añadir al myJson
            ArrayList<String> parametros = new ArrayList<String>();
            parametros.add("idApp");
            parametros.add(appIdentificator);
            	           
            //Le paso al servicio web la ruta donde está el servicio web y el array de Strings
            datos = post.getServerData(parametros, "http://backend.example/webServices/dameImagenesNuevasPublicidadPost.php");
                       
            //Tengo que llegar hasta el array 'result' y obtener los titulos de cada imagen para formar la url y 
            //así la puede descargar
			try 
			{
				// Any exception below ends the whole loop. Images after the failing one are not
				// downloaded, and the one being written may be left partial.
				JSONArray jResult = datos.getJSONArray("result");
				
				for(int i=0;i<jResult.length();i++)
				{
					//Le añado el sufijo png a la imagen para poder guardarla en png
					String titulo=jResult.getJSONObject(i).get("titulo").toString();
					// Example: the title "banner1" is fetched from .../HM003ss/banner1.png and
					// saved as banner1.png.
					URL url = new URL("http://media.example/media/graphic/HM003ss/"+titulo+".png");

			        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			        
			        urlConnection.setRequestMethod("GET");
			        urlConnection.setDoInput(true);

			        // connect
			        urlConnection.connect();
			        
			        //Creo el fichero de la carpeta imagenes si es que no existe
			        Utilities.creaDirectorioImagenes();
			        
			        // The directory is recreated just above on each pass, so the FileOutputStream
			        // below has a parent even after the deletion at the start.
			        File directorioImagenes = new File("/data/data/com.dorvivo.hm003ss/cache/imagenes");
			        File file = new File(directorioImagenes, titulo+".png");
			        // Titles come from the server, and one containing "../" could resolve outside
			        // the directory. Such entries are skipped and their connection is closed.
			        if(!estaDentroDe(directorioImagenes, file))
			        {
			        	urlConnection.disconnect();
			        	continue;
			        }

					// The file is opened before the response is read, so a failing getInputStream
					// leaves an empty file behind.
					FileOutputStream fileOutput = new FileOutputStream(file);
					
			        // Stream used for reading the data from the internet
			        InputStream inputStream = urlConnection.getInputStream();

			        // create a buffer...
			        byte[] buffer = new byte[1024];
			        int bufferLength = 0;
			        // read returns -1 at end of stream, which stops the loop.
			        while ((bufferLength = inputStream.read(buffer)) > 0) 
			        {
			            fileOutput.write(buffer, 0, bufferLength);
			        }
			        //close the output stream when complete //
			        fileOutput.close();
			        inputStream.close();
			        urlConnection.disconnect();
				}
			} 
			catch (JSONException e)
			{
				e.printStackTrace();
			} 
			catch (MalformedURLException e) 
			{
				e.printStackTrace();
			} 
			catch (ProtocolException e) 
			{
				e.printStackTrace();
			} 
			catch (FileNotFoundException e) 
			{
				e.printStackTrace();
			} 
			catch (IOException e)
			{
				e.printStackTrace();
			} 
			catch(NullPointerException e)
			{
				e.printStackTrace();
			}
            //Devuelvo el JSONObject
            return datos;	
		}
		@Override
		 protected void onPostExecute(JSONObject datos) 
		{
			Log.i("ATBajarImagenesPublN", "Fin");
		}
		
		/**
		 * True only when fichero's canonical path lies under base. The separator is appended so
		 * ".../imagenes2/x.png" does not match the prefix ".../imagenes". Canonical paths resolve
		 * "..", so ".../imagenes/../x.png" becomes ".../cache/x.png" and fails. An IOException
		 * here reaches the outer handler and ends the loop.
		 */
		private boolean estaDentroDe(File base, File fichero) throws IOException
		{
			String rutaBase = base.getCanonicalPath() + File.separator;
			return fichero.getCanonicalPath().startsWith(rutaBase);
		}
	}
	
	
	/**
	 * Asks compruebaAppSet for field "masApp" and stores the answer as the preference
	 * "activoMasApp".
	 */
	private class ATActivaDesactivaMasApp extends AsyncTask<Void, Void, JSONObject>
	{			
		SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		@Override
		protected JSONObject doInBackground(Void... params) 
		{						 
			JSONObject datos;
            Post post = new Post();
            //Creo una estructura array de String para añadir al myJson
            ArrayList<String> parametros = new ArrayList<String>();
            parametros.add("idApp");
            parametros.add(appIdentificator);
            parametros.add("campo");
            parametros.add("masApp");
            	       
            //Le paso al servicio web la ruta donde está el servicio web y el array de Strings
            datos = post.getServerData(parametros, "http://backend.example/webServices/compruebaAppSet.php");  		

            //Devuelvo el JSONObject
            return datos;
		}	
		@Override
		 protected void onPostExecute(JSONObject datos) 
		{
			SharedPreferences.Editor editor = prefs.edit();

			try 
			{
				// Example: "[0]" gives 0 and stores false. Any other number, such as "[2]", stores
				// true.
				int valor=Integer.parseInt(datos.getJSONArray("result").getString(0).replace("[", "").replace("]", ""));
				if(valor==0)
					editor.putBoolean("activoMasApp", false);
				else
					editor.putBoolean("activoMasApp", true);
				editor.commit();
			} 
			catch (JSONException | NullPointerException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Asks compruebaAppSet for field "compartir" and stores the answer as "activoShare". As
	 * elsewhere, 0 means false and any other number means true.
	 */
	private class ATActivaDesactivaCompartir extends AsyncTask<Void, Void, JSONObject>
	{			
		SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		@Override
		protected JSONObject doInBackground(Void... params) 
		{						 
			JSONObject datos;
            Post post = new Post();
            //Creo una estructura array de String para añadir al myJson
            ArrayList<String> parametros = new ArrayList<String>();
            parametros.add("idApp");
            parametros.add(appIdentificator);
            parametros.add("campo");
            parametros.add("compartir");
            	       
            //Le paso al servicio web la ruta donde está el servicio web y el array de Strings
            datos = post.getServerData(parametros, "http://backend.example/webServices/compruebaAppSet.php");  		

            //Devuelvo el JSONObject
            return datos;
		}	
		@Override
		 protected void onPostExecute(JSONObject datos) 
		{
			SharedPreferences.Editor editor = prefs.edit();

			try 
			{
				int valor=Integer.parseInt(datos.getJSONArray("result").getString(0).replace("[", "").replace("]", ""));
				if(valor==0)
					editor.putBoolean("activoShare", false);
				else
					editor.putBoolean("activoShare", true);
				editor.commit();
			} 
			catch (JSONException | NullPointerException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Asks compruebaAppSet for field "googlePlus" and stores the answer as "activoGooglePlus". 0
	 * means false and any other number means true.
	 */
	private class ATActivaDesactivaGooglePlus extends AsyncTask<Void, Void, JSONObject>
	{			
		SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		@Override
		protected JSONObject doInBackground(Void... params) 
		{						 
			JSONObject datos;
            Post post = new Post();
            //Creo una estructura array de String para añadir al myJson
            ArrayList<String> parametros = new ArrayList<String>();
            parametros.add("idApp");
            parametros.add(appIdentificator);
            parametros.add("campo");
            parametros.add("googlePlus");
            	       
            //Le paso al servicio web la ruta donde está el servicio web y el array de Strings
            datos = post.getServerData(parametros, "http://backend.example/webServices/compruebaAppSet.php");  		

            //Devuelvo el JSONObject
            return datos;
		}	
		@Override
		 protected void onPostExecute(JSONObject datos) 
		{
			SharedPreferences.Editor editor = prefs.edit();

			try 
			{
				int valor=Integer.parseInt(datos.getJSONArray("result").getString(0).replace("[", "").replace("]","" ));
				if(valor==0)
					editor.putBoolean("activoGooglePlus", false);
				else
					editor.putBoolean("activoGooglePlus", true);
				editor.commit();
			} 
			catch (JSONException | NullPointerException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Asks compruebaAppSet for field "twitter" and stores the answer as "activoTwitter". 0 means
	 * false and any other number means true.
	 */
	private class ATActivaDesactivaTwitter extends AsyncTask<Void, Void, JSONObject>
	{			
		SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		@Override
		protected JSONObject doInBackground(Void... params) 
		{						 
			JSONObject datos;
            Post post = new Post();
            //Creo una estructura array de String para añadir al myJson
            ArrayList<String> parametros = new ArrayList<String>();
            parametros.add("idApp");
            parametros.add(appIdentificator);
            parametros.add("campo");
            parametros.add("twitter");
            	       
            //Le paso al servicio web la ruta donde está el servicio web y el array de Strings
            datos = post.getServerData(parametros, "http://backend.example/webServices/compruebaAppSet.php");  		

            //Devuelvo el JSONObject
            return datos;
		}	
		@Override
		 protected void onPostExecute(JSONObject datos) 
		{
			SharedPreferences.Editor editor = prefs.edit();

			try 
			{
				int valor=Integer.parseInt(datos.getJSONArray("result").getString(0).replace("[", "").replace("]", ""));
				if(valor==0)
					editor.putBoolean("activoTwitter", false);
				else
					editor.putBoolean("activoTwitter", true);
				editor.commit();
			} 
			catch (JSONException | NullPointerException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Asks compruebaAppSet for field "facebook" and stores the answer as "activoFacebook". 0 means
	 * false and any other number means true.
	 */
	private class ATActivaDesactivaFacebook extends AsyncTask<Void, Void, JSONObject>
	{			
		SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		@Override
		protected JSONObject doInBackground(Void... params) 
		{						 
			JSONObject datos;
            Post post = new Post();
            //Creo una estructura array de String para añadir al myJson
            ArrayList<String> parametros = new ArrayList<String>();
            parametros.add("idApp");
            parametros.add(appIdentificator);
            parametros.add("campo");
            parametros.add("facebook");
            	       
            //Le paso al servicio web la ruta donde está el servicio web y el array de Strings
            datos = post.getServerData(parametros, "http://backend.example/webServices/compruebaAppSet.php");  		

            //Devuelvo el JSONObject
            return datos;
		}	
		@Override
		 protected void onPostExecute(JSONObject datos) 
		{
			SharedPreferences.Editor editor = prefs.edit();

			try 
			{
				int valor=Integer.parseInt(datos.getJSONArray("result").getString(0).replace("[", "").replace("]", ""));
				if(valor==0)
					editor.putBoolean("activoFacebook", false);
				else
					editor.putBoolean("activoFacebook", true);
				editor.commit();
			} 
			catch (JSONException | NullPointerException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	//metodo que gestiona si se ha de comprobar actualizaciones del GoogleAnalytics
	private class ATActivaDesactivaGoogleAnalytics extends AsyncTask<Void, Void, JSONObject>
	{			
		/**
		 * Besides the preference, this task also updates the static googleAnalytics, so code in
		 * this process sees the new value without rereading the preference.
		 */
		SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		@Override
		protected JSONObject doInBackground(Void... params) 
		{						 
			JSONObject datos;
            Post post = new Post();
            //Creo una estructura array de String para añadir al myJson
            ArrayList<String> parametros = new ArrayList<String>();
            parametros.add("idApp");
            parametros.add(appIdentificator);
            parametros.add("campo");
            parametros.add("activoGoogleAnalytics");
            	       
            //Le paso al servicio web la ruta donde está el servicio web y el array de Strings
            datos = post.getServerData(parametros, "http://backend.example/webServices/compruebaAppSet.php");  		

            //Devuelvo el JSONObject
            return datos;
		}	
		@Override
		 protected void onPostExecute(JSONObject datos) 
		{
			SharedPreferences.Editor editor = prefs.edit();

			try 
			{
				int valor=Integer.parseInt(datos.getJSONArray("result").getString(0).replace("[", "").replace("]", ""));
				if(valor==0)
				{
					editor.putBoolean("activoGoogleAnalytics", false);
					googleAnalytics=false;
				}
				else
				{
					editor.putBoolean("activoGoogleAnalytics", true);
					googleAnalytics=true;
				}
				editor.commit();
			} 
			catch (JSONException | NullPointerException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	//metodo que gestiona si estan activadas las estadisticas de publicidad grafica
	private class ATActivaDesactivaEstadisticasPublicidad extends AsyncTask<Void, Void, JSONObject>
	{			
		/**
		 * Besides the preference, this task also updates the static estadisticasPublicidadGrafica,
		 * so code in this process sees the new value without rereading the preference.
		 */
		SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		@Override
		protected JSONObject doInBackground(Void... params) 
		{						 
			JSONObject datos;
            Post post = new Post();
            //Creo una estructura array de String para añadir al myJson
            ArrayList<String> parametros = new ArrayList<String>();
            parametros.add("idApp");
            parametros.add(appIdentificator);
            parametros.add("campo");
            parametros.add("activoEstadisticasPublicidad");
            	       
            //Le paso al servicio web la ruta donde está el servicio web y el array de Strings
            datos = post.getServerData(parametros, "http://backend.example/webServices/compruebaAppSet.php");  		

            //Devuelvo el JSONObject
            return datos;
		}	
		@Override
		 protected void onPostExecute(JSONObject datos) 
		{
			SharedPreferences.Editor editor = prefs.edit();

			try 
			{
				int valor=Integer.parseInt(datos.getJSONArray("result").getString(0).replace("[", "").replace("]", ""));
				if(valor==0)
				{
					editor.putBoolean("activoEstadisticasPublicidad", false);
					estadisticasPublicidadGrafica=false;
				}
				else
				{
					editor.putBoolean("activoEstadisticasPublicidad", true);
					estadisticasPublicidadGrafica=true;
				}
				editor.commit();
			} 
			catch (JSONException | NullPointerException e)
			{
				e.printStackTrace();
			}
		}
	}

	//metodo que gestiona si estan activadas las estadisticas de reproduccion
	private class ATActivaDesactivaEstadisticasReproduccion extends AsyncTask<Void, Void, JSONObject>
	{			
		/**
		 * Besides the preference, this task also updates the static estadisticasReproduccion, so
		 * code in this process sees the new value without rereading the preference.
		 */
		SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		@Override
		protected JSONObject doInBackground(Void... params) 
		{						 
			JSONObject datos;
            Post post = new Post();
            //Creo una estructura array de String para añadir al myJson
            ArrayList<String> parametros = new ArrayList<String>();
            parametros.add("idApp");
            parametros.add(appIdentificator);
            parametros.add("campo");
            parametros.add("activoEstadisticasReproduccion");
            	       
            //Le paso al servicio web la ruta donde está el servicio web y el array de Strings
            datos = post.getServerData(parametros, "http://backend.example/webServices/compruebaAppSet.php");  		

            //Devuelvo el JSONObject
            return datos;
		}	
		@Override
		 protected void onPostExecute(JSONObject datos) 
		{
			SharedPreferences.Editor editor = prefs.edit();

			try 
			{
				int valor=Integer.parseInt(datos.getJSONArray("result").getString(0).replace("[", "").replace("]", ""));
				if(valor==0)
				{
					editor.putBoolean("activoEstadisticasReproduccion", false);
					estadisticasReproduccion=false;
				}
				else
				{
					editor.putBoolean("activoEstadisticasReproduccion", true);
					estadisticasReproduccion=true;
				}
				editor.commit();
			} 
			catch (JSONException | NullPointerException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	//metodo que gestiona si se ha de borrar el dir de cache segun la base de datos (true o false)
	private class ATBorrarCache extends AsyncTask<Void, Void, JSONObject>
	{			
		/**
		 * Stores the server's "borrarCache" answer only as a preference. Nothing is deleted here.
		 */
		SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		@Override
		protected JSONObject doInBackground(Void... params) 
		{						 
			JSONObject datos;
            Post post = new Post();
            //Creo una estructura array de String para añadir al myJson
            ArrayList<String> parametros = new ArrayList<String>();
            parametros.add("idApp");
            parametros.add(appIdentificator);
            parametros.add("campo");
            parametros.add("borrarCache");
            	       
            //Le paso al servicio web la ruta donde está el servicio web y el array de Strings
            datos = post.getServerData(parametros, "http://backend.example/webServices/compruebaAppSet.php");  		

            //Devuelvo el JSONObject
            return datos;
		}	
		@Override
		 protected void onPostExecute(JSONObject datos) 
		{
			SharedPreferences.Editor editor = prefs.edit();

			try 
			{
				int valor=Integer.parseInt(datos.getJSONArray("result").getString(0).replace("[", "").replace("]", ""));
				if(valor==0)
				{
					editor.putBoolean("borrarCache", false);
				}
				else
				{
					editor.putBoolean("borrarCache", true);
				}
				editor.commit();
			} 
			catch (JSONException | NullPointerException e)
			{
				e.printStackTrace();
			}
		}
	}	
}
