// Stand-in for OpManager VPNDBUtil: turns the peer address of a VPN tunnel row (4 raw bytes, or hex "c0:a8:01:02"
// / "c0 a8 01 02") into dotted IPv4; other text is returned as it is.
package com.adventnet.me.opmanager.server.util;

public class VPNDBUtil {
	private static final VPNDBUtil INSTANCE = new VPNDBUtil();

	public static VPNDBUtil getInstance() {
		return INSTANCE;
	}

	public String convertToIpv4Address(String s) {
		if (s == null) {
			return null;
		}
		String[] hex = s.trim().split("[: ]");
		int[] b = new int[4];
		if (hex.length == 4 && s.trim().matches("\\p{XDigit}{1,2}([: ]\\p{XDigit}{1,2}){3}")) {
			for (int i = 0; i < 4; i++) {
				b[i] = Integer.parseInt(hex[i], 16);
			}
		} else if (s.length() == 4) {
			for (int i = 0; i < 4; i++) {
				b[i] = s.charAt(i) & 255;
			}
		} else {
			return s;
		}
		return b[0] + "." + b[1] + "." + b[2] + "." + b[3];
	}
}
