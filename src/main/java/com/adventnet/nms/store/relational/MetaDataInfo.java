/*
 * Reads table structure from JDBC database metadata: the list of tables and, for one table, its
 * columns, their SQL types, and the split into primary-key and other columns. Column names are
 * turned into property names through RelationalUtil.getAntiAlias so callers can match them against
 * object properties.
 */
package com.adventnet.nms.store.relational;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Reads what the database holds from its metadata.
 */
public class MetaDataInfo {

	/**
	 * The names of the tables of the database, in lower case.
	 */
	public static Vector<String> getTables(Connection con) {
		Vector<String> tables = new Vector<String>();
		ResultSet rs = null;
		try {
			// Lists only objects of type TABLE, in any catalog and schema. On an SQL error it
			// prints the error and returns the names read so far.
			rs = con.getMetaData().getTables(null, null, "%", new String[] {"TABLE"});
			while (rs.next()) {
				tables.addElement(rs.getString("TABLE_NAME").toLowerCase());
			}
		} catch (SQLException sqle) {
			System.err.println("Exception while reading the tables of the database: " + sqle);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException e) {
			}
		}
		return tables;
	}

	private String tableName;
	private String[] columns = new String[0];
	private String[] pkeys = new String[0];
	private String[] nonpkeys = new String[0];
	private Integer[] types = new Integer[0];
	private Integer[] pkTypes = new Integer[0];
	private Integer[] npkTypes = new Integer[0];

	/**
	 * The columns of the table, in their order, named by their property names (RelationalUtil.getAntiAlias).
	 */
	public MetaDataInfo(Connection con, String table) throws SQLException {
		tableName = table;
		java.sql.DatabaseMetaData md = con.getMetaData();
		// Looks the table up as given, then in lower case, then in upper case, and stops at the
		// first spelling that has columns; e.g. Node tries Node, node, NODE.
		String[] names = {table, table.toLowerCase(), table.toUpperCase()};
		Vector<String> cols = new Vector<String>();
		Vector<Integer> colTypes = new Vector<Integer>();
		// Keyed by KEY_SEQ, so the primary keys come out in key order rather than in the order the
		// driver reports them.
		java.util.TreeMap<Integer, String> pk = new java.util.TreeMap<Integer, String>();
		for (int n = 0; n < names.length && cols.isEmpty(); n++) {
			try (ResultSet rs = md.getColumns(null, null, names[n], null)) {
				while (rs.next()) {
					cols.addElement(RelationalUtil.getAntiAlias(rs.getString("COLUMN_NAME")));
					colTypes.addElement(rs.getInt("DATA_TYPE"));
				}
			}
			if (!cols.isEmpty()) {
				try (ResultSet rs = md.getPrimaryKeys(null, null, names[n])) {
					while (rs.next()) {
						pk.put(rs.getInt("KEY_SEQ"), RelationalUtil.getAntiAlias(rs.getString("COLUMN_NAME")));
					}
				}
			}
		}
		columns = cols.toArray(new String[0]);
		types = colTypes.toArray(new Integer[0]);
		pkeys = pk.values().toArray(new String[0]);
		pkTypes = new Integer[pkeys.length];
		// The non-key arrays are sized from the two counts; e.g. columns NAME, OWNERNAME, STATUS
		// with a two-column key leave one non-key slot, for STATUS.
		npkTypes = new Integer[columns.length - pkeys.length];
		nonpkeys = new String[columns.length - pkeys.length];
		for (int i = 0, j = 0; i < columns.length; i++) {
			int k = java.util.Arrays.asList(pkeys).indexOf(columns[i]);
			if (k >= 0) {
				pkTypes[k] = types[i];
			} else if (j < nonpkeys.length) {
				nonpkeys[j] = columns[i];
				npkTypes[j++] = types[i];
			}
		}
	}

	public String getTableName() {
		return tableName;
	}

	public String[] getColumnNames() {
		return columns;
	}

	public String[] getPrimaryKeys() {
		return pkeys;
	}

	public String[] getNonPrimaryKeys() {
		return nonpkeys;
	}

	public Integer[] getDataTypes() {
		return types;
	}

	public Integer[] getDataTypesForPK() {
		return pkTypes;
	}

	public Integer[] getDataTypesForNonPK() {
		return npkTypes;
	}

	/**
	 * Matches ignoring case, so a property name matches a column in any case.
	 */
	public boolean containsColumn(String name) {
		for (int i = 0; i < columns.length; i++) {
			if (columns[i].equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}
}
