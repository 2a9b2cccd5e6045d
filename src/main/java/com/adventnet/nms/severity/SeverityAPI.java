package com.adventnet.nms.severity;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Gives the server's SeverityInfo to remote clients (bound as "SeverityAPI" in the RMI registry).
 */
public interface SeverityAPI extends Remote {

	public SeverityInfo getInstance() throws RemoteException;
}
