// Stand-in for OpManager OPMSnmpAPIUtil: the server-wide SNMP API holder; creating it is all the start path needs.
package com.adventnet.me.opmanager.server.snmp;

public class OPMSnmpAPIUtil {
	private static OPMSnmpAPIUtil instance;

	public static synchronized OPMSnmpAPIUtil getInstance() {
		if (instance == null) {
			instance = new OPMSnmpAPIUtil();
		}
		return instance;
	}
}
