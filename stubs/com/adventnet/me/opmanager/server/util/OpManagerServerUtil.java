// Stand-in for OpManager OpManagerServerUtil: the audit operation ids, the system settings, and the poll-drop alarms
// (an event per protocol whose poll queue drops polls, cleared when it is normal again).
package com.adventnet.me.opmanager.server.util;

import com.adventnet.nms.eventdb.Event;
import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.nms.util.NmsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpManagerServerUtil {
	public static final Map<String, Integer> auditOperations = new HashMap<>(Map.of(
			"webclient.audit.failover.primaryStarted", 1,
			"webclient.audit.failover.standbyTakeover", 2));
	public static final Map<String, Object> systemSettingsProps = new HashMap<>();
	/** OpManager's SNMPv3 engine-table repair on v3 errors: off (no v3 tables here). */
	public static boolean snmpV3ErrorHandling = false;

	public static void raisePollDropAlerts(List<String> critical, List<String> clear) {
		raisePollDropAlerts(critical, clear, false);
	}

	public static void raisePollDropAlerts(List<String> critical, List<String> clear, boolean onRestart) {
		EventAPI api = (EventAPI) NmsUtil.getAPI("EventAPI");
		if (api == null) {
			return;
		}
		for (int sev : new int[] {1, 5}) {
			for (String protocol : sev == 1 ? critical : clear) {
				Event e = new Event();
				e.setSource("Poll Engine");
				e.setEntity("PollDrop_" + protocol);
				e.setCategory("OpManager");
				e.setSeverity(sev);
				e.setText(protocol + (sev == 1 ? " polls are dropped: the poll queue is full" : " poll queue is normal"));
				e.setTime(System.currentTimeMillis());
				try {
					api.addEvent(e);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
