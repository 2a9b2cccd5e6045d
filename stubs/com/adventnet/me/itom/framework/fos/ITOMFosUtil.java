// Stand-in for ITOM ITOMFosUtil: the Mickey failover service is not part of this installation
// (failover goes through the BEFailOver table instead); a FOS start is still audited.
package com.adventnet.me.itom.framework.fos;

import com.adventnet.me.opmanager.server.audit.AuditUtil;

import java.util.Properties;

public class ITOMFosUtil {
	private static final ITOMFosUtil instance = new ITOMFosUtil();

	public static ITOMFosUtil getInstance() {
		return instance;
	}

	public boolean isMickeyFosEnabled() {
		return false;
	}

	public boolean isPrimary() {
		return true;
	}

	public void auditFosStarted(boolean primary) {
		Properties p = new Properties();
		p.put("USERNAME", "System");
		p.put("OPERATIONID", "-1");
		p.put("DESCRIPTION", "Failover service started as " + (primary ? "primary" : "standby"));
		AuditUtil.getInstance().auditEntry(p);
	}

	// Without a failover service there is no shared path: the server home (ending with a separator).
	public String getSharedPathOrHomeDir() {
		return System.getProperty("server.home", System.getProperty("user.dir")) + java.io.File.separator;
	}

	/** The host name of this server (no virtual IP without fail-over). */
	public String getHostNameOrVip() {
		try {
			return java.net.InetAddress.getLocalHost().getCanonicalHostName();
		} catch (java.net.UnknownHostException e) {
			return "localhost";
		}
	}
}
