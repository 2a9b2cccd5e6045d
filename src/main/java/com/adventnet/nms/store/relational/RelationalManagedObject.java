/*
 * Builds the pooled prepared statements that read, insert, update and delete a managed object's
 * rows, keyed on name and owner name. Each getStatementsFor method starts a new list with the
 * ManagedObject statement. Subclasses call the superclass and append their own table, so the lists
 * follow the class chain. A statement whose parameters can't be set goes back to the pool and is
 * left out of the list.
 */
package com.adventnet.nms.store.relational;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.nms.store.DBInterface;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

/**
 * Stores a ManagedObject in the ManagedObject table (key NAME, OWNERNAME; a missing owner is "NULL"), its user
 * properties in TOPOUSERPROPS. Subclasses add the row of their own table to each statement list.
 */
public class RelationalManagedObject extends RelationalObject {

	public void init(RelationalAPI relapi) {
		super.init(relapi);
		setUserPropTableName("TOPOUSERPROPS");
		// Metadata that is already set is kept; otherwise it is read for getTableName(), which
		// subclasses can override.
		if (metaData == null) {
			metaData = RelationalUtil.getMetaData(getTableName());
		}
	}

	/** The table whose columns decide what is a column and what a user property. */
	protected String getTableName() {
		return "ManagedObject";
	}

	private String keyClause() {
		return " where " + RelationalUtil.getAlias("name") + " = ? AND " + RelationalUtil.getAlias("ownerName") + " = ?";
	}

	/**
	 * Fetches the pooled statement for the SQL and binds name and owner. On an SQLException it
	 * logs the error, gives the statement back to the pool and returns null, which callers take as
	 * nothing to add.
	 */
	private PreparedStatementWrapper keyStatement(String sql, String name, String owner) {
		PreparedStatementWrapper ps = relapi.fetchPreparedStatement(relapi.getPreparedStatementID(sql));
		PreparedStatement stmt = ps.getPreparedStatement();
		try {
			stmt.setString(1, db2str(name));
			stmt.setString(2, db2str(owner));
			return ps;
		} catch (SQLException sqle) {
			NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Exception setting preparedStatement for ") + sql, sqle);
			relapi.returnPreparedStatement(ps);
			return null;
		}
	}

	protected void addGet(Vector v, String table, String[] args) {
		// args holds the name and, optionally, the owner; with one element the owner is passed as
		// null.
		PreparedStatementWrapper ps = keyStatement("select * from " + table + keyClause(), args[0], args.length > 1 ? args[1] : null);
		if (ps != null) {
			v.addElement(ps);
		}
	}

	protected void addDelete(Vector v, String table, ManagedObject obj) {
		PreparedStatementWrapper ps = keyStatement("delete from " + table + keyClause(), obj.getName(), obj.getOwnerName());
		if (ps != null) {
			v.addElement(ps);
		}
	}

	protected void addInsert(Vector v, String table, ManagedObject obj) {
		MetaDataInfo meta = RelationalUtil.getMetaData(table);
		StringBuffer sql = new StringBuffer("insert into " + table + " values (");
		// Adds one placeholder per column in the table's metadata; e.g. three columns give values
		// (?,?,?).
		for (int i = 0; i < meta.getColumnNames().length; i++) {
			sql.append(i == 0 ? "?" : ",?");
		}
		addValues(v, meta, sql.append(")").toString(), obj, true);
	}

	protected void addUpdate(Vector v, String table, ManagedObject obj) {
		MetaDataInfo meta = RelationalUtil.getMetaData(table);
		String[] cols = meta.getNonPrimaryKeys();
		StringBuffer sql = new StringBuffer("update " + table + " set ");
		// Only non-key columns are set, and the key goes in the where clause. E.g. non-keys STATUS
		// and MANAGED give set STATUS = ?, MANAGED = ? followed by the name and owner condition.
		for (int i = 0; i < cols.length; i++) {
			sql.append(i == 0 ? "" : ", ").append(RelationalUtil.getAlias(cols[i])).append(" = ?");
		}
		addValues(v, meta, sql.append(keyClause()).toString(), obj, false);
	}

	private void addValues(Vector v, MetaDataInfo meta, String sql, ManagedObject obj, boolean insert) {
		PreparedStatementWrapper ps = relapi.fetchPreparedStatement(relapi.getPreparedStatementID(sql));
		Properties p = obj.getProperties();
		// The name is put into the property set before binding, and a null owner removes any
		// ownerName entry from it.
		p.put("name", obj.getName());
		if (obj.getOwnerName() == null) {
			p.remove("ownerName");
		}
		try {
			if (insert) {
				setValuesForInsert(meta, ps.getPreparedStatement(), p);
			} else {
				setValuesForUpdate(meta, ps.getPreparedStatement(), p);
			}
			v.addElement(ps);
		} catch (SQLException sqle) {
			NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Exception setting preparedStatement for ") + obj.getKey(), sqle);
			// On failure the statement goes back to the pool, and the list is left without it.
			relapi.returnPreparedStatement(ps);
		}
	}

	public boolean fillProperties(DBInterface dbObj, Properties p) {
		ManagedObject obj = (ManagedObject) dbObj;
		// A row without a name property is refused: the method returns false and leaves the object
		// unchanged.
		if (p == null || p.getProperty("name") == null) {
			return false;
		}
		obj.setName(p.getProperty("name"));
		obj.setOwnerName(p.getProperty("ownerName"));
		obj.setProperties(p);
		return true;
	}

	public Vector getStatementsForGet(String[] args) {
		Vector v = new Vector();
		addGet(v, "ManagedObject", args);
		return v;
	}

	public Vector getStatementsForAdd(DBInterface dbObj) {
		Vector v = new Vector();
		addInsert(v, "ManagedObject", (ManagedObject) dbObj);
		return v;
	}

	public Vector getStatementsForDelete(DBInterface dbObj) {
		Vector v = new Vector();
		addDelete(v, "ManagedObject", (ManagedObject) dbObj);
		return v;
	}

	public Vector getStatementsForUpdate(DBInterface dbObj) {
		Vector v = new Vector();
		addUpdate(v, "ManagedObject", (ManagedObject) dbObj);
		return v;
	}

	/**
	 * The base managed object has no custom statements and no custom filling.
	 */
	public Vector getCustomStatements(DBInterface dbObj, String[] args) {
		return null;
	}

	public void fillCustomProperties(DBInterface dbObj, ResultSet rs, String stmt) {
	}

	public void fillCustomProperties(DBInterface dbObj, ResultSet rs, PreparedStatement prstmt) {
	}

	public void fillCustomProperties(DBInterface dbObj, ResultSet rs, int id) {
	}
}
