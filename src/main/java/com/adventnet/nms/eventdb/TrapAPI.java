package com.adventnet.nms.eventdb;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * The remote API of trap reception: port, parsers and filters in use.
 */
public interface TrapAPI extends Remote {
	int getTrapPort() throws RemoteException;

	Vector getTrapParserNames() throws RemoteException;

	Vector getTrapFilterNames() throws RemoteException;
}
