package com.adventnet.nms.topodb;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Told of topology changes with all the objects of the change.
 */
public interface TopoActionListener extends Remote {

	void update(TopoNotificationEvent event) throws RemoteException;
}
