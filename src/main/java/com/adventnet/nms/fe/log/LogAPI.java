package com.adventnet.nms.fe.log;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Logging of the front-end modules, by module name.
 */
public interface LogAPI extends Remote {

	void out(String module, String msg) throws RemoteException;

	void err(String module, String msg, Throwable t) throws RemoteException;
}
