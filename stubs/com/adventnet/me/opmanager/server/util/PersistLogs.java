/* Stand-in for OpManager's notification log table: each entry is written to the log NOTIFICATIONLOGS
 * (logs/NOTIFICATIONLOGS.txt). */
package com.adventnet.me.opmanager.server.util;

import com.adventnet.management.log.LogMgr;

public class PersistLogs {

	public void addNotificationLog(String device, Long profileId, String status, String message, String entity) {
		LogMgr.getLogUser("NOTIFICATIONLOGS").log(status + " | profile " + profileId + " | " + device + " | " + entity + " | " + message, 1);
	}

	public void addNotificationTemplateLog(String device, Long profileId, String status, String message, String entity) {
		addNotificationLog(device, profileId, status, "[template] " + message, entity);
	}
}
