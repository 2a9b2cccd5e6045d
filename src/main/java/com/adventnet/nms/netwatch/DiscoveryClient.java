package com.adventnet.nms.netwatch;

import java.rmi.RemoteException;

/**
 * Told by discovery of what happens to the discovery of a network.
 */
public interface DiscoveryClient {

	void discoveryStoppedInBetween(NetWatcher watcher) throws RemoteException;
}
