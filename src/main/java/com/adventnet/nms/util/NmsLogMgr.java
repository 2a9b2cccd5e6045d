/*
 * Holds the server's loggers as static fields. Each is looked up once by name from LogMgr when the
 * class loads.
 */
package com.adventnet.nms.util;

import com.adventnet.management.log.LogMgr;
import com.adventnet.management.log.LogUser;

/**
 * The loggers of the server modules. Each writes to logs/<name>.txt under the server home.
 */
public class NmsLogMgr {

	/**
	 * The fields are public and not final, so any class can replace a logger at run time.
	 * CommonUtilHelper copies MISCUSER and MISCERR when it loads, so a later swap here does not
	 * reach its copies.
	 */
	public static LogUser MISCUSER = LogMgr.getLogUser("MISCUSER");
	public static LogUser MISCERR = LogMgr.getLogUser("MISCERR");
	public static LogUser TOPOUSER = LogMgr.getLogUser("TOPOUSER");
	public static LogUser TOPOERR = LogMgr.getLogUser("TOPOERR");
	public static LogUser EVENTUSER = LogMgr.getLogUser("EVENTUSER");
	public static LogUser EVENTERR = LogMgr.getLogUser("EVENTERR");
	public static LogUser ALERTUSER = LogMgr.getLogUser("ALERTUSER");
	public static LogUser ALERTERR = LogMgr.getLogUser("ALERTERR");
	public static LogUser ALERT_AUDITUSER = LogMgr.getLogUser("ALERT_AUDITUSER");
	public static LogUser POLLUSER = LogMgr.getLogUser("POLLUSER");
	public static LogUser POLLERR = LogMgr.getLogUser("POLLERR");
	public static LogUser MAPUSER = LogMgr.getLogUser("MAPUSER");
	public static LogUser MAPERR = LogMgr.getLogUser("MAPERR");
	public static LogUser POLICYERR = LogMgr.getLogUser("POLICYERR");
	public static LogUser NOTIFICATION = LogMgr.getLogUser("NOTIFICATION");
	/**
	 * faultErr and eventAudit are looked up under the same names as EVENTERR and EVENTUSER.
	 * trapLog is the only field using TRAPUSER.
	 */
	public static LogUser faultErr = LogMgr.getLogUser("EVENTERR");
	public static LogUser eventAudit = LogMgr.getLogUser("EVENTUSER");
	public static LogUser trapLog = LogMgr.getLogUser("TRAPUSER");
}
