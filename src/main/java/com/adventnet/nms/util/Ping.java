package com.adventnet.nms.util;

import java.net.InetAddress;

/**
 * Tells whether a host answers (ICMP echo when the process may send it, else a TCP probe of the echo port).
 */
public class Ping {

	public static int timeout = 1000;

	public static boolean ping(String host) {
		return ping(host, 0);
	}

	public static boolean ping(String host, int retries) {
		try {
			InetAddress addr = InetAddress.getByName(host);
			for (int i = 0; i <= retries; i++) {
				if (addr.isReachable(timeout)) {
					return true;
				}
			}
		} catch (Exception e) {
			NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("Ping failed for ") + host + ": " + e, 3);
		}
		return false;
	}
}
