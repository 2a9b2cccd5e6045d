/*
 * Builds the prepared statements for one PolledData row and turns a property set that was read
 * back into a PolledData. The where clause is built from the table's primary key columns as the
 * database metadata lists them. statement() binds either the key parts or the object's properties
 * on a pooled wrapper and returns a one-element Vector. If binding fails, it logs the error,
 * returns the wrapper to the pool and returns an empty Vector. init must run first, because the
 * key clause and the add and update builders all read metaData.
 */
package com.adventnet.nms.store.relational;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.store.DBInterface;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

/**
 * Stores a PolledData in the PolledData table (key NAME, AGENT, OID, OWNERNAME; no owner is "NULL"), its user
 * properties in POLLUSERPROPS.
 */
public class RelationalPolledData extends RelationalObject {

	public void init(RelationalAPI relapi) {
		super.init(relapi);
		metaData = RelationalUtil.getMetaData("PolledData");
	}

	/**
	 * For key columns a and b this gives " where a = ? AND b = ?", using each column's alias and
	 * the order the metadata gives.
	 */
	private String keyClause() {
		String[] pk = metaData.getPrimaryKeys();
		StringBuffer sb = new StringBuffer(" where ");
		for (int i = 0; i < pk.length; i++) {
			sb.append(i == 0 ? "" : " AND ").append(RelationalUtil.getAlias(pk[i])).append(" = ?");
		}
		return sb.toString();
	}

	/** The statement with the object's values (insert or update) or, without object, the key's parts. */
	private Vector statement(String sql, DBInterface obj, boolean insert, String[] key) {
		Vector v = new Vector();
		PreparedStatementWrapper ps = relapi.fetchPreparedStatement(relapi.getPreparedStatementID(sql));
		try {
			PreparedStatement stmt = ps.getPreparedStatement();
			if (obj == null) {
				// Exactly four parameters are always bound. Missing key parts go to db2str as null
				// and parts past the fourth are ignored: key {n, a} binds n, a, null, null.
				for (int i = 0; i < 4; i++) {
					stmt.setString(i + 1, db2str(i < key.length ? key[i] : null));
				}
			} else if (insert) {
				setValuesForInsert(stmt, obj.getProperties());
			} else {
				setValuesForUpdate(stmt, obj.getProperties());
			}
			v.addElement(ps);
		} catch (SQLException sqle) {
			NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Exception setting preparedStatement for ") + sql, sqle);
			relapi.returnPreparedStatement(ps);
		}
		return v;
	}

	public Vector getStatementsForGet(String[] args) {
		return statement("select * from PolledData" + keyClause(), null, false, args);
	}

	public Vector getStatementsForAdd(DBInterface obj) {
		StringBuffer sql = new StringBuffer("insert into PolledData values (");
		// One placeholder per column: three columns give "(?,?,?)".
		for (int i = 0; i < metaData.getColumnNames().length; i++) {
			sql.append(i == 0 ? "?" : ",?");
		}
		return statement(sql.append(")").toString(), obj, true, null);
	}

	public Vector getStatementsForUpdate(DBInterface obj) {
		String[] cols = metaData.getNonPrimaryKeys();
		StringBuffer sql = new StringBuffer("update PolledData set ");
		for (int i = 0; i < cols.length; i++) {
			sql.append(i == 0 ? "" : ", ").append(RelationalUtil.getAlias(cols[i])).append(" = ?");
		}
		return statement(sql.append(keyClause()).toString(), obj, false, null);
	}

	public Vector getStatementsForDelete(DBInterface obj) {
		// The object's key is split on tabs into the parts that statement() binds in order.
		return statement("delete from PolledData" + keyClause(), null, false, RelationalUtil.getSearchKeys(obj.getKey()));
	}

	public boolean fillProperties(DBInterface dbObj, Properties p) {
		if (p == null || p.getProperty("name") == null) {
			return false;
		}
		PolledData pd = (PolledData) dbObj;
		pd.setName(p.getProperty("name"));
		pd.setAgent(p.getProperty("agent"));
		pd.setOid(p.getProperty("oid"));
		// An owner stored as the string "NULL" is left unset on the object.
		if (!"NULL".equals(p.getProperty("ownerName"))) {
			pd.setOwnerName(p.getProperty("ownerName"));
		}
		// A missing id becomes 0, and a non-numeric id throws NumberFormatException.
		pd.setId(Long.parseLong(p.getProperty("id", "0")));
		pd.setProperties(p);
		return true;
	}

	public Vector getCustomStatements(DBInterface dbObj, String[] args) {
		// Returns null, not an empty Vector.
		return null;
	}

	public void fillCustomProperties(DBInterface dbObj, ResultSet rs, String stmt) {
	}

	public void fillCustomProperties(DBInterface dbObj, ResultSet rs, PreparedStatement prstmt) {
	}

	public void fillCustomProperties(DBInterface dbObj, ResultSet rs, int id) {
	}
}
