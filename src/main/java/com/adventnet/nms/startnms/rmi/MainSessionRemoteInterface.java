package com.adventnet.nms.startnms.rmi;

import com.adventnet.nms.startclient.rmi.RMICallbackInterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The back end's session of one front end in RMI mode: the front end sends its PDUs through sendData
 * and gets the replies through its callbacks.
 */
public interface MainSessionRemoteInterface extends Remote {

	boolean sendData(byte[] pdu) throws RemoteException;

	/**
	 * Registers a callback for this session's replies; removeRMICallback takes it off again.
	 */
	void addRMICallback(RMICallbackInterface callback) throws RemoteException;

	void removeRMICallback(RMICallbackInterface callback) throws RemoteException;
}
