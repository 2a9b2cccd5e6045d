// Stand-in for OpManager IntfDataTableHandler: names the table of raw interface traffic data.
package com.adventnet.me.opmanager.server.intfmonitoring;

public class IntfDataTableHandler {
	private static final IntfDataTableHandler INSTANCE = new IntfDataTableHandler();

	public static IntfDataTableHandler getInstance() {
		return INSTANCE;
	}

	public String getIfHCRaw() {
		return "IntfHCRaw";
	}
}
