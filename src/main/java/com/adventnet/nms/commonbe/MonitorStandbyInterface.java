package com.adventnet.nms.commonbe;

/**
 * Tells the primary server whether its standby server is still alive.
 */
public interface MonitorStandbyInterface {

	/**
	 * Called periodically; false once the standby's heartbeat has stopped for more than maxRetries calls.
	 */
	public boolean isStandbyServerAlive(String hostAddress, int nmsBePort, int maxRetries);
}
