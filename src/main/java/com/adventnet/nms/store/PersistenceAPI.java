package com.adventnet.nms.store;

import com.adventnet.management.transaction.UserTransactionException;

import java.util.Properties;
import java.util.Vector;

/**
 * The store of a module: objects added, updated, deleted and read by key.
 */
public interface PersistenceAPI {

	void addObject(Object obj) throws NmsStorageException, UserTransactionException;

	void updateObject(Object obj) throws NmsStorageException, UserTransactionException;

	void deleteObject(Object obj) throws NmsStorageException, UserTransactionException;

	Object getObject(String key) throws NmsStorageException, UserTransactionException;

	boolean canYouDoThisFilteringFast(Properties props) throws NmsStorageException, UserTransactionException;

	Vector getObjectNamesWithProps(Properties props) throws NmsStorageException, UserTransactionException;

	/** The objects whose properties match (those stores that can search). */
	default Vector getObjects(Properties match) throws NmsStorageException, UserTransactionException {
		throw new NmsStorageException("getObjects is not supported by " + getClass().getName(), null);
	}

	/** The stored values of a poll between two times (poll stores). */
	default Vector getData(long pollId, String index, long timeStart, long timeEnd, String tableName) throws NmsStorageException, UserTransactionException {
		throw new NmsStorageException("getData is not supported by " + getClass().getName(), null);
	}

	/** Deletes what belongs to the managed object (poll stores). */
	default Vector deletePDForMO(String key) throws NmsStorageException, UserTransactionException {
		throw new NmsStorageException("deletePDForMO is not supported by " + getClass().getName(), null);
	}
}
