// Stand-in for Mickey framework Starter: loads conf/system_properties.conf (under server.home) into the system properties.
package com.adventnet.mfw;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Starter {
	public static void loadSystemProperties() throws IOException {
		File file = new File(System.getProperty("server.home", "."), "conf" + File.separator + "system_properties.conf");
		if (!file.exists()) {
			return;
		}
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			p.load(in);
		}
		p.forEach((k, v) -> System.setProperty(k.toString().trim(), v.toString().trim()));
	}
}
