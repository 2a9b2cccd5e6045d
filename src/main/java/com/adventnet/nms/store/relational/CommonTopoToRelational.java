package com.adventnet.nms.store.relational;

import com.adventnet.management.transaction.TransactionAPI;
import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.store.NameToClassName;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.store.PersistenceAPI;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * The relational store of the topology: each object in the tables of its class chain (ManagedObject, TopoObject,
 * Node / OPMNetwork / IpAddress) through the Relational class named after its class (or nearest super class),
 * its user properties in TOPOUSERPROPS and its class in ObjectTypes.
 */
public class CommonTopoToRelational implements PersistenceAPI {

	static final String[] TABLES = {"ManagedObject", "TopoObject", "Node", "OPMNetwork", "IpAddress"};

	public RelationalAPI relapi;
	private NameToClassName types = new NameToClassName("ObjectTypes", null);
	private Hashtable relObjects = new Hashtable();

	public CommonTopoToRelational(RelationalAPI relapi) throws NmsStorageException, UserTransactionException {
		this.relapi = relapi;
		RelationalUtil.init(relapi);
		for (int i = 0; i < TABLES.length; i++) {
			if (RelationalUtil.getMetaData(TABLES[i]) == null) {
				throw new NmsStorageException(NmsUtil.GetString("Table not found: ") + TABLES[i]);
			}
		}
		types.fillObjectTypesFromDatabase(null, relapi);
	}

	/**
	 * The store of the class: Relational + its simple name, else that of its nearest super class.
	 */
	synchronized RelationalManagedObject getRelationalObject(Class cls) throws NmsStorageException {
		RelationalManagedObject rel = (RelationalManagedObject) relObjects.get(cls.getName());
		for (Class c = cls; rel == null && ManagedObject.class.isAssignableFrom(c); c = c.getSuperclass()) {
			try {
				Object o = Class.forName(getClass().getPackage().getName() + ".Relational" + c.getSimpleName()).getDeclaredConstructor().newInstance();
				if (o instanceof RelationalManagedObject) {
					rel = (RelationalManagedObject) o;
					rel.init(relapi);
					relObjects.put(cls.getName(), rel);
				}
			} catch (ClassNotFoundException notThere) {
			} catch (Exception e) {
				throw new NmsStorageException(NmsUtil.GetString("Unable to create the store of ") + c.getName(), e);
			}
		}
		return rel;
	}


	private void execute(String sql, String... args) throws SQLException {
		try (PreparedStatement ps = relapi.getConnection().prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				ps.setString(i + 1, args[i]);
			}
			ps.executeUpdate();
		}
	}

	public void addObject(Object obj) throws NmsStorageException, UserTransactionException {
		final ManagedObject mo = (ManagedObject) obj;
		final RelationalManagedObject rel = getRelationalObject(mo.getClass());
		relapi.inTransaction(() -> {
			rel.addObject(mo);
			execute("delete from ObjectTypes where OBJKEY = ?", mo.getKey());
			execute("insert into ObjectTypes values (?,?)", mo.getKey(), mo.getClass().getName());
		});
		types.put(mo.getKey(), mo.getClass().getName());
	}

	public void updateObject(Object obj) throws NmsStorageException, UserTransactionException {
		final ManagedObject mo = (ManagedObject) obj;
		final RelationalManagedObject rel = getRelationalObject(mo.getClass());
		relapi.inTransaction(() -> rel.updateObject(mo));
	}

	public void deleteObject(Object obj) throws NmsStorageException, UserTransactionException {
		final ManagedObject mo = (ManagedObject) obj;
		final RelationalManagedObject rel = getRelationalObject(mo.getClass());
		relapi.inTransaction(() -> {
			rel.deleteObject(mo);
			execute("delete from ObjectTypes where OBJKEY = ?", mo.getKey());
		});
		types.remove(mo.getKey());
	}

	/**
	 * The object of the key (name, or name TAB ownerName), or null when there is none.
	 */
	public Object getObject(String key) throws NmsStorageException, UserTransactionException {
		if (key == null) {
			return null;
		}
		String className = (String) types.get(key);
		if (className == null) {
			Vector v = query("select CLASSNAME from ObjectTypes where OBJKEY = ?", key);
			if (v.isEmpty()) {
				return null;
			}
			className = (String) v.elementAt(0);
		}
		try {
			ManagedObject mo = (ManagedObject) Class.forName(className).getDeclaredConstructor().newInstance();
			int tab = key.indexOf('\t');
			String[] args = {tab < 0 ? key : key.substring(0, tab), tab < 0 ? "NULL" : key.substring(tab + 1)};
			return getRelationalObject(mo.getClass()).getObject(mo, args);
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw new NmsStorageException(NmsUtil.GetString("Unable to create the object of class ") + className, e);
		}
	}

	public String getClassName(String key) {
		return (String) types.get(key);
	}

	public boolean canYouDoThisFilteringFast(Properties props) {
		return true;
	}

	/**
	 * The first column of each row of the query, as strings.
	 */
	Vector query(String sql, String... args) throws NmsStorageException {
		Vector v = new Vector();
		try (PreparedStatement ps = relapi.getConnection().prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				ps.setString(i + 1, args[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					v.addElement(rs.getString(1));
				}
			}
		} catch (SQLException sqle) {
			throw new NmsStorageException(sqle.getMessage() + " in " + sql, sqle);
		}
		return v;
	}

	private String keyColumn() {
		return "NAME || CASE WHEN OWNERNAME = 'NULL' THEN '' ELSE chr(9) || OWNERNAME END";
	}

	/**
	 * The keys of the objects with a row in the table.
	 */
	public Vector getKeysOfTable(String table) throws NmsStorageException {
		return query("select " + keyColumn() + " from " + table + " order by NAME");
	}

	/**
	 * The keys of the objects whose column of the table has the value (a property name or its column).
	 */
	public Vector getKeysWhere(String table, String prop, String value) throws NmsStorageException {
		return query("select " + keyColumn() + " from " + table + " where " + RelationalUtil.getAlias(prop) + " = ? order by NAME", value);
	}

	public Vector getCompleteList() throws NmsStorageException {
		return getKeysOfTable("ManagedObject");
	}

	public boolean isAnyManagedObjectPresent() throws NmsStorageException {
		return !query("select NAME from ManagedObject limit 1").isEmpty();
	}

	/**
	 * The keys of the objects having every property: a column of one of the topology tables, else a user
	 * property; a value with '*' matches as a pattern.
	 */
	public Vector getObjectNamesWithProps(Properties props) throws NmsStorageException {
		Vector result = null;
		for (Enumeration e = props.propertyNames(); e.hasMoreElements();) {
			String prop = (String) e.nextElement();
			String value = props.getProperty(prop);
			String op = value.indexOf('*') >= 0 ? " like ?" : " = ?";
			value = value.replace('*', '%');
			String sql = null;
			for (int i = 0; i < TABLES.length && sql == null; i++) {
				if (RelationalUtil.getMetaData(TABLES[i]).containsColumn(prop)) {
					sql = "select " + keyColumn() + " from " + TABLES[i] + " where " + RelationalUtil.getAlias(prop) + op;
				}
			}
			Vector keys = sql != null ? query(sql, value) : query("select " + keyColumn() + " from TOPOUSERPROPS where PROPNAME = ? and PROPVAL" + op, prop, value);
			if (result == null) {
				result = keys;
			} else {
				result.retainAll(keys);
			}
		}
		return result == null ? getCompleteList() : result;
	}

	/**
	 * The worst status of the objects whose parentKey is the name; the special purpose severity when none.
	 */
	public int getMaxStatusOfChildren(String name) throws NmsStorageException {
		SeverityInfo sev = SeverityInfo.getInstance();
		int max = sev.getSpecialPurposeSeverity();
		Vector v = query("select STATUS from ManagedObject where PARENTKEY = ?", name);
		for (int i = 0; i < v.size(); i++) {
			int s = Integer.parseInt((String) v.elementAt(i));
			if (max == sev.getSpecialPurposeSeverity() || sev.compare(s, max) > 0) {
				max = s;
			}
		}
		return max;
	}

	/**
	 * The keys of the managed, status polled objects whose poll interval has passed since their last poll.
	 */
	public Vector getKeysToPoll(long now) throws NmsStorageException {
		return query("select " + keyColumn() + " from ManagedObject where MANAGED = 'true' and STATUSPOLLENABLED = 'true' and POLLINTERVAL > 0"
				+ " and coalesce(STATUSUPDATETIME, 0) + cast(POLLINTERVAL as bigint) * 1000 <= " + now + " order by STATUSUPDATETIME");
	}

	public void updateFailureCount(ManagedObject mo) throws NmsStorageException {
		try {
			execute("update ManagedObject set FAILURECOUNT = " + mo.getFailureCount() + ", STATUSUPDATETIME = " + mo.getStatusUpdateTime()
					+ " where NAME = ? and OWNERNAME = ?", mo.getName(), mo.getOwnerName() == null ? "NULL" : mo.getOwnerName());
		} catch (SQLException sqle) {
			NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Unable to update the failure count of ") + mo.getKey(), sqle);
			throw new NmsStorageException(sqle.getMessage(), sqle);
		}
	}
}
