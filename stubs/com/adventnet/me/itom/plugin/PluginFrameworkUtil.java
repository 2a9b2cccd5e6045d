// Stand-in for ITOM PluginFrameworkUtil: the auth key of a plugin, derived from the plugin name and the shared
// database's credentials, so both servers of a failover pair (one database) compute the same key.
package com.adventnet.me.itom.plugin;

import com.adventnet.opm.util.DBParamsParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;

public class PluginFrameworkUtil {
	private static final PluginFrameworkUtil instance = new PluginFrameworkUtil();

	public static PluginFrameworkUtil getInstance() {
		return instance;
	}

	public String getAuthKeyViaQuery(String plugin) {
		try {
			DBParamsParser p = DBParamsParser.getInstance(new File("conf", "database_params.conf"));
			String seed = plugin + "|" + p.getURL() + "|" + p.getUserName() + "|" + p.getPassword();
			return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			System.err.println("No auth key for plugin " + plugin + ": " + e);
			return null;
		}
	}
}
