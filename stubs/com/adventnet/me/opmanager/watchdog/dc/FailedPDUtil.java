// Stand-in for OpManager FailedPDUtil: the watchdog is off; its poll audit table name is kept for the bulk saver.
package com.adventnet.me.opmanager.watchdog.dc;

public class FailedPDUtil {
	private static final FailedPDUtil INSTANCE = new FailedPDUtil();

	public static FailedPDUtil getInstance() {
		return INSTANCE;
	}

	public static String getCurrentPollAuditTableName() {
		return "PollAudit";
	}

	public static boolean isWatchDogEnabled() {
		return false;
	}

	public void resumeFailedPD(Long id) {
	}
}
