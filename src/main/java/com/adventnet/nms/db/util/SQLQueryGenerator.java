package com.adventnet.nms.db.util;

import com.adventnet.nms.store.relational.MetaDataInfo;
import com.adventnet.nms.store.relational.RelationalUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * Turns match properties into SQL on a module's table and its user-property table, and runs it.
 * A criterion is a comma-separated list of alternatives ("*" wildcards), each may be "<between> a and [b]",
 * or start with "<", ">", "<=", ">=" or "!" (negation of the whole criterion). Properties that are not columns
 * of the table are matched in the user-property table (NAME = the object's id, PROPNAME, PROPVAL).
 */
public class SQLQueryGenerator {
	private Connection con;
	private String module, table, userPropTable;
	private RelationalInterfaceImpl relIntf;

	public SQLQueryGenerator(Connection con, String module, String table, String userPropTable) {
		this(con, module, table, userPropTable, null);
	}

	public SQLQueryGenerator(Connection con, String module, String table, String userPropTable, RelationalInterfaceImpl relIntf) {
		this.con = con;
		this.module = module;
		this.table = table;
		this.userPropTable = userPropTable;
		// With no relIntf given, the generator makes its own.
		this.relIntf = relIntf == null ? new RelationalInterfaceImpl() : relIntf;
	}

	/** The database: 0 unknown, 1 MySQL, 2 Oracle, 3 SQL Server, 4 HSQL, 8 PostgreSQL. */
	public int getDatabaseProduct() {
		// Any failure to read the metadata gives 0 (unknown) rather than an exception.
		try {
			String name = con.getMetaData().getDatabaseProductName().toLowerCase();
			return name.indexOf("postgres") >= 0 ? 8 : name.indexOf("mysql") >= 0 ? 1 : name.indexOf("oracle") >= 0 ? 2
					: name.indexOf("microsoft") >= 0 ? 3 : name.indexOf("hsql") >= 0 ? 4 : 0;
		} catch (Exception e) {
			return 0;
		}
	}

	public void setConnection(Connection con) {
		this.con = con;
	}

	public String getTableNameForClass(String className) {
		return RelationalUtil.getTableNameForClass(className);
	}

	/**
	 * % and _ are escaped with a backslash so they match themselves, and then * becomes the SQL
	 * wildcard: "a_b*" becomes "a\_b%".
	 */
	private static String like(String alt) {
		return alt.replace("%", "\\%").replace("_", "\\_").replace('*', '%');
	}

	/** The condition of one criterion on a column expression, its values appended to params. */
	private String condition(String col, String criterion, List<Object> params) {
		criterion = criterion.trim();
		// "!" negates everything after it, so "!a,b" gives NOT ((... = ? OR ... = ?)).
		if (criterion.startsWith("!")) {
			return "NOT (" + condition(col, criterion.substring(1), params) + ")";
		}
		if (criterion.startsWith("<between>")) {
			// "<between> 10 and 20" gives col >= ? AND col <= ? with 10 and 20; "<between> 10 and"
			// gives only the lower bound. A bound that is not a long throws NumberFormatException.
			String[] r = criterion.substring(9).split("(?i)\\band\\b", -1);
			StringBuffer sb = new StringBuffer(col + " >= ?");
			params.add(Long.valueOf(r[0].trim()));
			if (r.length > 1 && r[1].trim().length() > 0) {
				sb.append(" AND " + col + " <= ?");
				params.add(Long.valueOf(r[1].trim()));
			}
			return sb.toString();
		}
		// "<=" and ">=" are tried before "<" and ">", so that "<=5" is not read as "<" followed by
		// "=5".
		for (String op : new String[] {"<=", ">=", "<", ">"}) {
			if (criterion.startsWith(op)) {
				params.add(Long.valueOf(criterion.substring(op.length()).trim()));
				return col + " " + op + " ?";
			}
		}
		StringBuffer sb = new StringBuffer("(");
		int start = params.size();
		for (String alt : criterion.split(",")) {
			alt = alt.trim();
			if (alt.equals("*")) {
				// A "*" alternative matches every row, so the values added by the earlier
				// alternatives are dropped to keep params in step with the placeholders.
				params.subList(start, params.size()).clear();
				return "1=1";
			}
			// The column is cast to varchar, so numeric columns are compared with the alternatives
			// as text.
			sb.append(sb.length() > 1 ? " OR " : "").append("CAST(" + col + " AS varchar) ").append(alt.indexOf('*') >= 0 ? "LIKE ?" : "= ?");
			params.add(alt.indexOf('*') >= 0 ? like(alt) : alt);
		}
		return sb.append(")").toString();
	}

	/**
	 * Returns "" for a null match, or else text that starts with " where " (7 characters); sql()
	 * cuts off exactly that prefix.
	 */
	private String where(String tab, Properties match, List<Object> params) {
		if (match == null) {
			return "";
		}
		MetaDataInfo meta = RelationalUtil.getMetaData(tab);
		// When the table has no metadata, every property is matched in the user-property table.
		List<String> cols = meta == null ? new ArrayList<String>() : java.util.Arrays.asList(meta.getColumnNames());
		StringBuffer sb = new StringBuffer();
		String id = RelationalUtil.getAlias("id");
		for (Enumeration e = match.propertyNames(); e.hasMoreElements();) {
			String prop = (String) e.nextElement();
			String crit = match.getProperty(prop);
			sb.append(sb.length() == 0 ? " where " : " AND ");
			if (cols.contains(prop)) {
				sb.append(condition(tab + "." + RelationalUtil.getAlias(prop), crit, params));
			} else {
				// PROPNAME's value is added before the values of the condition, as its placeholder
				// comes first in the SQL.
				sb.append(tab + "." + id + " IN (select " + RelationalUtil.getAlias("NAME") + " from " + userPropTable + " where "
						+ RelationalUtil.getAlias("PROPNAME") + " = ? AND ");
				params.add(prop);
				sb.append(condition(RelationalUtil.getAlias("PROPVAL"), crit, params)).append(")");
			}
		}
		return sb.toString();
	}

	private ResultSet run(String sql, List<Object> params) throws SQLException {
		// closeOnCompletion makes closing the ResultSet close the statement too; the
		// try-with-resources blocks of the callers rely on this.
		PreparedStatement ps = con.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		for (int i = 0; i < params.size(); i++) {
			ps.setObject(i + 1, params.get(i));
		}
		ps.closeOnCompletion();
		return ps.executeQuery();
	}

	/** The given columns of the matching rows of the table, each row tab-separated (no empty owner), in id order. */
	public Vector getData(String[] cols, Properties match, boolean ordered) throws SQLException {
		List<Object> params = new ArrayList<Object>();
		StringBuffer sql = new StringBuffer("select ");
		for (int i = 0; i < cols.length; i++) {
			sql.append(i == 0 ? "" : ", ").append(table + "." + RelationalUtil.getAlias(cols[i]));
		}
		sql.append(" from " + table + where(table, match, params));
		if (ordered) {
			sql.append(" order by " + table + "." + RelationalUtil.getAlias(cols[0]));
		}
		Vector v = new Vector();
		try (ResultSet rs = run(sql.toString(), params)) {
			while (rs.next()) {
				StringBuffer row = new StringBuffer();
				for (int i = 1; i <= cols.length; i++) {
					String val = rs.getString(i);
					if (i == 1 || (val != null && !val.equalsIgnoreCase("NULL"))) {
						row.append(i == 1 ? "" : "\t").append(val);
					}
				}
				v.addElement(row.toString());
			}
		}
		return v;
	}

	/** All properties of the matching rows of the first table (and their user properties), in id order. */
	public Vector getDataWithAllProps(Properties match, Vector tables) throws SQLException {
		String tab = (String) tables.elementAt(0), id = RelationalUtil.getAlias("id");
		List<Object> params = new ArrayList<Object>();
		Vector v = new Vector();
		try (ResultSet rs = run("select * from " + tab + where(tab, match, params) + " order by " + tab + "." + id, params)) {
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				Properties p = new Properties();
				for (int i = 1; i <= md.getColumnCount(); i++) {
					if (rs.getString(i) != null) {
						p.put(RelationalUtil.getAntiAlias(md.getColumnLabel(i)), rs.getString(i));
					}
				}
				v.addElement(p);
			}
		}
		for (int i = 0; i < v.size(); i++) {
			Properties p = (Properties) v.elementAt(i);
			List<Object> key = new ArrayList<Object>();
			key.add(Integer.valueOf(p.getProperty("id")));
			try (ResultSet rs = run("select " + RelationalUtil.getAlias("PROPNAME") + ", " + RelationalUtil.getAlias("PROPVAL") + " from "
					+ userPropTable + " where " + RelationalUtil.getAlias("NAME") + " = ?", key)) {
				while (rs.next()) {
					// A column value wins over a user property of the same name.
					if (!p.containsKey(rs.getString(1))) {
						p.put(rs.getString(1), rs.getString(2));
					}
				}
			}
		}
		return v;
	}

	/**
	 * The SQL selecting the columns of the rows that match the properties (none if null) and any of the criteria
	 * (values inlined, so that it can be nested in other SQL).
	 */
	public String getSqlString(String[] cols, Properties match, Properties[] criteria, Object unused, boolean ordered) throws SQLException {
		StringBuffer sel = new StringBuffer();
		for (int i = 0; i < cols.length; i++) {
			sel.append(i == 0 ? "" : ", ").append(table + "." + RelationalUtil.getAlias(cols[i]));
		}
		return sql(sel.toString(), match, criteria) + (ordered ? " order by " + table + "." + RelationalUtil.getAlias(cols[0]) : "");
	}

	/** The SQL counting the rows that match, as getSqlString selects them. */
	public String getSqlStringForCount(Properties match, Properties[] criteria, Object unused, boolean ordered) throws SQLException {
		// ordered is not used: a count has no order by.
		return sql("count(*)", match, criteria);
	}

	/**
	 * The values are put into the SQL as literals. Strings are quoted and their quotes doubled,
	 * and on MySQL their backslashes are doubled too; numbers go in as they are.
	 */
	private String sql(String select, Properties match, Properties[] criteria) {
		List<Object> params = new ArrayList<Object>();
		StringBuffer sql = new StringBuffer("select " + select);
		String w = where(table, match, params);
		sql.append(" from " + table + w);
		for (int i = 0; criteria != null && i < criteria.length; i++) {
			String c = where(table, criteria[i], params);
			// The criteria are ORed with each other and ANDed with match: " where a = ? AND ((c1)
			// OR (c2))". An empty criterion becomes 1=1, so every row matches.
			sql.append(i > 0 ? " OR (" : w.length() == 0 ? " where ((" : " AND ((").append(c.length() == 0 ? "1=1" : c.substring(7)).append(")");
		}
		sql.append(criteria != null && criteria.length > 0 ? ")" : "");
		StringBuffer out = new StringBuffer();
		int p = 0;
		// The added space makes split keep a part after a trailing "?", so each "?" is followed by
		// a part; trim removes the space again.
		for (String part : (sql + " ").split("\\?")) {
			out.append(part);
			if (p < params.size()) {
				Object v = params.get(p++);
				out.append(v instanceof String ? "'" + (getDatabaseProduct() == 1 ? ((String) v).replace("\\", "\\\\") : (String) v).replace("'", "''") + "'" : v);
			}
		}
		return out.toString().trim();
	}

	/** The first column of each row of the SQL. */
	public Vector executeQuery(String sql, String[] cols, Properties match, boolean unused) throws SQLException {
		Vector v = new Vector();
		try (ResultSet rs = run(sql, new ArrayList<Object>())) {
			while (rs.next()) {
				v.addElement(rs.getString(1));
			}
		}
		return v;
	}
}
