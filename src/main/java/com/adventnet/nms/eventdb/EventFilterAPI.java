package com.adventnet.nms.eventdb;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * The remote API of the event filters in use.
 */
public interface EventFilterAPI extends Remote {
	Vector getEventFilters() throws RemoteException;
}
