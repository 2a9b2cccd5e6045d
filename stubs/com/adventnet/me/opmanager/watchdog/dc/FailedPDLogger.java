// Stand-in for OpManager FailedPDLogger: watchdog log lines go to the poll logs.
package com.adventnet.me.opmanager.watchdog.dc;

import com.adventnet.nms.util.NmsLogMgr;

public class FailedPDLogger {
	public static void printAdditionalLog(int level, String msg) {
		NmsLogMgr.POLLUSER.log(msg, level);
	}

	public static void printErr(int level, String msg, Exception e) {
		NmsLogMgr.POLLERR.fail(msg, e);
	}
}
