/*
 * Wraps a PersistenceAPI with an in-memory cache keyed by DBInterface.getKey. The single-object
 * methods write to storage first and then update the cache. The Vector methods only update the
 * cache. getObject reads the cache first and falls back to storage. The cache drops its least
 * recently used entry once it holds more than numMemoryObjects, unless setAllObjectsInMemory was
 * called.
 */
package com.adventnet.nms.store;

import com.adventnet.management.transaction.UserTransactionException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A module store: the objects are written through the storage and the latest numMemoryObjects of them are also
 * kept in memory by key. The Vector forms keep only the memory in step (the caller has stored them).
 */
public class CommonDBStore {
	protected PersistenceAPI storage;
	protected int numMemoryObjects = 250;
	private boolean allInMemory;
	/**
	 * The true flag orders entries by access, so a get counts as a use. With numMemoryObjects 2:
	 * put a, put b, get a, put c, and b is evicted.
	 */
	private final Map<String, Object> memory = new LinkedHashMap<String, Object>(16, 0.75f, true) {
		protected boolean removeEldestEntry(Map.Entry<String, Object> e) {
			return !allInMemory && size() > numMemoryObjects;
		}
	};

	public CommonDBStore() {
	}

	public CommonDBStore(int numMemoryObjects) {
		this.numMemoryObjects = numMemoryObjects;
	}

	public synchronized void clearMemory() {
		memory.clear();
	}

	public void setAllObjectsInMemory() {
		// There is no way to turn this off, and entries already evicted are not brought back.
		allInMemory = true;
	}

	private synchronized void keep(Object obj) {
		// Objects that are not DBInterface are never cached, and numMemoryObjects of 0 or less
		// turns caching off unless all objects are kept.
		if (obj instanceof DBInterface && (allInMemory || numMemoryObjects > 0)) {
			memory.put(((DBInterface) obj).getKey(), obj);
		}
	}

	private synchronized void forget(Object obj) {
		if (obj instanceof DBInterface) {
			memory.remove(((DBInterface) obj).getKey());
		}
	}

	public void addObject(Object obj) throws NmsStorageException, UserTransactionException {
		// Storage comes first, so if it throws, the memory is left unchanged.
		storage.addObject(obj);
		keep(obj);
	}

	public void updateObject(Object obj) throws NmsStorageException, UserTransactionException {
		storage.updateObject(obj);
		keep(obj);
	}

	public void deleteObject(Object obj) throws NmsStorageException, UserTransactionException {
		storage.deleteObject(obj);
		forget(obj);
	}

	public Object getObject(String key) throws NmsStorageException, UserTransactionException {
		synchronized (this) {
			Object obj = memory.get(key);
			// When all objects are in memory, a miss means the object does not exist, so storage
			// is not asked.
			if (obj != null || allInMemory) {
				return obj;
			}
		}
		// Read outside the lock. A null result is not cached, because null is not a DBInterface.
		Object obj = storage.getObject(key);
		keep(obj);
		return obj;
	}

	public void addObjects(Vector objects) throws NmsStorageException, UserTransactionException {
		for (int i = 0; i < objects.size(); i++) {
			keep(objects.elementAt(i));
		}
	}

	public void updateObjects(Vector objects) throws NmsStorageException, UserTransactionException {
		// An update only refreshes the cached copies, just like an add.
		addObjects(objects);
	}

	public void deleteObjects(Vector objects) throws NmsStorageException, UserTransactionException {
		for (int i = 0; i < objects.size(); i++) {
			forget(objects.elementAt(i));
		}
	}

	public Vector getObjectNamesWithProps(java.util.Properties p) throws NmsStorageException, UserTransactionException {
		// Always answered by storage, never by the memory.
		return storage.getObjectNamesWithProps(p);
	}
}
