// Stand-in for Mickey framework LoggerUtil: rereads the java.util.logging configuration, from
// <server.conf>/logging.properties when that file exists, else the JDK's configured one.
package com.adventnet.mfw.logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.LogManager;

public class LoggerUtil {
	public static void reloadLoggingProperties() throws IOException {
		File file = new File(System.getProperty("server.conf", "conf"), "logging.properties");
		if (!file.exists()) {
			LogManager.getLogManager().readConfiguration();
			return;
		}
		try (InputStream in = new FileInputStream(file)) {
			LogManager.getLogManager().readConfiguration(in);
		}
	}
}
