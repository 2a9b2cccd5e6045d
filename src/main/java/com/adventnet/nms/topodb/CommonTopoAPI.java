/*
 * Gives the topology code one storage entry point, backed by a CommonTopoToRelational built on
 * NmsUtil.relapi. The constructor creates that store, and every other method passes its call
 * straight through with the same arguments. Because of this, the relational API must be set up
 * before a CommonTopoAPI is made.
 */
package com.adventnet.nms.topodb;

import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.store.relational.CommonTopoToRelational;
import com.adventnet.nms.util.NmsUtil;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * The topology's access to its store (CommonTopoToRelational on the server's database).
 */
public class CommonTopoAPI {

	/**
	 * The store is public, so callers can also reach it directly, bypassing these wrappers.
	 */
	public CommonTopoToRelational comtorel;
	public Hashtable specialTable = new Hashtable();

	/**
	 * A UserTransactionException raised while the store is built is rethrown as
	 * NmsStorageException, keeping its message and cause.
	 */
	public CommonTopoAPI(int objectsInMemory, boolean jdbc) throws NmsStorageException {
		try {
			comtorel = new CommonTopoToRelational(NmsUtil.relapi);
		} catch (UserTransactionException ute) {
			throw new NmsStorageException(ute.getMessage(), ute);
		}
	}

	public void addObject(ManagedObject mo) throws NmsStorageException, UserTransactionException {
		comtorel.addObject(mo);
	}

	public void updateObject(ManagedObject mo) throws NmsStorageException, UserTransactionException {
		comtorel.updateObject(mo);
	}

	public void deleteObject(ManagedObject mo) throws NmsStorageException, UserTransactionException {
		comtorel.deleteObject(mo);
	}

	public Object getObject(String key) throws NmsStorageException, UserTransactionException {
		return comtorel.getObject(key);
	}

	public Vector getObjectNamesWithProps(Properties props) throws NmsStorageException {
		return comtorel.getObjectNamesWithProps(props);
	}

	public Vector getCompleteList() throws NmsStorageException {
		return comtorel.getCompleteList();
	}

	public Vector getKeysOfTable(String table) throws NmsStorageException {
		return comtorel.getKeysOfTable(table);
	}

	public Vector getKeysWhere(String table, String prop, String value) throws NmsStorageException {
		return comtorel.getKeysWhere(table, prop, value);
	}

	public boolean isAnyManagedObjectPresent() throws NmsStorageException {
		return comtorel.isAnyManagedObjectPresent();
	}

	/**
	 * The given time is passed unchanged to the store, which picks the keys due for polling.
	 */
	public Vector getKeysToPoll(long now) throws NmsStorageException {
		return comtorel.getKeysToPoll(now);
	}

	public void updateFailureCount(ManagedObject mo) throws NmsStorageException {
		comtorel.updateFailureCount(mo);
	}
}
