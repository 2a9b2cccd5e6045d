package com.adventnet.nms.util;

/**
 * The back end side of the front ends' log session.
 */
public class LogSessionBE {

	public LogSessionBE() {
		NmsLogMgr.MISCUSER.log(NmsUtil.GetString("Log session started"), 3);
	}
}
