package com.adventnet.nms.fe.log;

import com.adventnet.nms.util.NmsLogMgr;

/**
 * Writes the front-end modules' messages to the server's logs (MISCUSER, MISCERR), marked with the module.
 */
public class LogAPIImpl implements LogAPI {

	private static LogAPIImpl api = null;

	public static synchronized LogAPI getAPI() {
		if (api == null) {
			api = new LogAPIImpl();
		}
		return api;
	}

	public void out(String module, String msg) {
		NmsLogMgr.MISCUSER.log(module + ": " + msg, 2);
	}

	public void err(String module, String msg, Throwable t) {
		NmsLogMgr.MISCERR.fail(module + ": " + msg, t);
	}
}
