package com.adventnet.nms.poll;

import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.topodb.ManagedObject;

import java.util.Vector;

/** The poll module's side of the topology: it tells the PollInitializer of the managed objects added, changed or deleted. */
public interface PollToTopoIfc {

	void register(PollInitializer listener);

	ManagedObject getManagedObject(String name) throws NmsPollException, UserTransactionException;

	Vector getCompleteList() throws NmsPollException, UserTransactionException;
}
