// Stand-in for OpManager OPMSNMPUtils: host names are polled as they are (no DNS override), and OpManager's SNMPv3
// engine tables do not exist here, so there is nothing to manage or re-create.
package com.adventnet.me.opmanager.server.snmp;

public class OPMSNMPUtils {
	public static String getIPForDns(String host) {
		return host;
	}

	public static void manageV3Tables(Object pdOrDevice, String host) {
	}

	public static void reCreateV3Tables(Object pdOrDevice, String host) {
	}

	public static void reCreateV3Tables(String host, long moid) {
	}

	public static void reCreateV3Tables(String host, Long moid) {
	}
}
