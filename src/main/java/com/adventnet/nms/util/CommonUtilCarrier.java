package com.adventnet.nms.util;

/**
 * Messages and error output for classes shared by the server and the client: on the server they go
 * to NmsUtil.GetString and the MISCERR log.
 */
public class CommonUtilCarrier {
	private static CommonUtilCarrier instance = new CommonUtilCarrier();

	public static CommonUtilCarrier getInstance() {
		return instance;
	}

	public String GetString(String key) {
		return NmsUtil.GetString(key);
	}

	public void err(String message) {
		NmsLogMgr.MISCERR.fail(message, null);
	}
}
