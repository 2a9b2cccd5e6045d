/*
 * Builds the prepared statements that read, insert, update and delete one MapDB row, each handed
 * back in a Vector for the caller to run. All four builders go through statement(), which fetches
 * a pooled PreparedStatementWrapper for the SQL and binds either the key pair (name, owner) or the
 * object's properties. If binding fails, statement() logs the error, hands the wrapper back to the
 * pool and returns an empty Vector. init must run before the add and update builders, since they
 * size their SQL from metaData.
 */
package com.adventnet.nms.store.relational;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.nms.mapdb.MapDB;
import com.adventnet.nms.store.DBInterface;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

/**
 * Stores a MapDB in the MapDB table (key NAME, OWNERNAME; no owner: "NULL"), its user properties in MAPUSERPROPS.
 */
public class RelationalMapDB extends RelationalObject {

	/**
	 * The placeholders are bound in this order, name first and owner second, by statement() when
	 * it gets no properties.
	 */
	private String keyClause() {
		return " where ( " + RelationalUtil.getAlias("name") + " = ? AND " + RelationalUtil.getAlias("ownerName") + " = ? )";
	}

	public void init(RelationalAPI relapi) {
		super.init(relapi);
		metaData = RelationalUtil.getMetaData("MapDB");
	}

	/**
	 * With p null it binds name and owner, each through db2str, as parameters 1 and 2. Otherwise
	 * the update flag picks whether p's values are bound by setValuesForUpdate or by
	 * setValuesForInsert.
	 */
	private Vector statement(String sql, String name, String owner, Properties p, boolean update) {
		Vector v = new Vector();
		PreparedStatementWrapper ps = relapi.fetchPreparedStatement(relapi.getPreparedStatementID(sql));
		try {
			if (p == null) {
				ps.getPreparedStatement().setString(1, db2str(name));
				ps.getPreparedStatement().setString(2, db2str(owner));
			} else if (update) {
				setValuesForUpdate(ps.getPreparedStatement(), p);
			} else {
				setValuesForInsert(ps.getPreparedStatement(), p);
			}
			v.addElement(ps);
		} catch (SQLException sqle) {
			NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Exception setting preparedStatement for MapDB ") + name, sqle);
			// The caller never receives this wrapper, so it goes back to the pool here and the
			// caller gets an empty Vector.
			relapi.returnPreparedStatement(ps);
		}
		return v;
	}

	/** args: name [, ownerName]. */
	protected Vector getStatementsForGet(String[] args) {
		// When args holds only a name, the owner is passed to db2str as null.
		return statement("select * from MapDB" + keyClause(), args[0], args.length > 1 ? args[1] : null, null, false);
	}

	protected boolean fillProperties(DBInterface obj, Properties p) {
		// A set without a name counts as no row and leaves obj untouched.
		if (p == null || p.getProperty("name") == null) {
			return false;
		}
		obj.setProperties(p);
		return true;
	}

	protected Vector getCustomStatements(DBInterface obj, String[] args) {
		return new Vector();
	}

	protected void fillCustomProperties(DBInterface obj, ResultSet rs, String sql) {
	}

	protected void fillCustomProperties(DBInterface obj, ResultSet rs, PreparedStatement ps) {
	}

	protected void fillCustomProperties(DBInterface obj, ResultSet rs, int id) {
	}

	protected Vector getStatementsForAdd(DBInterface obj) {
		// The first placeholder is in the literal, so the loop starts at 1: five columns give
		// "(?,?,?,?,?)".
		StringBuffer sql = new StringBuffer("insert into MapDB values (?");
		for (int i = 1; i < metaData.getColumnNames().length; i++) {
			sql.append(",?");
		}
		return statement(sql.append(")").toString(), null, null, obj.getProperties(), false);
	}

	protected Vector getStatementsForUpdate(DBInterface obj) {
		String[] cols = metaData.getNonPrimaryKeys();
		StringBuffer sql = new StringBuffer("update MapDB set ");
		for (int i = 0; i < cols.length; i++) {
			// For example, non-key columns A and B give "update MapDB set A = ?, B = ?", and the
			// key clause follows.
			sql.append(i == 0 ? "" : ", ").append(RelationalUtil.getAlias(cols[i])).append(" = ?");
		}
		return statement(sql.append(keyClause()).toString(), null, null, obj.getProperties(), true);
	}

	protected Vector getStatementsForDelete(DBInterface obj) {
		MapDB map = (MapDB) obj;
		return statement("delete from MapDB" + keyClause(), map.getName(), map.getOwnerName(), null, false);
	}
}
