/*
 * Stand-in for the backend that the app calls and that can't be had here: the web services of
 * backend.example and api-server.example, the ad images of media.example, icanhazip.com and the
 * song hosts. A small working replacement on plain JDK (com.sun.net.httpserver). It listens on
 * 127.0.0.1 at the port it is given; the JVM's proxy setting (http.proxyHost=127.0.0.1,
 * http.proxyPort=<port>) sends the app's fixed host names to it, and it tells them apart by the
 * Host header. It answers from its data folder:
 *   <data>/<idApp>/configuracion.properties  the configuration version, each field's number and
 *                                            "actualizacion" (update number,mandatory)
 *   <data>/<idApp>/imagenes/*.png            the ad images, listed and served under
 *                                            /media/graphic/<idApp>/
 *   <data>/songs/<host>/<path>               the song files
 * The two statistics services append each report to the log file it is given. The code check
 * stands in for a licence server, so it always refuses.
 *
 * Run alone: java stubs/server/backend/BackendStandIn.java <port> <data folder> <statistics log>
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class BackendStandIn
{
	private final HttpServer server;
	private final File data;
	private final File log;

	public BackendStandIn(int port, File data, File log) throws IOException
	{
		this.data = data;
		this.log = log;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public void start()
	{
		server.start();
	}

	public void stop()
	{
		server.stop(0);
	}

	public static void main(String[] args) throws IOException
	{
		new BackendStandIn(Integer.parseInt(args[0]), new File(args[1]), new File(args[2])).start();
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		try
		{
			String host = exchange.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceFirst(":\\d+$", "");
			String path = exchange.getRequestURI().getPath();
			Map<String, String> form = form(exchange);
			if (host.equals("icanhazip.com"))
				reply(exchange, 200, exchange.getRemoteAddress().getAddress().getHostAddress() + "\n");
			else if (host.equals("media.example") && path.startsWith("/media/graphic/"))
			{
				String[] parts = path.substring("/media/graphic/".length()).split("/");
				sendFile(exchange, parts.length == 2 ? new File(new File(new File(data, parts[0]), "imagenes"), parts[1]) : null);
			}
			else if (path.startsWith("/webServices/"))
				webService(exchange, path.substring("/webServices/".length()), form);
			else
				sendFile(exchange, new File(new File(new File(data, "songs"), host), path));
		}
		catch (RuntimeException e)
		{
			reply(exchange, 500, String.valueOf(e));
		}
	}

	private void webService(HttpExchange exchange, String service, Map<String, String> form) throws IOException
	{
		String idApp = form.getOrDefault("idApp", "");
		switch (service)
		{
			case "compruebaConfiguracion.php":
				result(exchange, "\"[" + configuracion(idApp).getProperty("version") + "]\"");
				break;
			case "compruebaAppSet.php":
				result(exchange, "\"[" + configuracion(idApp).getProperty(form.get("campo")) + "]\"");
				break;
			case "compruebaActualizacionSet.php":
				result(exchange, "\"[" + configuracion(idApp).getProperty("actualizacion") + "]\"");
				break;
			case "dameImagenesNuevasPublicidadPost.php":
				File[] imagenes = new File(new File(data, idApp), "imagenes").listFiles((dir, name) -> name.endsWith(".png"));
				StringBuilder titulos = new StringBuilder();
				if (imagenes != null)
				{
					Arrays.sort(imagenes);
					for (File imagen : imagenes)
					{
						String titulo = imagen.getName().substring(0, imagen.getName().length() - 4);
						titulos.append(titulos.length() == 0 ? "" : ",").append("{\"titulo\":\"").append(titulo).append("\"}");
					}
				}
				result(exchange, titulos.toString());
				break;
			case "insertarEstadisticaReproduccion.php":
			case "insertarEstadisticaPublicidadGrafica.php":
				synchronized (this)
				{
					try (FileWriter writer = new FileWriter(log, true))
					{
						writer.write(service + " " + form + "\n");
					}
				}
				result(exchange, "\"ok\"");
				break;
			case "compruebaCodigoAM.php":
				result(exchange, "\"codNoValido\"");
				break;
			default:
				reply(exchange, 404, "not found");
		}
	}

	private Properties configuracion(String idApp) throws IOException
	{
		File file = new File(new File(data, idApp), "configuracion.properties");
		if (idApp.isEmpty() || !file.isFile())
			throw new IllegalArgumentException("unknown app: " + idApp);
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(file))
		{
			properties.load(in);
		}
		return properties;
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException
	{
		Map<String, String> form = new LinkedHashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&"))
		{
			int equals = pair.indexOf('=');
			if (equals > 0)
				form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
		}
		return form;
	}

	private static void result(HttpExchange exchange, String elements) throws IOException
	{
		reply(exchange, 200, "{\"result\":[" + elements + "]}");
	}

	private void sendFile(HttpExchange exchange, File file) throws IOException
	{
		if (file == null || !file.isFile() || !file.getCanonicalPath().startsWith(data.getCanonicalPath() + File.separator))
		{
			reply(exchange, 404, "not found");
			return;
		}
		send(exchange, 200, Files.readAllBytes(file.toPath()));
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException
	{
		send(exchange, status, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException
	{
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}
}
