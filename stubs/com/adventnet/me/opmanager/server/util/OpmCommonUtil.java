// Stand-in for OpManager OpmCommonUtil: no edition-specific (LEE) changes exist, and no probes, so no standby probe runs.
package com.adventnet.me.opmanager.server.util;

public class OpmCommonUtil {
	private static final OpmCommonUtil instance = new OpmCommonUtil();

	public static OpmCommonUtil getInstance() {
		return instance;
	}

	public void doLEEChanges() {
		System.out.println("No LEE changes to apply in this installation");
	}

	public static Boolean isStandbyProbeRunning(String probeName, String serverRole) {
		return Boolean.FALSE;
	}
}
