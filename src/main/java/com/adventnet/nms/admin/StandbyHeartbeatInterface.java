package com.adventnet.nms.admin;

/**
 * Updates the heartbeat of the standby server; the implementation is named by the
 * STANDBY_HEARTBEAT_IMPL parameter (default StandbyHeartbeatDefaultImpl).
 */
public interface StandbyHeartbeatInterface {

	public void updateHeartbeat(String hostAddress, int bePort, int rmiRegPort);
}
