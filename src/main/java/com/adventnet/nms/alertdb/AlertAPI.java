/*
 * Declares the alert operations reachable remotely, each able to throw RemoteException. Reads and
 * the annotation and history deletes also pass on storage and transaction exceptions, while pick,
 * unpick, clear, delete and notes report success as a boolean instead.
 */
package com.adventnet.nms.alertdb;

import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.util.CommonAPI;

import java.rmi.RemoteException;
import java.util.Properties;
import java.util.Vector;

/**
 * The remote API of the alerts (bound as "AlertAPI"): query, pick up, annotate, clear and delete alerts, and
 * register alert observers. Keys are "entity" or "entity TAB ownerName".
 */
public interface AlertAPI extends CommonAPI {
	/**
	 * Returns a copy of the stored alert, or null when no alert has the key.
	 */
	Alert getAlert(String key) throws RemoteException, NmsStorageException, UserTransactionException;

	Properties getPropertiesOfObject(String key) throws RemoteException, NmsStorageException, UserTransactionException;

	Vector getObjectNamesWithProps(Properties p) throws RemoteException, NmsStorageException, UserTransactionException;

	Vector getObjects(String type, Properties p) throws RemoteException, NmsStorageException, UserTransactionException;

	/**
	 * False when the alert is missing or already held by anyone, the same user included.
	 */
	boolean pickUpAlert(String key, String user) throws RemoteException;

	/**
	 * False unless user is the alert's current holder.
	 */
	boolean unPickAlert(String key, String user) throws RemoteException;

	boolean clearAlert(String key) throws RemoteException;

	boolean deleteAlert(String key) throws RemoteException;

	boolean updateNotes(String key, String user, String notes) throws RemoteException;

	Vector getAnnotation(String key) throws RemoteException, NmsStorageException, UserTransactionException;

	Vector getHistory(String key) throws RemoteException, NmsStorageException, UserTransactionException;

	void deleteAlertAnnotation(String key) throws RemoteException, NmsStorageException, UserTransactionException;

	void deleteAlertHistory(String key) throws RemoteException, NmsStorageException, UserTransactionException;

	String getGroupViewMode() throws RemoteException;

	/**
	 * Count over all categories for the one severity; getTotalAlertCount gives all alerts whatever
	 * their severity.
	 */
	int getAlertsCount(int severity) throws RemoteException;

	int getTotalAlertCount() throws RemoteException;

	/**
	 * The observer is told of every stored alert change from then on, until deRegister.
	 */
	void register(AlertObserver o) throws RemoteException;

	void deRegister(AlertObserver o) throws RemoteException;
}
