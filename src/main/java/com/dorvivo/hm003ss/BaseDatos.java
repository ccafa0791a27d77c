/*
 * Static helper that opens a JDBC connection to a SQL Server database and keeps it in the shared
 * field conn. conectarMSSQL loads the driver class, connects with the URL and the user name and
 * password read from system properties, and returns the connection. cerrarConexionMSSQL closes
 * whichever connection was opened last.
 */
package com.dorvivo.hm003ss;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class BaseDatos {

	private static Connection conn;

	private static String driverMSSQL = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
	private static String urlMSSQL = "jdbc:jtds:sqlserver://203.0.113.10:1433;databaseName=musica_db";
	private static String dbName = "musica_db";
	// The credentials are not shipped in the app: they come from the settings basedatos.usuario and
	// basedatos.clave.
	private static String userName = System.getProperty("basedatos.usuario");
	private static String password = System.getProperty("basedatos.clave");

	public static Connection conectarMSSQL() {

		// Each call replaces the shared reference, so cerrarConexionMSSQL can close only the most
		// recent connection.
		conn = null;

		// REGISTRAR EL DRIVER
		try {
			// A failure to load the driver is only printed; the code still goes on and tries to
			// connect.
			Class.forName(driverMSSQL).newInstance();
		} catch (Exception e) {
			System.out.println("Error en divers");
		}

		// ESTABLECER LA CONEXION

		try {
			// If the connection fails, conn stays null and null is returned, so callers must check
			// the result.
			conn = DriverManager.getConnection(urlMSSQL, userName, password);
		} catch (Exception e) {
			System.out.println("Error en la conexion");
			e.printStackTrace();
		}

		return conn;

	}

	public static void cerrarConexionMSSQL() throws SQLException {

		// Does nothing when no connection was made or the last attempt failed.
		if (conn != null) {

			conn.close();		
		}
	}	
	
}
