package com.adventnet.nms.topodb;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Told of topology changes: the type of change and the object (or its name).
 */
public interface TopoObserver extends Remote {

	void update(String type, String name) throws RemoteException;

	void update(String type, ManagedObject obj) throws RemoteException;
}
