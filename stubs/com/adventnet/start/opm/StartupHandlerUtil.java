// Stand-in for OpManager StartupHandlerUtil: startup facts. This server is primary unless
// conf/OpManager/primaryserver.properties (which names the primary) exists.
package com.adventnet.start.opm;

import com.adventnet.opm.util.DBParamsParser;

import java.io.File;
import java.util.Properties;

public class StartupHandlerUtil {
	private static final StartupHandlerUtil instance = new StartupHandlerUtil();
	private final Properties startupProperties = new Properties();
	private volatile boolean holdOn;

	public static StartupHandlerUtil getInstance() {
		return instance;
	}

	public boolean isPrimaryServer() {
		return !new File("conf" + File.separator + "OpManager" + File.separator + "primaryserver.properties").exists();
	}

	public boolean isPgsql() {
		try {
			String url = DBParamsParser.getInstance(new File("conf", "database_params.conf")).getURL();
			return url != null && url.startsWith("jdbc:postgresql:");
		} catch (java.io.IOException e) {
			return false;
		}
	}

	public void setHoldOn(boolean holdOn) {
		this.holdOn = holdOn;
	}

	public Properties getStartupProperties() {
		return startupProperties;
	}

	public void updateStartupProperties(Properties props) {
		if (props != startupProperties) {
			startupProperties.putAll(props);
		}
	}

	public void removeStartupProperties(String key) {
		startupProperties.remove(key);
	}

	/** Whether the startup checks (StartupCheckHandler) handle a lost database: startup property "checksEnabled". */
	public boolean isChecksEnabled() {
		return "true".equals(startupProperties.getProperty("checksEnabled"));
	}
}
