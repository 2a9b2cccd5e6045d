package com.adventnet.nms.poll;

import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.topodb.ManagedObject;

import java.util.Vector;

/** A filter of Polling.filters: given a managed object and its polled data, returns the polled data to add. */
public interface PollFilter {

	/**
	 * Either exception reaches the caller that applies the filters.
	 */
	Vector applyPollFilter(ManagedObject mo, Vector polledData) throws NmsPollException, UserTransactionException;
}
