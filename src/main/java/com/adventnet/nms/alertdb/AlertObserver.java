package com.adventnet.nms.alertdb;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * A remote listener of alerts: told of each changed alert (a deleted one has the special-purpose severity).
 */
public interface AlertObserver extends Remote {
	void update(Alert alert) throws RemoteException;

	void update(Vector alerts) throws RemoteException;
}
