/*
 * Layer over CommonEventToRelational, the relational event store. Add, delete and lookup calls
 * pass straight through. The SQL methods go to its relapi and turn UserTransactionException into
 * NmsStorageException, so callers handle only one storage exception. The store is created in the
 * constructor, which fails with NmsStorageException if that creation does.
 */
package com.adventnet.nms.eventdb;

import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.store.relational.CommonEventToRelational;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;
import java.util.Vector;

/**
 * The store of the events: the relational event store (CommonEventToRelational) and plain SQL on its connection.
 */
public class EventDataSourceProvider {
	/**
	 * Public so that other code can reach the store directly; EventLog calls its
	 * bulkDeleteOfEvents and deleteAllEvents through EventMgr.comapi.
	 */
	public CommonEventToRelational comtorel;

	public EventDataSourceProvider() throws NmsStorageException {
		comtorel = new CommonEventToRelational();
	}

	public void addObject(Event evt) throws UserTransactionException, NmsStorageException {
		comtorel.addObject(evt);
	}

	public void addObjects(Vector events) throws NmsStorageException {
		comtorel.addObjects(events);
	}

	public void deleteObject(Event evt) throws NmsStorageException {
		comtorel.deleteObject(evt);
	}

	public Event getObject(String id) throws NmsStorageException {
		return (Event) comtorel.getObject(id);
	}

	public Vector getObjects(String className, Properties match) throws NmsStorageException {
		return comtorel.getObjects(className, match);
	}

	public Vector getObjectNamesWithProps(Properties p) throws NmsStorageException, UserTransactionException {
		return comtorel.getObjectNamesWithProps(p);
	}

	public boolean canYouDoThisFilteringFast(Properties p) {
		return comtorel.canYouDoThisFilteringFast(p);
	}

	public ResultSet query(String sql) throws NmsStorageException {
		try {
			return comtorel.relapi.query(sql);
		} catch (UserTransactionException e) {
			throw new NmsStorageException(e.getMessage(), e);
		}
	}

	public ResultSet[] query(String sql, String delimiter) throws NmsStorageException {
		// Splits on the delimiter taken literally, so regex characters such as '|' have no special
		// meaning. Each part runs as its own query; for example, "select a;select b" with ";"
		// gives two result sets. split drops trailing empty parts.
		String[] parts = sql.split(java.util.regex.Pattern.quote(delimiter));
		ResultSet[] rs = new ResultSet[parts.length];
		for (int i = 0; i < parts.length; i++) {
			rs[i] = query(parts[i]);
		}
		return rs;
	}

	public Statement query(String sql, boolean readOnly) throws NmsStorageException {
		try {
			return comtorel.relapi.query(sql, readOnly);
		} catch (UserTransactionException e) {
			throw new NmsStorageException(e.getMessage(), e);
		}
	}

	public void execute(String sql) throws NmsStorageException {
		try {
			comtorel.relapi.execute(sql);
		} catch (UserTransactionException e) {
			throw new NmsStorageException(e.getMessage(), e);
		}
	}
}
