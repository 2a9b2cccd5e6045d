// Stand-in for OpManager's RebrandingUtil: the rebranding properties (productName, ...) of conf/OpManager/rebrand.properties,
// empty when the file is missing.
package com.adventnet.me.opmanager.rebrand;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class RebrandingUtil {
	private static final RebrandingUtil instance = new RebrandingUtil();

	public static RebrandingUtil getInstance() {
		return instance;
	}

	public Properties getRebrandProps() {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream("conf/OpManager/rebrand.properties")) {
			p.load(in);
		} catch (IOException e) {
		}
		return p;
	}
}
