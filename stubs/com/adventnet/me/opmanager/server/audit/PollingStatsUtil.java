// Stand-in for OpManager PollingStatsUtil: polling statistics settings are server parameters (NmsUtil.getParameter).
package com.adventnet.me.opmanager.server.audit;

public class PollingStatsUtil {
	private static final PollingStatsUtil INSTANCE = new PollingStatsUtil();

	public static PollingStatsUtil getInstance() {
		return INSTANCE;
	}

	public String getProperty(String key) {
		return com.adventnet.nms.util.NmsUtil.getParameter(key);
	}
}
