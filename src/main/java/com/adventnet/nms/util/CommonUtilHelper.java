package com.adventnet.nms.util;

import com.adventnet.management.log.LogUser;

/**
 * Holds the loggers that the common utilities write to.
 */
public class CommonUtilHelper {

	public static LogUser log = NmsLogMgr.MISCUSER;
	public static LogUser errLog = NmsLogMgr.MISCERR;

	public static void setLog(LogUser logger) {
		log = logger;
	}

	public static void setErrLog(LogUser logger) {
		errLog = logger;
	}
}
