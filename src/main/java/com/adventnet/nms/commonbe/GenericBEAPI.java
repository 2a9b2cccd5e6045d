package com.adventnet.nms.commonbe;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * General back-end services for front ends and peer servers (bound as "GenericBEAPI").
 */
public interface GenericBEAPI extends Remote {

	public BEServerContext getBEServerContext() throws RemoteException;

	/**
	 * A value that changes while the server is alive: the failover heartbeat count, or the time.
	 */
	public long checkHeartBeat() throws RemoteException;
}
