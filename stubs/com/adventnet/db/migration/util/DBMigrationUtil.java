// Stand-in for Mickey DB migration DBMigrationUtil: the source and destination databases of a migration (key=value
// files with URL, USERNAME, PASSWORD, as conf/database_params.conf), their types, and the tables to skip.
package com.adventnet.db.migration.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

public class DBMigrationUtil {
	private static final Properties src = new Properties(), dest = new Properties();
	private static final HandlerFactory factory = new HandlerFactory();

	public static class HandlerFactory {
		private final Set<String> skip = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

		public void addToSkipList(List<String> tables) {
			skip.addAll(tables);
		}

		public boolean isSkipped(String table) {
			return skip.contains(table);
		}
	}

	public static void init(File srcParams, File destParams) throws IOException {
		try (InputStream a = new FileInputStream(srcParams); InputStream b = new FileInputStream(destParams)) {
			src.load(a);
			dest.load(b);
		}
	}

	private static String type(Properties p) {
		String url = p.getProperty("URL", "");
		return url.contains("postgresql") ? "POSTGRES" : url.contains("sqlserver") || url.contains("jtds") ? "MSSQL" : url;
	}

	private static Connection connect(Properties p) throws SQLException {
		return DriverManager.getConnection(p.getProperty("URL").trim(), p.getProperty("USERNAME", "").trim(), p.getProperty("PASSWORD", "").trim());
	}

	public static String getSrcDBType() {
		return type(src);
	}

	public static String getDestDBType() {
		return type(dest);
	}

	public static Connection getSrcConnection() throws SQLException {
		return connect(src);
	}

	public static Connection getDestConnection() throws SQLException {
		return connect(dest);
	}

	public static HandlerFactory getHandlerFactory() {
		return factory;
	}
}
