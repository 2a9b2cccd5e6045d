/*
 * Keeps poll filter class names in the PollFilter table. Each method runs one parameterised
 * statement through RelationalPollingObject.update. Adding first deletes any row with the same
 * class name, so adding the same name twice leaves a single row.
 */
package com.adventnet.nms.store.relational;

import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.store.NmsStorageException;

/** The database copy of the poll filters (table PollFilter: their class names). */
public class RelationalPollFilter {

	private final RelationalAPI relapi;

	public RelationalPollFilter(RelationalAPI relapi) {
		this.relapi = relapi;
	}

	public void addPollFilter(String className) throws NmsStorageException, UserTransactionException {
		deletePollFilter(className);
		RelationalPollingObject.update(relapi, "insert into PollFilter (CLASSNAME) values (?)", className);
	}

	public void deletePollFilter(String className) throws NmsStorageException, UserTransactionException {
		RelationalPollingObject.update(relapi, "delete from PollFilter where CLASSNAME = ?", className);
	}

	public void deleteAllPollFilters() throws NmsStorageException, UserTransactionException {
		// No parameters are bound, so every row is removed.
		RelationalPollingObject.update(relapi, "delete from PollFilter");
	}
}
