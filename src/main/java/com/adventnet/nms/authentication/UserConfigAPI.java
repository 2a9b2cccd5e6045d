/*
 * Remote interface for user accounts, group membership, password and expiry settings, and change
 * listeners. Every method may throw RemoteException. The account methods also declare
 * UserConfigException, which extends RuntimeException, so callers are not forced to catch it.
 * Registered listeners are remote objects themselves and receive properties and an operation code
 * through UserConfigListener.update.
 */
package com.adventnet.nms.authentication;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * User configuration of the server, bound in the RMI registry as "UserConfigAPI".
 */
public interface UserConfigAPI extends Remote {

	public boolean createNewAccount(String userName, String domainName, String password, String group) throws RemoteException, UserConfigException;

	/**
	 * Same as the basic overload, but also takes the password-change and inactivity intervals.
	 */
	public boolean createNewAccount(String userName, String domainName, String password, String group, int timeIntervalForPasswordChange, int timeIntervalForUserInactivity) throws RemoteException, UserConfigException;

	/**
	 * Takes no group, unlike removeAccount, which names one.
	 */
	public boolean removeUser(String userName, String domainName) throws RemoteException, UserConfigException;

	public boolean removeAccount(String userName, String domainName, String group) throws RemoteException, UserConfigException;

	public boolean changePassword(String userName, String domainName, String oldPassword, String newPassword, String group) throws RemoteException, UserConfigException;

	public boolean changePassword(String userName, String domainName, String oldPassword, String newPassword) throws RemoteException, UserConfigException;

	/**
	 * Also resets the two interval settings that createNewAccount accepts.
	 */
	public boolean changePassword(String userName, String domainName, String oldPassword, String newPassword, int timeIntervalForPasswordChange, int timeIntervalForUserInactivity) throws RemoteException, UserConfigException;

	public Vector getRealm(String userName, String domainName) throws RemoteException, UserConfigException;

	public Vector getAllGroupNames(String userName, String domainName) throws RemoteException, UserConfigException;

	public Vector getUsers(String group) throws RemoteException, UserConfigException;

	public boolean isUserNamePresent(String group, String userName, String domainName) throws RemoteException, UserConfigException;

	public Vector getAllGroups() throws RemoteException, UserConfigException;

	public boolean assignUserToGroup(String userName, String domainName, String group) throws RemoteException, UserConfigException;

	/**
	 * Takes a Vector of group names, where the other overload takes one group.
	 */
	public boolean assignUserToGroup(String userName, String domainName, Vector groupNames) throws RemoteException, UserConfigException;

	public boolean removeUserFromGroup(String userName, String domainName, Vector groupNames) throws RemoteException, UserConfigException;

	public void registerForUpdates(UserConfigListener configListener) throws RemoteException;

	public void deRegisterForUpdates(UserConfigListener configListener) throws RemoteException;

	/**
	 * Takes the same pair of types, Properties and an int operation code, that
	 * UserConfigListener.update receives.
	 */
	public void notifyListeners(Properties userProperties, int typeOfOperation) throws RemoteException;

	public void setUserStatus(String userName, String domainName, String status) throws RemoteException, UserConfigException;

	/**
	 * The age is given in days.
	 */
	public void setPasswordAge(String userName, String domainName, int passwdAgeInDays) throws RemoteException, UserConfigException;

	/**
	 * Keyed by user name only, although setPasswordAge also takes a domain.
	 */
	public int getPasswordAge(String userName) throws RemoteException, UserConfigException;

	public Hashtable getAllAttributes(String userName, String domainName) throws RemoteException, UserConfigException;

	/**
	 * The expiry is given in days and keyed by user name alone.
	 */
	public void setUserExpirationTime(String userName, int noOfDays) throws RemoteException, UserConfigException;

	public int getUserExpirationTime(String userName) throws RemoteException, UserConfigException;

	public Properties getUserDetailsForUserId(String userId) throws RemoteException, UserConfigException;

	/**
	 * Returns the id as a long, while getUserDetailsForUserId takes it as a String.
	 */
	public long getUserIdForUserName(String userName, String domainName) throws RemoteException, UserConfigException;
}
