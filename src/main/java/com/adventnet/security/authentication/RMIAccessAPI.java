package com.adventnet.security.authentication;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Secure access to the server's RMI APIs (bound as "RMIAccessAPI"): a client gets a challenge,
 * answers it with an AuthTicket and receives the API it asked for.
 */
public interface RMIAccessAPI extends Remote {

	public String getChallenge(String userName) throws RemoteException;

	public Remote getAPI(String userName, AuthTicket ticket, String apiName) throws RemoteException;
}
