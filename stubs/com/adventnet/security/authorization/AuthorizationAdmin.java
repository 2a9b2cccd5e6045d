// Stand-in for AuthorizationAdmin of the WebNMS security framework (com.adventnet.security.authorization), outside code that can't be had.
package com.adventnet.security.authorization;

import com.adventnet.nms.store.relational.RelationalAPI;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Administration of users, their passwords and groups (registered as "NmsAuthAdminAPI").
 */
public interface AuthorizationAdmin extends Remote {

	public void init(RelationalAPI relapi) throws RemoteException, AuthorizationException;

	public boolean createUser(String user, String domain, String group, String password) throws RemoteException, AuthorizationException;

	public boolean removeUser(String user, String domain) throws RemoteException, AuthorizationException;

	public boolean removeUserFromGroup(String user, String domain, String group) throws RemoteException, AuthorizationException;

	public boolean removeUserFromGroup(String user, String domain, Vector groups) throws RemoteException, AuthorizationException;

	public boolean changePassword(String user, String domain, String newPassword) throws RemoteException, AuthorizationException;

	public boolean changePassword(String user, String domain, String oldPassword, String newPassword) throws RemoteException, AuthorizationException;

	public Vector getAllGroupNames(String user, String domain) throws RemoteException, AuthorizationException;

	public Vector getUsers(String group) throws RemoteException, AuthorizationException;

	public boolean isUserNamePresent(String user, String domain, String group) throws RemoteException, AuthorizationException;

	public Vector getAllGroups() throws RemoteException, AuthorizationException;

	public boolean assignUserToGroup(String user, String domain, String group) throws RemoteException, AuthorizationException;

	public boolean assignUserToGroup(String user, String domain, Vector groups) throws RemoteException, AuthorizationException;

	public Hashtable getAllAttributes(String user, String domain) throws RemoteException, AuthorizationException;

	public Properties getUserDetailsForUserId(String userId) throws RemoteException, AuthorizationException;

	public long getUserIdForUserName(String user, String domain) throws RemoteException, AuthorizationException;

	public void registerForUserUpdates(AuthObserver observer) throws RemoteException, AuthorizationException;
}
