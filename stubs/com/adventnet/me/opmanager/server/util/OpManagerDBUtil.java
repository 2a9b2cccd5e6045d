// Stand-in for OpManager OpManagerDBUtil: the host name to give the database tools is the configured one.
package com.adventnet.me.opmanager.server.util;

public class OpManagerDBUtil {
	public static String getHostName(String host) {
		return host;
	}

	private static final OpManagerDBUtil INSTANCE = new OpManagerDBUtil();

	public static OpManagerDBUtil getInstance() {
		return INSTANCE;
	}
}
