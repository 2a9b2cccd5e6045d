package jdbc;

import com.adventnet.opm.util.DBParamsParser;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Creates the product's database on the database server named by the URL, when it is not there.
 * The database server itself runs on its own (on this machine, PostgreSQL on 127.0.0.1):
 * there is no bundled server to start or stop.
 * Arguments: NMS_HOME dir URL url CREATE_DB true|false [EXIT true|false]
 */
public class CreateWebNmsDB {

	public static boolean isDemonstarted = false;

	public static void main(String[] args) throws Exception {
		String home = ".";
		String url = null;
		boolean createDB = false;
		// Arguments are read as name/value pairs. An unknown name is skipped with its value, and a
		// trailing name without a value is ignored.
		for (int i = 0; i + 1 < args.length; i += 2) {
			if (args[i].equals("NMS_HOME")) {
				home = args[i + 1];
			} else if (args[i].equals("URL")) {
				url = args[i + 1];
			} else if (args[i].equals("CREATE_DB")) {
				createDB = args[i + 1].equalsIgnoreCase("true");
			}
		}
		// Nothing is done unless CREATE_DB is true and a URL was given.
		if (!createDB || url == null) {
			return;
		}
		DBParamsParser parser = DBParamsParser.getInstance(new File(home, "conf" + File.separator + "database_params.conf"));
		boolean pgsql = url.indexOf("postgresql") != -1;
		int slash = url.indexOf('/', url.indexOf("//") + 2);
		int end = url.indexOf('?', slash);
		String dbName = url.substring(slash + 1, end == -1 ? url.length() : end);
		String serverUrl = url.substring(0, slash + 1) + (pgsql ? "postgres" : "");
		Class.forName(parser.getDriverName());
		Connection con = DriverManager.getConnection(serverUrl, parser.getUserName(), parser.getPassword());
		try {
			// PostgreSQL is checked in pg_database, other servers in information_schema.schemata.
			PreparedStatement ps = con.prepareStatement(pgsql ? "select datname from pg_database where datname = ?" : "select schema_name from information_schema.schemata where schema_name = ?");
			ps.setString(1, dbName);
			ResultSet rs = ps.executeQuery();
			boolean exists = rs.next();
			ps.close();
			if (!exists) {
				Statement stmt = con.createStatement();
				// On PostgreSQL the name is quoted, so its case is kept as given.
				stmt.execute("create database " + (pgsql ? "\"" + dbName + "\"" : dbName));
				stmt.close();
				System.out.println("Database " + dbName + " created");
			}
		} finally {
			// The connection is closed on success and on failure alike.
			con.close();
		}
	}

	/**
	 * Nothing to stop, since the database server runs on its own.
	 */
	public static void stopMysqld() {
	}

	public static void stopPgsqld() {
	}
}
