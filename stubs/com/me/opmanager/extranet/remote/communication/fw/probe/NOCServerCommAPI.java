// Stand-in for OpManager NOCServerCommAPI: this server is no probe of a central server; region "-1" is
// the id the failover tables use for "no region", and a fresh start is decided as OpManagerFailoverUtil does.
package com.me.opmanager.extranet.remote.communication.fw.probe;

import com.manageengine.opmanager.server.util.OpManagerFailoverUtil;

public class NOCServerCommAPI {
	private static final NOCServerCommAPI instance = new NOCServerCommAPI();

	public static NOCServerCommAPI getInstance() {
		return instance;
	}

	public boolean isFreshStart() {
		return Boolean.parseBoolean(OpManagerFailoverUtil.initializeServerRoleClasses());
	}

	public String getRegionID() {
		return "-1";
	}

	// the start-up settings of a probe towards its central server: none to check here, so no error message
	public java.util.Properties checkStartupNocProperties() {
		java.util.Properties p = new java.util.Properties();
		p.setProperty("ErrorMessage", "");
		return p;
	}
}
