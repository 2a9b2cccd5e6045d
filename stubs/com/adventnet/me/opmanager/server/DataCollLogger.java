// Stand-in for OpManager DataCollLogger: data collection log lines go to the poll logs (POLLUSER / POLLERR).
package com.adventnet.me.opmanager.server;

import com.adventnet.nms.util.NmsLogMgr;

public class DataCollLogger {
	public static void printLog(int level, String msg) {
		NmsLogMgr.POLLUSER.log(msg, level);
	}

	public static void printErr(int level, String msg, Exception e) {
		NmsLogMgr.POLLERR.fail(msg, e);
	}
}
