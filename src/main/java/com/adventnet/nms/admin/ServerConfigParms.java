/*
 * Builds, at construction, the table of ServerConfig defaults: CORBA off, plus default ORB
 * arguments and root naming context name.
 */
package com.adventnet.nms.admin;

import java.util.Hashtable;

/**
 * Default values of the ServerConfig parameters (conf/OpManager/corba_parameters.conf).
 */
public class ServerConfigParms {

	public Hashtable defaultValueTable = new Hashtable();

	public ServerConfigParms() {
		defaultValueTable.put("EnableCORBA", Boolean.FALSE);
		defaultValueTable.put("OrbParms", "-ORBInitialPort 1050 -ORBInitialHost localhost");
		defaultValueTable.put("RootContextName", "NameService");
	}
}
