/*
 * Stores polling policies in the PollingObject table and protocol providers in the PollProvider
 * table. The static update helper does the writes for this class and for the poll-filter and
 * threshold stores. Each write is one parameterised statement that update executes at once. Every
 * add deletes the row with the same key first, so an add also replaces, and modify is simply an
 * add.
 */
package com.adventnet.nms.store.relational;

import com.adventnet.nms.poll.ConvertPOToXML;
import com.adventnet.nms.poll.PollingObject;
import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.store.NmsStorageException;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The database copy of the polling policies (table PollingObject: name, status and the policy as Polling.conf holds
 * it) and of the protocol providers (table PollProvider).
 */
public class RelationalPollingObject {

	private final RelationalAPI relapi;

	public RelationalPollingObject(RelationalAPI relapi) {
		this.relapi = relapi;
	}

	/**
	 * Binds args in order as parameters 1 to n with setObject, runs executeUpdate and closes the
	 * statement through try-with-resources. With no args the SQL runs as written. An SQLException
	 * is rethrown as NmsStorageException with the same message and cause.
	 */
	static void update(RelationalAPI relapi, String sql, Object... args) throws NmsStorageException {
		try (PreparedStatement ps = relapi.getPreparedStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			ps.executeUpdate();
		} catch (SQLException e) {
			throw new NmsStorageException(e.getMessage(), e);
		}
	}

	public void addPollingObject(PollingObject po) throws NmsStorageException, UserTransactionException {
		deletePollingObject(po.getName());
		// The status is stored in its string form and the policy as the XML that ConvertPOToXML
		// produces.
		update(relapi, "insert into PollingObject (NAME, STATUS, POLICY) values (?,?,?)", po.getName(), String.valueOf(po.getStatus()), ConvertPOToXML.toXML(po));
	}

	public void modifyPollingObject(PollingObject po) throws NmsStorageException, UserTransactionException {
		addPollingObject(po);
	}

	public void deletePollingObject(String name) throws NmsStorageException, UserTransactionException {
		update(relapi, "delete from PollingObject where NAME = ?", name);
	}

	public void deleteAllPollingObjects() throws NmsStorageException, UserTransactionException {
		update(relapi, "delete from PollingObject");
	}

	public void addProvider(String protocol, String className) throws NmsStorageException, UserTransactionException {
		deleteProvider(protocol);
		update(relapi, "insert into PollProvider (PROTOCOL, CLASSNAME) values (?,?)", protocol, className);
	}

	public void deleteProvider(String protocol) throws NmsStorageException, UserTransactionException {
		update(relapi, "delete from PollProvider where PROTOCOL = ?", protocol);
	}

	public void deleteAllProviders() throws NmsStorageException, UserTransactionException {
		update(relapi, "delete from PollProvider");
	}

	/** protocol -> provider object. */
	public void addProviderHash(Hashtable providers) throws NmsStorageException, UserTransactionException {
		for (Enumeration e = providers.keys(); e.hasMoreElements();) {
			String protocol = (String) e.nextElement();
			// Only the provider object's class name is stored, not the object itself.
			addProvider(protocol, providers.get(protocol).getClass().getName());
		}
	}
}
