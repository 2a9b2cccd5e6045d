// Stand-in for OpManager OpManagerServerUtil: the audit operation ids, the system settings, and the poll-drop alarms
// (an event per protocol whose poll queue drops polls, cleared when it is normal again); the events of the
// interface poll go to the event module too (EventAPI of NmsUtil's table).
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
			"webclient.audit.failover.standbyTakeover", 2,
			"webclient.api.performancemonitors.add.success", 3));
	/** OpManager's system settings (raiseBandwidthExceedAlarm, WMILOG...): here the server parameters of their names. */
	public static final Map<String, Object> systemSettingsProps = new HashMap<>() {
		public Object get(Object name) {
			return containsKey(name) ? super.get(name) : NmsUtil.getParameter(String.valueOf(name));
		}
	};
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

	public static Object getAPI(String name) {
		return NmsUtil.getAPI(name);
	}

	/** The value to two decimals. */
	public static double roundOff(double value) {
		return Math.round(value * 100) / 100.0;
	}

	public static void generateEvent(String source, int severity, String entity, String category, String message, String alarmCode, String displayName, String eventType) {
		generateEvent(source, severity, entity, category, message, alarmCode, displayName, eventType, null);
	}

	/** An event of the device (source) for the entity; alarm code, event type and interface id as its user properties. */
	public static void generateEvent(String source, int severity, String entity, String category, String message, String alarmCode, String displayName, String eventType, String intfId) {
		EventAPI api = (EventAPI) NmsUtil.getAPI("EventAPI");
		if (api == null) {
			return;
		}
		Event e = new Event();
		e.setSource(source);
		e.setNode(source);
		e.setEntity(entity);
		e.setCategory(category);
		e.setSeverity(severity);
		e.setText(message);
		e.setTime(System.currentTimeMillis());
		e.setUserProperty("alarmCode", alarmCode);
		e.setUserProperty("eventType", eventType);
		if (intfId != null) {
			e.setUserProperty("intfId", intfId);
		}
		try {
			api.addEvent(e);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
