package com.adventnet.nms.util;

/**
 * Told when the server shuts down (PureServerUtils.registerForShutDown).
 */
public interface ShutDownObserver {

	public void shutDown();
}
