package com.adventnet.nms.util;

import com.adventnet.util.NativePing;

/**
 * Tells whether a host answers an echo (NativePing), trying retries more times.
 */
public class Ping {

	public static boolean ping(String host) {
		return ping(host, 0);
	}

	public static boolean ping(String host, int retries) {
		try {
			return new NativePing().pingHost(host, retries + 1) == 0;
		} catch (Exception e) {
			NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("Ping failed for ") + host + ": " + e, 3);
		}
		return false;
	}
}
