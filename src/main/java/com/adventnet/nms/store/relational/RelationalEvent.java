/*
 * Builds the prepared statements that read, insert, update and delete events in the active event
 * table, keyed by an integer id column. init must run first because it loads the table's column
 * metadata, which the insert and update builders use to count placeholders and bind values. Each
 * getStatementsFor method builds the SQL text and passes it to statement(). statement() fetches
 * the prepared statement registered for that text from relapi, binds either the key alone or the
 * object's properties, and the result is wrapped in a one-element Vector. fillProperties copies a
 * row's properties back into an Event, and the custom-statement hooks do nothing.
 */
package com.adventnet.nms.store.relational;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.management.transaction.TransactionException;
import com.adventnet.nms.eventdb.Event;
import com.adventnet.nms.fault.FaultUtil;
import com.adventnet.nms.store.DBInterface;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

/**
 * Stores an Event in the active event table (key id), its user properties in EVENTUSERPROPS.
 */
public class RelationalEvent extends RelationalObject {

	public void init(RelationalAPI relapi) {
		super.init(relapi);
		// getMetaData returns null when relapi is unset or the table has no columns; the insert
		// and update builders read metaData without a null check, so the table must exist by the
		// time init runs.
		metaData = RelationalUtil.getMetaData(FaultUtil.getActiveEventTableName());
	}

	/**
	 * Binds in one of three ways. With obj null, only the key is bound, from id. With insert,
	 * every column is bound from the object's properties. Otherwise the non-key columns are bound
	 * first and then the id after them.
	 */
	private PreparedStatementWrapper statement(String sql, DBInterface obj, String id, boolean insert) {
		PreparedStatementWrapper ps = relapi.fetchPreparedStatement(relapi.getPreparedStatementID(sql));
		// A wrapper without a statement means there is no connection, and it is reported before
		// any binding is tried.
		if (ps.getPreparedStatement() == null) {
			throw new TransactionException(NmsUtil.GetString("No database connection for ") + sql);
		}
		try {
			PreparedStatement stmt = ps.getPreparedStatement();
			if (obj == null) {
				stmt.setInt(1, Integer.parseInt(id));
			} else if (insert) {
				setValuesForInsert(metaData, stmt, obj.getProperties());
			} else {
				Properties p = obj.getProperties();
				setValuesForUpdate(metaData, stmt, p);
				// The id goes in the slot after the SET values; with 5 non-key columns it is bound
				// at parameter 6, matching the WHERE placeholder that keyClause appends last.
				stmt.setInt(metaData.getNonPrimaryKeys().length + 1, Integer.parseInt(p.getProperty("id")));
			}
			return ps;
		} catch (SQLException sqle) {
			NmsLogMgr.EVENTERR.fail(NmsUtil.GetString("Exception setting preparedStatement for ") + sql, sqle);
			// Hands the statement back to relapi before throwing, so a binding that failed does
			// not keep it out of use.
			relapi.returnPreparedStatement(ps);
			throw new TransactionException(NmsUtil.GetString("Exception setting preparedStatement for ") + sql);
		}
	}

	private Vector one(PreparedStatementWrapper ps) {
		Vector v = new Vector();
		if (ps != null) {
			v.addElement(ps);
		}
		return v;
	}

	private String table() {
		return FaultUtil.getActiveEventTableName();
	}

	private String keyClause() {
		// The id column is written under its alias from DatabaseAliases.conf when one is defined.
		return " where " + RelationalUtil.getAlias("id") + " = ?";
	}

	public Vector getStatementsForGet(String[] args) {
		return one(statement("select * from " + table() + keyClause(), null, args[0], false));
	}

	public Vector getStatementsForAdd(DBInterface obj) {
		// One placeholder per metadata column, in metadata order; a table of 3 columns gives
		// "values (?,?,?)", which setValuesForInsert must fill in that same order.
		StringBuffer sql = new StringBuffer("insert into " + table() + " values (");
		for (int i = 0; i < metaData.getColumnNames().length; i++) {
			sql.append(i == 0 ? "?" : ",?");
		}
		return one(statement(sql.append(")").toString(), obj, null, true));
	}

	public Vector getStatementsForUpdate(DBInterface obj) {
		String[] cols = metaData.getNonPrimaryKeys();
		StringBuffer sql = new StringBuffer("update " + table() + " set ");
		for (int i = 0; i < cols.length; i++) {
			// Builds "a = ?, b = ?" over the non-key columns, each under its alias; the first
			// column gets no leading comma.
			sql.append(i == 0 ? "" : ", ").append(RelationalUtil.getAlias(cols[i])).append(" = ?");
		}
		return one(statement(sql.append(keyClause()).toString(), obj, null, false));
	}

	public Vector getStatementsForDelete(DBInterface obj) {
		// Only the event's id is bound, so obj must be an Event.
		return one(statement("delete from " + table() + keyClause(), null, String.valueOf(((Event) obj).getId()), false));
	}

	public boolean fillProperties(DBInterface dbObj, Properties p) {
		// Without an id the Event is left untouched and false tells the caller the row could not
		// be used.
		if (p == null || p.getProperty("id") == null) {
			return false;
		}
		Event evt = (Event) dbObj;
		evt.setId(Integer.parseInt(p.getProperty("id")));
		evt.setProperties(p);
		return true;
	}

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
