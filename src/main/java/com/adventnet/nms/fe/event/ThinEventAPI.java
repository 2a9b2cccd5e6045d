/*
 * Remote event contract for front-end users. Most calls take the user name first, and the getter
 * and setter of the clean-event interval both carry it.
 */
package com.adventnet.nms.fe.event;

import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.util.CommonAPI;

import java.rmi.RemoteException;
import java.util.Properties;
import java.util.Vector;

/**
 * The event API for the front end: the calls of EventAPI made for a user.
 */
public interface ThinEventAPI extends CommonAPI {

	/**
	 * Returns an int array, unlike the single int of TrapAPI.getTrapPort.
	 */
	int[] getTrapPort(String userName) throws RemoteException;

	int getCleanEventInterval(String userName) throws RemoteException;

	void setCleanEventInterval(String userName, int interval) throws RemoteException;

	int getTotalEventCount(String userName) throws RemoteException;

	Vector getObjects(String userName, String classname, Properties match) throws RemoteException;

	Properties getPropertiesOfObject(String userName, String entity) throws RemoteException;

	Vector getObjectNamesWithProps(String ticket, Properties props) throws RemoteException;

	Vector getCompleteList(String ticket) throws RemoteException;

	Properties getPropertiesOfObject(String entity) throws RemoteException;

	Vector getObjectNamesWithProps(Properties props) throws RemoteException;

	Vector getCompleteList() throws RemoteException;

	/**
	 * This is the only call that also declares NmsStorageException, so callers must handle a
	 * storage failure as well as a remote one.
	 */
	int getEventWindowSize(String loginID) throws RemoteException, NmsStorageException;
}
