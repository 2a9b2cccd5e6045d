package com.adventnet.nms.store;

import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.store.relational.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * The class of each stored object by its key, as kept in the ObjectTypes table (OBJKEY, CLASSNAME).
 */
public class NameToClassName extends Hashtable {

	private String table;

	public NameToClassName(String table, Object unused) {
		this.table = table;
	}

	/**
	 * Remembers the key and writes it with the statement (insert into ObjectTypes values (?,?)).
	 */
	public void storeKey(String key, String className, PreparedStatement ps, RelationalAPI relapi) throws NmsStorageException, UserTransactionException {
		try {
			ps.setString(1, key);
			ps.setString(2, className);
			ps.executeUpdate();
		} catch (SQLException sqle) {
			throw new NmsStorageException(sqle.getMessage(), sqle);
		}
		put(key, className);
	}

	/**
	 * Forgets the key and deletes it with the statement (delete from ObjectTypes where OBJKEY=?).
	 */
	public void deleteKey(String key, PreparedStatement ps, RelationalAPI relapi) throws NmsStorageException, UserTransactionException {
		try {
			ps.setString(1, key);
			ps.executeUpdate();
		} catch (SQLException sqle) {
			throw new NmsStorageException(sqle.getMessage(), sqle);
		}
		remove(key);
	}

	/**
	 * Reads the keys of the objects of the class (all keys when className is null) from the ObjectTypes table.
	 */
	public void fillObjectTypesFromDatabase(String className, RelationalAPI relapi) throws NmsStorageException, UserTransactionException {
		String sql = "select OBJKEY, CLASSNAME from ObjectTypes" + (className == null ? "" : " where CLASSNAME = ?");
		try (PreparedStatement ps = (relapi != null ? relapi : com.adventnet.nms.util.NmsUtil.relapi).getConnection().prepareStatement(sql)) {
			if (className != null) {
				ps.setString(1, className);
			}
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					put(rs.getString(1), rs.getString(2));
				}
			}
		} catch (SQLException sqle) {
			throw new NmsStorageException(sqle.getMessage(), sqle);
		}
	}

	/** Remembers the class of a key (the caller stores it). */
	public void add(String key, String className) throws UserTransactionException {
		put(key, className);
	}

	public void add(java.util.Properties keys) throws UserTransactionException {
		putAll(keys);
	}
}
