package com.adventnet.nms.eventdb;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A client told of each processed event (registered through EventAPI).
 */
public interface EventObserver extends Remote {
	void update(Event event) throws RemoteException;
}
