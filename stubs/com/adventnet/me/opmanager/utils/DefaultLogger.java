// Stand-in for OpManager DefaultLogger: the debug log of interface polling goes to System.out.
package com.adventnet.me.opmanager.utils;

public class DefaultLogger {
	public static final DefaultLogger INTF_DEBUG = new DefaultLogger("INTF_DEBUG");
	private final String name;

	private DefaultLogger(String name) {
		this.name = name;
	}

	public void printLog(java.util.logging.Level level, String msg) {
		System.out.println("[" + name + "] " + level + " " + msg);
	}
}
