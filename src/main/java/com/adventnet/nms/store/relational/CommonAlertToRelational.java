/*
 * Keeps alerts in SQL tables by mapping each Alert property to a column through COLS and building
 * the insert, update and select SQL from that one table. Every statement goes through update or
 * select, which bind parameters by position and turn SQLException into NmsStorageException. Keys
 * are the entity, optionally followed by a tab and the owner; ownerClause and keyArgs must be used
 * as a pair so that the SQL placeholders and the bound values line up. User properties are
 * rewritten as a whole after each add or update, and reads build the alert from its row plus those
 * user properties. Filters become LIKE clauses.
 */
package com.adventnet.nms.store.relational;

import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.alertdb.Alert;
import com.adventnet.nms.alertdb.AlertAnnotation;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.store.PersistenceAPI;
import com.adventnet.nms.util.NmsUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * The relational store of alerts: table Alert (key entity, ownerName), user properties in ALERTUSERPROPS,
 * annotations and history (who 'NULL') in AlertNotes. Works on the connection of the thread's transaction.
 */
public class CommonAlertToRelational implements PersistenceAPI {
	/** Alert property, column, numeric. */
	static final String[][] COLS = {{"entity", "ENTITY"}, {"ownerName", "OWNERNAME"}, {"id", "ID", ""}, {"source", "SOURCE"},
		{"category", "CATEGORY"}, {"severity", "SEVERITY", ""}, {"previousSeverity", "PREVIOUSSEVERITY", ""},
		{"createTime", "CREATETIME", ""}, {"modTime", "MODTIME", ""}, {"stage", "STAGE", ""}, {"priority", "PRIORITY", ""},
		{"groupName", "GROUPNAME"}, {"who", "WHO"}, {"message", "MESSAGE"}, {"mapName", "MAPNAME"}, {"webNMS", "WEBNMS"}};
	static final String[] SKIP = {"notes", "strCreateTime", "strModTime", "stringseverity", "stringpreviousseverity"};

	public RelationalAPI relapi;
	private boolean batchUpdate;
	/**
	 * -1, 0 or any negative value means that addAnnotation never trims AlertNotes; only a positive
	 * size turns trimming on.
	 */
	private int annotationTableSize = -1;

	public CommonAlertToRelational() {
		// The reference is copied once, so if NmsUtil.relapi is reassigned later, this instance
		// keeps the earlier one.
		relapi = NmsUtil.relapi;
	}

	/**
	 * Parameters are bound with setObject starting at index 1. The statement is closed here, but
	 * the connection is left open. The returned row count lets updateObject detect an alert that
	 * does not exist.
	 */
	private int update(String sql, Object... args) throws NmsStorageException {
		try (PreparedStatement ps = relapi.getConnection().prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			return ps.executeUpdate();
		} catch (SQLException e) {
			throw new NmsStorageException(e.getMessage(), e);
		}
	}

	/**
	 * Each row is copied into an Object[] of the result's column count so the data outlives the
	 * closed ResultSet; no rows gives an empty Vector.
	 */
	private Vector<Object[]> select(String sql, Object... args) throws NmsStorageException {
		Vector<Object[]> rows = new Vector<Object[]>();
		try (PreparedStatement ps = relapi.getConnection().prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				int n = rs.getMetaData().getColumnCount();
				while (rs.next()) {
					Object[] row = new Object[n];
					for (int i = 0; i < n; i++) {
						row[i] = rs.getObject(i + 1);
					}
					rows.addElement(row);
				}
			}
		} catch (SQLException e) {
			throw new NmsStorageException(e.getMessage(), e);
		}
		return rows;
	}

	/** entity and owner of a key "entity[TAB owner]". */
	static String[] split(String key) {
		// Only the first tab splits the key: "r1\tadmin" gives {"r1","admin"}, "a\tb\tc" gives
		// {"a","b\tc"}, and "r1" gives {"r1",null}.
		int t = key.indexOf('\t');
		return t < 0 ? new String[] {key, null} : new String[] {key.substring(0, t), key.substring(t + 1)};
	}

	/**
	 * A null owner needs "is null" because "= ?" bound to null matches no row; keyArgs binds the
	 * owner only when this clause has a placeholder.
	 */
	private static String ownerClause(String owner) {
		return owner == null ? " and OWNERNAME is null" : " and OWNERNAME = ?";
	}

	private static Object[] keyArgs(String entity, String owner) {
		return owner == null ? new Object[] {entity} : new Object[] {entity, owner};
	}

	/**
	 * COLS entries with a third element are numeric. Names ending in TIME go through double and
	 * are truncated, so "1000.0" becomes 1000L. Other numeric values must be integer text: "3"
	 * gives 3, while "3.0" throws NumberFormatException, which is not wrapped.
	 */
	private static Object value(String[] col, String v) {
		if (v == null) {
			return null;
		}
		if (col.length > 2) {
			return col[1].endsWith("TIME") ? (Object) Long.valueOf((long) Double.parseDouble(v)) : (Object) Integer.valueOf(v);
		}
		return v;
	}

	public void addObject(Object obj) throws NmsStorageException, UserTransactionException {
		Alert a = (Alert) obj;
		Properties p = a.getProperties();
		StringBuffer cols = new StringBuffer(), qs = new StringBuffer();
		// Column names, placeholders and args are built in the same loop, so index i refers to the
		// same COLS entry in all three.
		Object[] args = new Object[COLS.length];
		for (int i = 0; i < COLS.length; i++) {
			cols.append(i == 0 ? "" : ",").append(COLS[i][1]);
			qs.append(i == 0 ? "?" : ",?");
			args[i] = value(COLS[i], p.getProperty(COLS[i][0]));
		}
		update("insert into Alert (" + cols + ") values (" + qs + ")", args);
		storeUserProps(a);
	}

	private void storeUserProps(Alert a) throws NmsStorageException {
		// Deleting first and then reinserting replaces the whole set, so a user property removed
		// from the alert disappears from the table; null or empty user properties leave no rows.
		update("delete from ALERTUSERPROPS where NAME = ?" + ownerClause(a.getOwnerName()), keyArgs(a.getEntity(), a.getOwnerName()));
		Properties up = a.getUserProperties();
		for (Enumeration e = up == null ? null : up.propertyNames(); e != null && e.hasMoreElements();) {
			String k = (String) e.nextElement();
			update("insert into ALERTUSERPROPS (NAME, OWNERNAME, PROPNAME, PROPVAL) values (?,?,?,?)", a.getEntity(), a.getOwnerName(), k, up.getProperty(k));
		}
	}

	public void updateObject(Object obj) throws NmsStorageException, UserTransactionException {
		Alert a = (Alert) obj;
		Properties p = a.getProperties();
		StringBuffer sql = new StringBuffer("update Alert set ");
		Vector args = new Vector();
		// Starting at 2 leaves entity and ownerName out of the SET list because they form the key
		// in the WHERE clause. The args then hold 14 values followed by one or two key values.
		for (int i = 2; i < COLS.length; i++) {
			sql.append(i == 2 ? "" : ", ").append(COLS[i][1]).append(" = ?");
			args.addElement(value(COLS[i], p.getProperty(COLS[i][0])));
		}
		args.addAll(java.util.Arrays.asList(keyArgs(a.getEntity(), a.getOwnerName())));
		// If no row matches, this throws before storeUserProps runs, so the user properties of a
		// missing alert are not touched.
		if (update(sql + " where ENTITY = ?" + ownerClause(a.getOwnerName()), args.toArray()) == 0) {
			throw new NmsStorageException(NmsUtil.GetString("No such alert: ") + a.getKey());
		}
		storeUserProps(a);
	}

	public void deleteObject(Object obj) throws NmsStorageException, UserTransactionException {
		Alert a = (Alert) obj;
		Object[] k = keyArgs(a.getEntity(), a.getOwnerName());
		// Only Alert and ALERTUSERPROPS rows are removed here; AlertNotes rows stay until one of
		// the deleteAlert… methods or deleteAllAlerts removes them.
		update("delete from Alert where ENTITY = ?" + ownerClause(a.getOwnerName()), k);
		update("delete from ALERTUSERPROPS where NAME = ?" + ownerClause(a.getOwnerName()), k);
	}

	private Alert toAlert(Object[] row, String[] names) throws NmsStorageException {
		Properties p = new Properties();
		for (int i = 0; i < names.length; i++) {
			for (String[] c : COLS) {
				// Result columns are matched to COLS ignoring case. Null columns leave the
				// property absent, and numbers come back as strings, for example severity "3".
				if (c[1].equalsIgnoreCase(names[i]) && row[i] != null) {
					p.put(c[0], row[i].toString());
				}
			}
		}
		Alert a = new Alert();
		a.setEntity(p.getProperty("entity"));
		// ownerName is taken out of the property set and held only through setOwnerName, while
		// entity stays in both places.
		String owner = (String) p.remove("ownerName");
		a.setOwnerName(owner);
		// One extra query runs per alert row to fetch its user properties.
		for (Object[] up : select("select PROPNAME, PROPVAL from ALERTUSERPROPS where NAME = ?" + ownerClause(owner), keyArgs(a.getEntity(), owner))) {
			// A null value becomes "" because Properties, being a Hashtable, rejects null values.
			// A user property that shares a name with a column overwrites the column value.
			p.put(up[0], up[1] == null ? "" : up[1]);
		}
		a.setProperties(p);
		return a;
	}

	private Vector<Alert> alerts(String where, Object... args) throws NmsStorageException {
		Vector<Alert> v = new Vector<Alert>();
		String sql = "select " + columnList() + " from Alert" + where;
		// The names come from COLS rather than the result metadata, because the select list is
		// columnList, which has the same order.
		String[] names = new String[COLS.length];
		for (int i = 0; i < COLS.length; i++) {
			names[i] = COLS[i][1];
		}
		for (Object[] row : select(sql, args)) {
			v.addElement(toAlert(row, names));
		}
		return v;
	}

	private static String columnList() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < COLS.length; i++) {
			sb.append(i == 0 ? "" : ",").append(COLS[i][1]);
		}
		return sb.toString();
	}

	public Object getObject(String key) throws NmsStorageException, UserTransactionException {
		String[] k = split(key);
		Vector<Alert> v = alerts(" where ENTITY = ?" + ownerClause(k[1]), keyArgs(k[0], k[1]));
		// Returns null when no row matches, and the first alert when several rows match.
		return v.isEmpty() ? null : v.firstElement();
	}

	public Object getObject(String key, String classType) throws NmsStorageException, UserTransactionException {
		// classType is ignored; every key is read as an Alert.
		return getObject(key);
	}

	public boolean canYouDoThisFilteringFast(Properties props) {
		// Any filter is accepted because where() turns every property into SQL.
		return true;
	}

	/** The where clause of the properties: each a column (or user property) matching its value ('*' any text). */
	private String where(Properties props, Vector args) {
		StringBuffer sb = new StringBuffer();
		for (Enumeration e = props.propertyNames(); e.hasMoreElements();) {
			String k = (String) e.nextElement(), col = null;
			for (String[] c : COLS) {
				// Property names match COLS ignoring case. Names that are not columns are treated
				// as user properties.
				if (c[0].equalsIgnoreCase(k)) {
					col = c[1];
				}
			}
			String v = props.getProperty(k);
			sb.append(sb.length() == 0 ? " where " : " and ");
			if (col == null) {
				// The user-property test matches u.NAME against the entity only, not the owner. It
				// binds two values, the property name and then the pattern.
				sb.append("exists (select 1 from ALERTUSERPROPS u where u.NAME = Alert.ENTITY and u.PROPNAME = ? and u.PROPVAL like ?)");
				args.addElement(k);
			} else {
				// Casting to varchar lets numeric columns be matched as text, so severity "1*"
				// matches 1, 10 and 12.
				sb.append("cast(").append(col).append(" as varchar) like ?");
			}
			// A literal '%' is escaped before '*' becomes the wildcard, so "10%*" is bound as
			// "10\%%". Empty props give no WHERE clause, which selects every alert.
			args.addElement(v.replace("%", "\\%").replace('*', '%'));
		}
		return sb.toString();
	}

	public Vector getObjectNamesWithProps(Properties props) throws NmsStorageException, UserTransactionException {
		Vector args = new Vector(), keys = new Vector();
		for (Object[] row : select("select ENTITY, OWNERNAME from Alert" + where(props, args), args.toArray())) {
			keys.addElement(NmsUtil.getKey((String) row[0], (String) row[1]));
		}
		return keys;
	}

	public Vector getObjects(String type, Properties props) throws NmsStorageException, UserTransactionException {
		Vector args = new Vector();
		// A null filter selects every alert.
		String w = where(props == null ? new Properties() : props, args);
		return alerts(w, args.toArray());
	}

	public void addObjects(Vector v) throws NmsStorageException, UserTransactionException {
		// Each element runs its own statements, and the loop stops at the first exception, leaving
		// the earlier elements already written.
		for (int i = 0; i < v.size(); i++) {
			addObject(v.elementAt(i));
		}
	}

	public void updateObjects(Vector v) throws NmsStorageException, UserTransactionException {
		for (int i = 0; i < v.size(); i++) {
			updateObject(v.elementAt(i));
		}
	}

	public void deleteObjects(Vector v) throws NmsStorageException, UserTransactionException {
		for (int i = 0; i < v.size(); i++) {
			deleteObject(v.elementAt(i));
		}
	}

	/** Deletes every alert; mode (ON_DELETING_ALERT_DELETE) says which notes go too: both, history, annotation. */
	public void deleteAllAlerts(String mode) throws NmsStorageException, UserTransactionException {
		update("delete from Alert");
		update("delete from ALERTUSERPROPS");
		// DBALERT is cleared as well. Any mode other than the three names, including null, leaves
		// AlertNotes untouched.
		update("delete from DBALERT");
		if ("both".equals(mode)) {
			update("delete from AlertNotes");
		} else if ("history".equals(mode)) {
			update("delete from AlertNotes where WHO = 'NULL'");
		} else if ("annotation".equals(mode)) {
			update("delete from AlertNotes where WHO <> 'NULL'");
		}
	}

	/** Adds a note (who is the user) or a history entry (who "NULL") to the alert. */
	public void addAnnotation(AlertAnnotation an) throws NmsStorageException {
		update("insert into AlertNotes (ENTITY, OWNERNAME, WHO, MODTIME, NOTES) values (?,?,?,?,?)", an.getEntity(), an.getOwnerName(),
			an.getWho() == null ? "NULL" : an.getWho(), an.getModTime(), an.getNotes());
		// Trimming keeps the newest annotationTableSize notes of the alert, counting history and
		// annotations together. Rows whose MODTIME ties with a kept one also survive, so the count
		// can exceed the limit.
		if (annotationTableSize > 0) {
			String oc = ownerClause(an.getOwnerName());
			Vector args = new Vector(java.util.Arrays.asList(keyArgs(an.getEntity(), an.getOwnerName())));
			// The key args are added twice because the owner clause appears both in the outer
			// delete and in the subquery.
			args.addAll(java.util.Arrays.asList(keyArgs(an.getEntity(), an.getOwnerName())));
			update("delete from AlertNotes where ENTITY = ?" + oc + " and MODTIME not in (select MODTIME from AlertNotes where ENTITY = ?" + oc + " order by MODTIME desc limit "
				+ annotationTableSize + ")", args.toArray());
		}
	}

	private Vector notes(String alertName, String cond) throws NmsStorageException {
		String[] k = split(alertName);
		Vector v = new Vector();
		// cond is inserted as SQL text, and rows come back ordered oldest first by MODTIME.
		for (Object[] row : select("select WHO, MODTIME, NOTES from AlertNotes where ENTITY = ?" + ownerClause(k[1]) + " and " + cond + " order by MODTIME", keyArgs(k[0], k[1]))) {
			AlertAnnotation an = new AlertAnnotation();
			an.setEntity(k[0]);
			// The owner is null when the alert name has no tab.
			an.setOwnerName(k[1]);
			an.setWho((String) row[0]);
			an.setModTime(((Number) row[1]).longValue());
			an.setNotes((String) row[2]);
			v.addElement(an);
		}
		return v;
	}

	public Vector getAnnotation(String alertName) throws NmsStorageException, UserTransactionException {
		return notes(alertName, "WHO <> 'NULL'");
	}

	public Vector getHistory(String alertName) throws NmsStorageException, UserTransactionException {
		return notes(alertName, "WHO = 'NULL'");
	}

	/**
	 * Notes are joined with newlines. No notes gives "", while any failure gives null.
	 */
	public String getAnnotationNotes(String alertName) {
		try {
			StringBuffer sb = new StringBuffer();
			Vector v = getAnnotation(alertName);
			for (int i = 0; i < v.size(); i++) {
				sb.append(i == 0 ? "" : "\n").append(((AlertAnnotation) v.elementAt(i)).getNotes());
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}

	public void deleteAlertAnnotation(String entityName) throws NmsStorageException {
		String[] k = split(entityName);
		update("delete from AlertNotes where ENTITY = ?" + ownerClause(k[1]) + " and WHO <> 'NULL'", keyArgs(k[0], k[1]));
	}

	public void deleteAlertHistory(String entityName) throws NmsStorageException {
		String[] k = split(entityName);
		update("delete from AlertNotes where ENTITY = ?" + ownerClause(k[1]) + " and WHO = 'NULL'", keyArgs(k[0], k[1]));
	}

	public void deleteAlertHistoryAndAnnotation(String entityName) throws NmsStorageException {
		String[] k = split(entityName);
		update("delete from AlertNotes where ENTITY = ?" + ownerClause(k[1]), keyArgs(k[0], k[1]));
	}

	public void setAnnotationTableSize(int size) throws NmsStorageException, UserTransactionException {
		// Affects only later addAnnotation calls; existing notes are not trimmed until the next
		// note is added to that alert.
		annotationTableSize = size;
	}

	public void setBatchUpdate(boolean batchUpdate) {
		this.batchUpdate = batchUpdate;
	}

	/** The stored severity of the alert, -1 when there is none (or, with checkClear, when it is cleared). */
	public int getUpdateSeverity(String entityName, String ownerName, boolean checkClear) throws NmsStorageException {
		// -1 is the "none" result, which getBatchUpdateSeverity relies on to skip keys.
		Vector<Object[]> v = select("select SEVERITY from Alert where ENTITY = ?" + ownerClause(ownerName), keyArgs(entityName, ownerName));
		if (v.isEmpty()) {
			return -1;
		}
		int sev = ((Number) v.firstElement()[0]).intValue();
		// With checkClear, a clear severity is reported as -1, the same as a missing alert.
		return checkClear && com.adventnet.nms.severity.SeverityInfo.getInstance().isClear(sev) ? -1 : sev;
	}

	public Properties getBatchUpdateSeverity(Vector keys) throws NmsStorageException {
		Properties p = new Properties();
		for (int i = 0; i < keys.size(); i++) {
			String[] k = split((String) keys.elementAt(i));
			int sev = getUpdateSeverity(k[0], k[1], false);
			// Keys without an alert are left out, and severities are stored as strings.
			if (sev != -1) {
				p.put(keys.elementAt(i), String.valueOf(sev));
			}
		}
		return p;
	}

	/** Sets the given properties (Properties per alert key) on the stored alerts. */
	public void setAlertProperties(Hashtable entitiesWithProps) {
		// Each key is handled on its own: a failure is logged and the loop moves on to the next
		// key.
		for (Enumeration e = entitiesWithProps.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			try {
				Alert a = (Alert) getObject(key);
				if (a != null) {
					// The clone gives the alert its own copy of the table, so later changes to the
					// caller's Properties do not reach it. Entity and owner come from the stored
					// alert.
					a.setProperties((Properties) ((Properties) entitiesWithProps.get(key)).clone());
					updateObject(a);
				}
			} catch (Exception ex) {
				com.adventnet.nms.util.NmsLogMgr.ALERTERR.fail(NmsUtil.GetString("Unable to set the properties of alert ") + key, ex);
			}
		}
	}

	/** Source and severity of the alert (what its managed object's status is made of); empty when there is none. */
	public Vector getDataForMOUpdate(String entityName, String ownerName) {
		Vector v = new Vector();
		try {
			// Source and severity are returned as the raw column objects; a read failure is logged
			// and gives an empty Vector.
			Vector<Object[]> rows = select("select SOURCE, SEVERITY from Alert where ENTITY = ?" + ownerClause(ownerName), keyArgs(entityName, ownerName));
			if (!rows.isEmpty()) {
				v.addElement(rows.firstElement()[0]);
				v.addElement(rows.firstElement()[1]);
			}
		} catch (NmsStorageException e) {
			com.adventnet.nms.util.NmsLogMgr.ALERTERR.fail(NmsUtil.GetString("Unable to read alert ") + entityName, e);
		}
		return v;
	}

	public Hashtable getBatchDataForMOUpdate(Vector keys) {
		Hashtable h = new Hashtable();
		for (int i = 0; i < keys.size(); i++) {
			String[] k = split((String) keys.elementAt(i));
			Vector v = getDataForMOUpdate(k[0], k[1]);
			// Keys without an alert are left out of the table.
			if (!v.isEmpty()) {
				h.put(keys.elementAt(i), v);
			}
		}
		return h;
	}

	public Hashtable getBatchAlerts(Vector keys) {
		Hashtable h = new Hashtable();
		for (int i = 0; i < keys.size(); i++) {
			try {
				// A failure on one key is logged and does not stop the other keys.
				Object a = getObject((String) keys.elementAt(i));
				if (a != null) {
					h.put(keys.elementAt(i), a);
				}
			} catch (Exception e) {
				com.adventnet.nms.util.NmsLogMgr.ALERTERR.fail(NmsUtil.GetString("Unable to read alert ") + keys.elementAt(i), e);
			}
		}
		return h;
	}

	/** The number of alerts of the category (all when null) with the severity. */
	public int getAlertCount(String category, int severity) throws NmsStorageException {
		// The severity is autoboxed to an Integer and bound with setObject.
		Vector<Object[]> v = category == null ? select("select count(*) from Alert where SEVERITY = ?", severity)
			: select("select count(*) from Alert where CATEGORY = ? and SEVERITY = ?", category, severity);
		// count(*) always returns exactly one row.
		return ((Number) v.firstElement()[0]).intValue();
	}

	public ResultSet bulkQuery(String query) throws NmsStorageException, UserTransactionException {
		try {
			// The Statement behind this ResultSet is not closed here; closing it, through
			// getStatement(), is left to the caller.
			return relapi.query(query, true).getResultSet();
		} catch (SQLException e) {
			throw new NmsStorageException(e.getMessage(), e);
		}
	}

	public int bulkDeleteQuery(String query) throws NmsStorageException, UserTransactionException {
		// The text runs exactly as given, with no parameters, and the affected row count is
		// returned.
		return update(query);
	}
}
