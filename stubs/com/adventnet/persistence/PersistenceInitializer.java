// Stand-in for Mickey PersistenceInitializer: checks that the database of conf/database_params.conf is reachable
// and records the loaded modules. Configuration values come from the system properties.
package com.adventnet.persistence;

import com.adventnet.db.api.RelationalAPI;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.LinkedHashSet;
import java.util.Set;

public class PersistenceInitializer {
	private static final Set<String> modules = new LinkedHashSet<>();
	private static String confDir;

	public static synchronized void initialize(String confDir) throws SQLException {
		try (Connection con = RelationalAPI.getInstance().getConnection()) {
			PersistenceInitializer.confDir = confDir;
		}
	}

	public static synchronized void loadModule(String module) {
		if (confDir == null) {
			throw new IllegalStateException("Persistence is not initialized; cannot load module " + module);
		}
		modules.add(module);
	}

	public static String getConfigurationValue(String name) {
		return System.getProperty(name);
	}

	public static boolean isColdStart() throws SQLException {
		try (Connection con = RelationalAPI.getInstance().getConnection();
				java.sql.ResultSet rs = con.getMetaData().getTables(null, null, "tabledetails", null)) {
			return !rs.next();
		}
	}

	// A module's data dictionary (<dir>/data-dictionary.xml): its definitions are registered and its tables created.
	public static void loadDD(String module, String dir) throws Exception {
		java.io.File f = new java.io.File(dir, "data-dictionary.xml");
		if (f.exists()) {
			com.adventnet.db.persistence.metadata.DataDictionary dd = PersistenceUtil.getDataDictionary(f.toURI().toURL());
			DataAccess.addDataDictionary(dd);
			DataAccess.createTables(dd.getName());
		}
	}

	// DB schema, data-value handlers and personalities of a module are Mickey confs this installation has none of.
	public static void loadDBSchema(String dir) {
	}

	public static void loadDVHConf(String dir) {
	}

	public static void loadPersonality(String module, String dir) {
	}

	public static synchronized void loadPersistenceConfigurations() {
		confDir = System.getProperty("server.conf");
	}

	public static void loadDBParams() throws SQLException {
		RelationalAPI.getInstance().getConnection().close();
	}
}
