package com.adventnet.nms.topodb;

import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.store.NmsStorageException;

/**
 * A discovery filter (listed in discovery.filters): given each object that discovery found, returns the object to
 * add (changed or not), or null to drop it.
 */
public interface FoundFilter {

	ManagedObject filterObject(ManagedObject obj, TopoAPI api) throws NmsStorageException, UserTransactionException;
}
