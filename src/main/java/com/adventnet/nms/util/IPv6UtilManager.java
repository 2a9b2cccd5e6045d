package com.adventnet.nms.util;

import com.manageengine.opmanager.server.discovery.Ipv6Util;

/**
 * Gives the IPv6 helper of the server.
 */
public class IPv6UtilManager {

	private static final Ipv6Util ipv6Util = new Ipv6Util();

	public static Ipv6Util getIpv6Util() {
		return ipv6Util;
	}
}
