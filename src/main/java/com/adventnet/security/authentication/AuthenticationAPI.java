/*
 * Declares the remote calls of the challenge-and-response login. As a Remote interface, every
 * method can fail with RemoteException as well as AuthenticationException, whose error code gives
 * the reason for a refused login.
 */
package com.adventnet.security.authentication;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Login by challenge and response: getChallenge, then verifyCredentials with the key computed from it.
 */
public interface AuthenticationAPI extends Remote {

	public void init(Object relapi) throws RemoteException, AuthenticationException;

	public String getChallenge(String userName, String domainName) throws RemoteException, AuthenticationException;

	public boolean verifyCredentials(String user, String domainName, String key) throws RemoteException, AuthenticationException;

	public boolean verifyCredentials(String user, String domainName, AuthenticationTicket ticket) throws RemoteException, AuthenticationException;

	public boolean isUserEnabled(String userName, String domainName) throws RemoteException, AuthenticationException;

	public boolean isPasswordAged(String userName, String domainName) throws RemoteException, AuthenticationException;
}
