package com.adventnet.nms.topodb;

import com.adventnet.nms.netwatch.DiscoveryClient;
import com.adventnet.nms.netwatch.NetWatcher;

import java.rmi.RemoteException;

/**
 * The topology's side of discovery: a network whose discovery was stopped before it ended is yet to begin.
 */
public class DiscoveryClientImpl implements DiscoveryClient {

	public void discoveryStoppedInBetween(NetWatcher watcher) throws RemoteException {
		try {
			Network net = DBServer.topodb.getNet(watcher.getNetwork());
			if (net != null) {
				net.setDiscoveryStatus(Network.YET_TO_BEGIN);
				DBServer.topodb.comapi.updateObject(net);
			}
		} catch (Exception e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}
}
