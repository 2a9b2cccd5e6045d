// Stand-in for OpManager DBParamsParser: reads conf/database_params.conf (java.util.Properties format).
// Keys: URL, DRIVER, USERNAME, PASSWORD, optional DATABASE and DOMAIN, MODULES (comma list), the connection counts,
// DBRECONNECTION and DBRECONNECTION_TIMEOUT.
package com.adventnet.opm.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

public class DBParamsParser {
	private static final Map<String, DBParamsParser> parsers = new HashMap<>();

	private final Properties props = new Properties();
	private String databaseName;
	private final Hashtable<String, String> urlTable = new Hashtable<>(), driverTable = new Hashtable<>();
	private final Hashtable<String, String> userTable = new Hashtable<>(), passwordTable = new Hashtable<>();

	protected DBParamsParser(File file) {
		try (InputStream in = new FileInputStream(file)) {
			props.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot read " + file, e);
		}
		databaseName = get("DATABASE");
		for (String module : props.getProperty("MODULES", "").split(",")) {
			module = module.trim();
			if (module.isEmpty()) {
				continue;
			}
			put(urlTable, module, getURL());
			put(driverTable, module, getDriverName());
			put(userTable, module, getUserName());
			put(passwordTable, module, getPassword());
		}
	}

	public static synchronized DBParamsParser getInstance(File file) throws IOException {
		try {
			return parsers.computeIfAbsent(file.getAbsoluteFile().toPath().normalize().toString(), k -> new DBParamsParser(file));
		} catch (UncheckedIOException e) {
			throw e.getCause();
		}
	}

	private static void put(Hashtable<String, String> table, String key, String value) {
		if (value != null) {
			table.put(key, value);
		}
	}

	private String get(String key) {
		String value = props.getProperty(key);
		return value == null ? null : value.trim();
	}

	private int getInt(String key) {
		String value = get(key);
		return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public String getURL() {
		return get("URL");
	}

	public String getDriverName() {
		return get("DRIVER");
	}

	public String getUserName() {
		return get("USERNAME");
	}

	public String getPassword() {
		return get("PASSWORD");
	}

	public String getDomainName() {
		return get("DOMAIN");
	}

	public Hashtable getURLTable() {
		return urlTable;
	}

	public Hashtable getDriverNameTable() {
		return driverTable;
	}

	public Hashtable getUserNameTable() {
		return userTable;
	}

	public Hashtable getPasswordTable() {
		return passwordTable;
	}

	public int getNumberOfTransactionalConnections() {
		return getInt("TRANSACTIONAL_CONNECTIONS");
	}

	public int getNumberOfNonTransactionalConnections() {
		return getInt("NON_TRANSACTIONAL_CONNECTIONS");
	}

	public int getNumberOfReportConnections() {
		return getInt("REPORT_CONNECTIONS");
	}

	public int getNumberOfRestAPIConnections() {
		return getInt("RESTAPI_CONNECTIONS");
	}

	public int getNumberOfBENonTransConnections() {
		return getInt("BE_NON_TRANSACTIONAL_CONNECTIONS");
	}

	public String getDatabaseUrlWithDomain() {
		return getDomainName() == null ? getURL() : getURL() + ";Domain=" + getDomainName();
	}

	public int getPort() {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("//[^/:;]+:(\\d+)").matcher(getURL());
		return m.find() ? Integer.parseInt(m.group(1)) : -1;
	}

	/** DBRECONNECTION true: on a lost connection the server waits and reconnects instead of shutting down. */
	public boolean isDbReconnectionEnabled() {
		return "true".equalsIgnoreCase(get("DBRECONNECTION"));
	}

	/** DBRECONNECTION_TIMEOUT: seconds to wait before reconnecting (30 if unset). */
	public int getDbReconnectionTimeout() {
		return get("DBRECONNECTION_TIMEOUT") == null ? 30 : getInt("DBRECONNECTION_TIMEOUT");
	}
}
