/*
 * Sends a form-encoded POST and parses the whole reply as one JSON object. It blocks until the
 * reply is read, so it cannot run on Android's main thread.
 */
package com.dorvivo.hm003ss;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Envia al servicio web los pares nombre, valor, nombre, valor... como formulario POST en UTF-8 y
 * devuelve su respuesta como JSONObject. Devuelve null cuando no se pudo obtener respuesta.
 */
public class Post
{
	public JSONObject getServerData(ArrayList<String> parametros, String url)
	{
		try
		{
			//Formulario nombre=valor&nombre=valor...
			StringBuilder formulario = new StringBuilder();
			// Values are read two at a time, and a last name with no value is dropped. Example:
			// ["a","1","b","x y"] gives "a=1&b=x+y".
			for (int i = 0; i + 1 < parametros.size(); i = i + 2)
			{
				if (formulario.length() > 0)
				{
					formulario.append("&");
				}
				formulario.append(URLEncoder.encode(parametros.get(i), "UTF-8"));
				formulario.append("=");
				formulario.append(URLEncoder.encode(parametros.get(i + 1), "UTF-8"));
			}

			HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoOutput(true);
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

			OutputStream salida = urlConnection.getOutputStream();
			// Writing the body and closing the stream sends the request; getInputStream then waits
			// for the reply and throws IOException on an HTTP error status.
			salida.write(formulario.toString().getBytes("UTF-8"));
			salida.close();

			//Leemos la respuesta completa
			BufferedReader entrada = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
			StringBuilder respuesta = new StringBuilder();
			String linea;
			while ((linea = entrada.readLine()) != null)
			{
				// Lines are joined with "\n", which the JSON parser treats as whitespace.
				respuesta.append(linea).append("\n");
			}
			entrada.close();
			urlConnection.disconnect();

			return new JSONObject(respuesta.toString());
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// Reached only after an IOException or JSONException; other runtime exceptions reach the
		// caller.
		return null;
	}
}
