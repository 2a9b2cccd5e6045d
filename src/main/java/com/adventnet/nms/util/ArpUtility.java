package com.adventnet.nms.util;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The MAC address of an IP address from the ARP table of this machine (/proc/net/arp).
 */
public class ArpUtility {

	public static String getArpForIp(String ip) {
		try (BufferedReader in = new BufferedReader(new FileReader("/proc/net/arp"))) {
			String line;
			while ((line = in.readLine()) != null) {
				String[] f = line.trim().split("\\s+");
				if (f.length >= 4 && f[0].equals(ip) && !f[3].equals("00:00:00:00:00:00")) {
					return f[3];
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * "aa:bb:cc:dd:ee:ff" as "AA BB CC DD EE FF".
	 */
	public static String getSpacedPhysAddress(String mac) {
		return mac == null ? null : mac.replace(':', ' ').replace('-', ' ').toUpperCase();
	}
}
