package com.adventnet.nms.util;

import java.net.InetAddress;

/**
 * IPv4 address helpers of discovery and topology.
 */
public class WatchUtil {

	/**
	 * The four numbers of a dotted address (a "."+domain suffix may follow), or null when it is not one.
	 */
	public static int[] getAddrArray(String addr) {
		if (addr == null) {
			return null;
		}
		String[] parts = addr.trim().split("\\.", 5);
		if (parts.length < 4) {
			return null;
		}
		int[] a = new int[4];
		try {
			for (int i = 0; i < 4; i++) {
				a[i] = Integer.parseInt(parts[i]);
				if (a[i] < 0 || a[i] > 255 || parts[i].startsWith("+")) {
					return null;
				}
			}
		} catch (NumberFormatException nfe) {
			return null;
		}
		if (parts.length == 5 && (parts[4].length() == 0 || Character.isDigit(parts[4].charAt(0)))) {
			return null;
		}
		return a;
	}

	/**
	 * The network address of the address under the mask, or null when either is invalid.
	 */
	public static String getNetAddr(String addr, String mask) {
		int[] a = getAddrArray(addr);
		int[] m = getAddrArray(mask);
		if (a == null || m == null) {
			return null;
		}
		return (a[0] & m[0]) + "." + (a[1] & m[1]) + "." + (a[2] & m[2]) + "." + (a[3] & m[3]);
	}

	/**
	 * The host name of the address, or the address itself when it has none.
	 */
	public static String getDNSName(String addr) {
		try {
			return InetAddress.getByName(addr).getCanonicalHostName();
		} catch (Exception e) {
			return addr;
		}
	}
}
