package com.adventnet.nms.util;

import java.util.Vector;

/**
 * Address helpers of discovery and topology that know of domains: an address or name of a domain other than
 * the default carries the suffix "." + domain.
 */
public class NetWatchUtil {

	public static int[] getAddrArray(String addr) {
		return WatchUtil.getAddrArray(addr);
	}

	/**
	 * The addresses without their domain suffix.
	 */
	public static Vector getPureIpAddresses(Vector addrs) {
		Vector pure = new Vector();
		for (int i = 0; addrs != null && i < addrs.size(); i++) {
			String addr = String.valueOf(addrs.elementAt(i));
			int[] a = WatchUtil.getAddrArray(addr);
			pure.addElement(a == null ? addr : a[0] + "." + a[1] + "." + a[2] + "." + a[3]);
		}
		return pure;
	}

	public static String getNetAddr(String addr, String mask, String domain) {
		String net = WatchUtil.getNetAddr(addr, mask);
		return net == null ? null : getRealName(net, domain);
	}

	public static String truncateDomainName(String name, String domain) {
		if (name != null && domain != null && domain.length() > 0 && name.endsWith("." + domain)) {
			return name.substring(0, name.length() - domain.length() - 1);
		}
		return name;
	}

	public static String getRealName(String name, String domain) {
		if (name == null || domain == null || domain.length() == 0 || name.endsWith("." + domain)) {
			return name;
		}
		return name + "." + domain;
	}
}
