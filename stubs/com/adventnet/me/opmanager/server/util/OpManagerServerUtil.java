// Stand-in for OpManager OpManagerServerUtil: the audit operation ids and the system settings.
package com.adventnet.me.opmanager.server.util;

import java.util.HashMap;
import java.util.Map;

public class OpManagerServerUtil {
	public static final Map<String, Integer> auditOperations = new HashMap<>(Map.of(
			"webclient.audit.failover.primaryStarted", 1,
			"webclient.audit.failover.standbyTakeover", 2));
	public static final Map<String, Object> systemSettingsProps = new HashMap<>();
	/** OpManager's SNMPv3 engine-table repair on v3 errors: off (no v3 tables here). */
	public static boolean snmpV3ErrorHandling = false;
}
