/*
 * Stand-in for the backend that the app calls and that can't be had here: the web services of
 * backend.example and api-server.example, the ad images of media.example, icanhazip.com and the
 * song hosts. A small working replacement on plain JDK (a server socket). It listens on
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

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class BackendStandIn
{
	private final ServerSocket server;
	private final File data;
	private final File log;

	public BackendStandIn(int port, File data, File log) throws IOException
	{
		this.data = data;
		this.log = log;
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
	}

	public void start()
	{
		Thread accepter = new Thread(() ->
		{
			while (!server.isClosed())
			{
				try
				{
					Socket socket = server.accept();
					Thread serving = new Thread(() -> serve(socket));
					serving.setDaemon(true);
					serving.start();
				}
				catch (IOException e)
				{
					return;
				}
			}
		}, "BackendStandIn");
		accepter.start();
	}

	public void stop() throws IOException
	{
		server.close();
	}

	public static void main(String[] args) throws IOException
	{
		new BackendStandIn(Integer.parseInt(args[0]), new File(args[1]), new File(args[2])).start();
	}

	/**
	 * One request a connection. A plain socket because java.net.HttpURLConnection asks a proxy
	 * for http://icanhazip.com with an empty path, which com.sun.net.httpserver refuses.
	 */
	private void serve(Socket socket)
	{
		try (Socket s = socket)
		{
			InputStream in = new BufferedInputStream(s.getInputStream());
			String[] request = line(in).split(" ");
			Map<String, String> headers = new LinkedHashMap<String, String>();
			for (String header = line(in); !header.isEmpty(); header = line(in))
				headers.put(header.substring(0, header.indexOf(':')).trim().toLowerCase(), header.substring(header.indexOf(':') + 1).trim());
			byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
			String host = headers.getOrDefault("host", "").replaceFirst(":\\d+$", "");
			String path = URI.create(request[1]).getPath();
			Reply reply;
			try
			{
				reply = handle(host, path.isEmpty() ? "/" : path, form(new String(body, StandardCharsets.UTF_8)), s.getInetAddress());
			}
			catch (RuntimeException e)
			{
				reply = new Reply(500, String.valueOf(e));
			}
			OutputStream out = s.getOutputStream();
			out.write(("HTTP/1.1 " + reply.status + " \r\nContent-Length: " + reply.body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			out.write(reply.body);
			out.flush();
		}
		catch (IOException | RuntimeException e)
		{
			// A broken request or connection ends that connection only.
		}
	}

	private Reply handle(String host, String path, Map<String, String> form, InetAddress caller) throws IOException
	{
		if (host.equals("icanhazip.com"))
			return new Reply(200, caller.getHostAddress() + "\n");
		else if (host.equals("media.example") && path.startsWith("/media/graphic/"))
		{
			String[] parts = path.substring("/media/graphic/".length()).split("/");
			return sendFile(parts.length == 2 ? new File(new File(new File(data, parts[0]), "imagenes"), parts[1]) : null);
		}
		else if (path.startsWith("/webServices/"))
			return webService(path.substring("/webServices/".length()), form);
		else
			return sendFile(new File(new File(new File(data, "songs"), host), path));
	}

	private Reply webService(String service, Map<String, String> form) throws IOException
	{
		String idApp = form.getOrDefault("idApp", "");
		switch (service)
		{
			case "compruebaConfiguracion.php":
				return result("\"[" + configuracion(idApp).getProperty("version") + "]\"");
			case "compruebaAppSet.php":
				return result("\"[" + configuracion(idApp).getProperty(form.get("campo")) + "]\"");
			case "compruebaActualizacionSet.php":
				return result("\"[" + configuracion(idApp).getProperty("actualizacion") + "]\"");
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
				return result(titulos.toString());
			case "insertarEstadisticaReproduccion.php":
			case "insertarEstadisticaPublicidadGrafica.php":
				synchronized (this)
				{
					try (FileWriter writer = new FileWriter(log, true))
					{
						writer.write(service + " " + form + "\n");
					}
				}
				return result("\"ok\"");
			case "compruebaCodigoAM.php":
				return result("\"codNoValido\"");
			default:
				return new Reply(404, "not found");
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

	private static Map<String, String> form(String body) throws IOException
	{
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (String pair : body.split("&"))
		{
			int equals = pair.indexOf('=');
			if (equals > 0)
				form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
		}
		return form;
	}

	/** One line of the request head, without its CR LF. */
	private static String line(InputStream in) throws IOException
	{
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b = in.read(); b != '\n'; b = in.read())
		{
			if (b < 0)
				throw new IOException("request ended early");
			line.write(b);
		}
		return line.toString(StandardCharsets.ISO_8859_1).replaceFirst("\r$", "");
	}

	private static Reply result(String elements)
	{
		return new Reply(200, "{\"result\":[" + elements + "]}");
	}

	private Reply sendFile(File file) throws IOException
	{
		if (file == null || !file.isFile() || !file.getCanonicalPath().startsWith(data.getCanonicalPath() + File.separator))
			return new Reply(404, "not found");
		return new Reply(200, Files.readAllBytes(file.toPath()));
	}

	private static final class Reply
	{
		final int status;
		final byte[] body;

		Reply(int status, byte[] body)
		{
			this.status = status;
			this.body = body;
		}

		Reply(int status, String body)
		{
			this(status, body.getBytes(StandardCharsets.UTF_8));
		}
	}
}
