package com.adventnet.nms.admin;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Stops the back end (bound as "ShutDownAPI" in the RMI registry).
 */
public interface ShutDownAPI extends Remote {

	/**
	 * Shuts the modules down and closes the sockets; with exit, the server process ends too.
	 */
	public void shutDownNMSServer(boolean exit) throws RemoteException;
}
