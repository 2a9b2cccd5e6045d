// Stand-in for OpManager SnmpLogger: SNMP log lines go to the poll logs.
package com.manageengine.opmanager.server.util;

import com.adventnet.nms.util.NmsLogMgr;

public class SnmpLogger {
	public static void logSnmpOut(int level, String msg) {
		NmsLogMgr.POLLUSER.log(msg, level);
	}

	public static void logSnmpErr(int level, String msg, Throwable t) {
		NmsLogMgr.POLLERR.fail(msg, t);
	}
}
