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
}
