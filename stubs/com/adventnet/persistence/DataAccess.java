// Stand-in for Mickey persistence DataAccess: reads a table over JDBC (RelationalAPI) into a DataObject.
package com.adventnet.persistence;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Criteria;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

public class DataAccess {
	public static DataObject get(String table, Criteria criteria) throws DataAccessException 	{
		try {
			return read(table, criteria);
		} catch (DataAccessException e) {
			throw e;
		} catch (SQLException e) {
			throw new DataAccessException(e.getMessage(), e);
		}
	}

	private static DataObject read(String table, Criteria criteria) throws SQLException {
		if (!table.matches("[A-Za-z_][A-Za-z0-9_]*")) {
			throw new SQLException("Invalid table name: " + table);
		}
		DataObject result = new DataObject();
		try (Connection con = RelationalAPI.getInstance().getConnection();
				Statement st = con.createStatement();
				ResultSet rs = st.executeQuery("select * from " + table)) {
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				Row row = new Row(table);
				for (int i = 1; i <= md.getColumnCount(); i++) {
					row.set(md.getColumnLabel(i), rs.getObject(i));
				}
				if (criteria == null || criteria.matches(row)) {
					result.addRow(row);
				}
			}
		}
		return result;
	}

	public static DataObject get(com.adventnet.ds.query.SelectQuery query) throws SQLException {
		String table = query.getTableList().get(0).getTableName();
		DataObject all = get(table, query instanceof com.adventnet.ds.query.SelectQueryImpl ? ((com.adventnet.ds.query.SelectQueryImpl) query).getCriteria() : null), result = new DataObject();
		java.util.List<Row> rows = new java.util.ArrayList<>();
		all.getRows(table).forEachRemaining(r -> rows.add((Row) r));
		for (com.adventnet.ds.query.SortColumn sc : query.getSortColumns()) {
			java.util.Comparator<Row> c = java.util.Comparator.comparing(r -> (Comparable) r.get(sc.getColumn().getColumnName()),
					java.util.Comparator.nullsFirst(java.util.Comparator.naturalOrder()));
			rows.sort(sc.isAscending() ? c : c.reversed());
		}
		rows.forEach(result::addRow);
		return result;
	}

	// Inserts every row; values the database generates (serial keys) are set back into the rows.
	public static void add(DataObject dobj) throws DataAccessException {
		try {
			insert(dobj);
		} catch (DataAccessException e) {
			throw e;
		} catch (SQLException e) {
			throw new DataAccessException(e.getMessage(), e);
		}
	}

	// A number is handed to the database untyped, so that it may go into a column of any type (as Mickey converts
	// values to the column's type).
	private static void set(java.sql.PreparedStatement ps, int i, Object v) throws SQLException {
		if (v instanceof Number) {
			ps.setObject(i, v.toString(), java.sql.Types.OTHER);
		} else {
			ps.setObject(i, v);
		}
	}

	public static DataObject constructDataObject() {
		return new DataObject();
	}

	// Writes the rows marked with DataObject.updateRow, found by the primary key of their table.
	public static void update(DataObject dobj) throws DataAccessException {
		try (Connection con = RelationalAPI.getInstance().getConnection()) {
			for (Row row : dobj.getUpdatedRows()) {
				java.util.List<String> keys = new java.util.ArrayList<>();
				try (ResultSet rs = con.getMetaData().getPrimaryKeys(null, null, row.getTableName().toLowerCase())) {
					while (rs.next()) {
						keys.add(rs.getString("COLUMN_NAME"));
					}
				}
				if (keys.isEmpty()) {
					keys.add(row.getColumnName(1));
				}
				java.util.List<String> cols = new java.util.ArrayList<>(row.getColumns());
				cols.removeIf(c -> keys.stream().anyMatch(c::equalsIgnoreCase));
				StringBuilder sql = new StringBuilder("update " + row.getTableName() + " set ");
				sql.append(String.join("=?,", cols)).append("=? where ").append(String.join("=? and ", keys)).append("=?");
				try (java.sql.PreparedStatement ps = con.prepareStatement(sql.toString())) {
					int i = 1;
					for (String c : cols) {
						set(ps, i++, row.get(c));
					}
					for (String k : keys) {
						set(ps, i++, row.get(k));
					}
					ps.executeUpdate();
				}
			}
			dobj.getUpdatedRows().clear();
		} catch (SQLException e) {
			throw new DataAccessException(e.getMessage(), e);
		}
	}

	private static void insert(DataObject dobj) throws SQLException {
		try (Connection con = RelationalAPI.getInstance().getConnection()) {
			for (String table : dobj.getTableNames()) {
				for (java.util.Iterator it = dobj.getRows(table); it.hasNext();) {
					Row row = (Row) it.next();
					row.nameColumns(con);
					java.util.List<String> cols = new java.util.ArrayList<>(row.getColumns());
					String sql = "insert into " + table + " (" + String.join(",", cols) + ") values ("
							+ String.join(",", java.util.Collections.nCopies(cols.size(), "?")) + ") returning *";
					try (java.sql.PreparedStatement ps = con.prepareStatement(sql)) {
						for (int i = 0; i < cols.size(); i++) {
							set(ps, i + 1, row.get(cols.get(i)));
						}
						try (ResultSet rs = ps.executeQuery()) {
							ResultSetMetaData md = rs.getMetaData();
							if (rs.next()) {
								for (int i = 1; i <= md.getColumnCount(); i++) {
									row.set(md.getColumnLabel(i), rs.getObject(i));
								}
							}
						}
					}
				}
			}
		}
	}

	public static void alterTable(com.adventnet.ds.query.AlterTableQuery q) throws SQLException {
		int op = q.getOperationType();
		if (op != com.adventnet.ds.query.AlterTableQuery.DELETE_UNIQUE_KEY && op != com.adventnet.ds.query.AlterTableQuery.DELETE_FOREIGN_KEY) {
			throw new SQLException("Unsupported alter operation " + op);
		}
		execute("alter table " + q.getTableName() + " drop constraint " + q.getConstraintName());
	}

	private static final java.util.Map<String, com.adventnet.db.persistence.metadata.DataDictionary> dds = new java.util.HashMap<>();

	public static synchronized void addDataDictionary(com.adventnet.db.persistence.metadata.DataDictionary dd) {
		com.adventnet.db.persistence.metadata.util.MetaDataUtil.addDataDictionaryConfiguration(dd);
		dds.put(dd.getName(), dd);
	}

	public static synchronized void createTables(String ddName) throws SQLException {
		for (com.adventnet.db.persistence.metadata.TableDefinition td : dds.get(ddName).getTableDefinitions()) {
			createTable(ddName, td);
		}
	}

	public static void createTable(String module, com.adventnet.db.persistence.metadata.TableDefinition td) throws SQLException {
		StringBuilder sb = new StringBuilder("create table ").append(td.getTableName()).append(" (");
		for (com.adventnet.db.persistence.metadata.ColumnDefinition c : td.getColumnList()) {
			String t = c.getDataType().toUpperCase();
			sb.append(c.getColumnName()).append(' ').append(t.endsWith("CHAR") ? "varchar(" + c.getMaxLength() + ")"
					: t.equals("DOUBLE") || t.equals("FLOAT") ? "double precision" : t).append(c.isNullable() ? "" : " not null").append(", ");
		}
		java.util.List<String> pk = td.getPrimaryKey() == null ? java.util.List.of() : td.getPrimaryKey().getColumnList();
		sb.append(pk.isEmpty() ? "" : "primary key (" + String.join(",", pk) + "), ");
		execute(sb.substring(0, sb.length() - 2) + ")");
		com.adventnet.db.persistence.metadata.util.MetaDataUtil.addTableDefinition(module, td);
	}

	private static void execute(String sql) throws SQLException {
		try (Connection con = RelationalAPI.getInstance().getConnection(); Statement st = con.createStatement()) {
			st.execute(sql);
		}
	}

	/** The rows of the table whose columns equal those set in the row. */
	public static DataObject get(String table, Row match) throws DataAccessException {
		DataObject all = get(table, (Criteria) null), result = new DataObject();
		for (java.util.Iterator it = all.getRows(table); it.hasNext();) {
			Row r = (Row) it.next();
			boolean same = true;
			for (String c : match.getColumns()) {
				same &= String.valueOf(match.get(c)).equals(String.valueOf(r.get(c)));
			}
			if (same) {
				result.addRow(r);
			}
		}
		return result;
	}

	// Deletes the rows of the criteria's table (given as a Column) whose column equals its value.
	public static void delete(Criteria c) throws DataAccessException {
		if (c.getTableName() == null || c.getComparator() != Criteria.EQUAL) {
			throw new DataAccessException("Unsupported delete criteria on " + c.getColumnName(), null);
		}
		try (Connection con = RelationalAPI.getInstance().getConnection();
				java.sql.PreparedStatement ps = con.prepareStatement("delete from " + c.getTableName() + " where " + c.getColumnName() + " = ?")) {
			set(ps, 1, c.getValue());
			ps.executeUpdate();
		} catch (SQLException e) {
			throw new DataAccessException(e.getMessage(), e);
		}
	}
}
