// Stand-in for OpManager OpManagerServerUtil: the audit operation ids and the system settings.
package com.adventnet.me.opmanager.server.util;

import java.util.HashMap;
import java.util.Map;

public class OpManagerServerUtil {
	public static final Map<String, Integer> auditOperations = new HashMap<>(Map.of(
			"webclient.audit.failover.primaryStarted", 1,
			"webclient.audit.failover.standbyTakeover", 2));
	public static final Map<String, Object> systemSettingsProps = new HashMap<>();
}
