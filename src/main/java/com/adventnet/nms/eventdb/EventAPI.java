/*
 * Remote interface of the event module: adding and reading events, the trap ports, the clean
 * interval, counts and queries, purging the store, and registering remote observers of new events.
 * EventAPIImpl passes these calls to an EventMgr.
 */
package com.adventnet.nms.eventdb;

import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.util.CommonAPI;

import java.rmi.RemoteException;
import java.util.Properties;
import java.util.Vector;

/**
 * The remote API of the event module (bound as "EventAPI").
 */
public interface EventAPI extends CommonAPI {
	void addEvent(Event event) throws RemoteException;

	void addEvents(Vector events) throws RemoteException;

	Event getEvent(String id) throws RemoteException;

	/**
	 * Returns an array; EventAPIImpl puts a single port in it.
	 */
	int[] getTrapPort() throws RemoteException;

	int getCleanEventInterval() throws RemoteException;

	void setCleanEventInterval(int days) throws RemoteException;

	int getTotalEventCount() throws RemoteException;

	int getEventWindowSize() throws RemoteException, NmsStorageException;

	Vector getObjects(String className, Properties match) throws RemoteException, NmsStorageException;

	Properties getPropertiesOfObject(String id) throws RemoteException;

	Vector getObjectNamesWithProps(Properties match) throws RemoteException;

	void purgeEventDB() throws RemoteException, NmsStorageException, UserTransactionException;

	/**
	 * Both calls return false when nothing changes: the observer was already registered, or was
	 * never registered.
	 */
	boolean registerForEvents(EventObserver observer) throws RemoteException;

	boolean deRegisterForEvents(EventObserver observer) throws RemoteException;
}
