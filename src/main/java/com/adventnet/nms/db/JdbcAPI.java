package com.adventnet.nms.db;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The relational settings of the server for the front end: column aliases.
 */
public interface JdbcAPI extends Remote {

	String getAlias(String name) throws RemoteException;

	String getAntiAlias(String column) throws RemoteException;
}
