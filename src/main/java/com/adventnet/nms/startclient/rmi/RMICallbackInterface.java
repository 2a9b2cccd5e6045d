package com.adventnet.nms.startclient.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The front end's callback in RMI mode: receives the serialized NmsPDUs of the back end.
 */
public interface RMICallbackInterface extends Remote {

	void receiveServerData(byte[] pdu) throws RemoteException;
}
