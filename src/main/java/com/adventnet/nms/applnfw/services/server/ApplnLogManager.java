package com.adventnet.nms.applnfw.services.server;

import com.adventnet.management.log.LogMgr;
import com.adventnet.management.log.LogUser;

/**
 * The loggers of the application discovery and status poll (logs/APPLNOUT.txt, logs/APPLNERR.txt).
 */
public class ApplnLogManager {
	public static LogUser APPLNOUT = LogMgr.getLogUser("APPLNOUT");
	public static LogUser APPLNERR = LogMgr.getLogUser("APPLNERR");
}
