// Stand-in for OpManager HyperVLogger: Hyper-V log lines go to the poll log.
package com.manageengine.opmanager.vservers.util;

public class HyperVLogger {
	public static void printLog(int level, String msg) {
		com.adventnet.nms.util.NmsLogMgr.POLLUSER.log(msg, level);
	}
}
