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
}
