// Stand-in for Mickey persistence Row: one table row, values by column name (case-insensitive) or by column
// position (1-based, in the table's column order; DataAccess names positional columns when it writes the row).
package com.adventnet.persistence;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Row {
	private final String table;
	private final Map<String, Object> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private final List<String> order = new ArrayList<>();

	public Row(String table) {
		this.table = table;
	}

	public String getTableName() {
		return table;
	}

	public Object get(String column) {
		return values.get(column);
	}

	public void set(String column, Object value) {
		if (!values.containsKey(column)) {
			order.add(column);
		}
		values.put(column, value);
	}

	public Object get(int index) {
		String name = getColumnName(index);
		return name == null ? values.get("#" + index) : values.get(name);
	}

	public void set(int index, Object value) {
		String name = getColumnName(index);
		set(name == null ? "#" + index : name, value);
	}

	String getColumnName(int index) {
		if (index < 1 || index > order.size()) {
			return null;
		}
		String name = order.get(index - 1);
		return name.startsWith("#") ? null : name;
	}

	// Replaces positional names ("#n") by the n-th column of the table.
	void nameColumns(java.sql.Connection con) throws java.sql.SQLException {
		if (order.stream().noneMatch(c -> c.startsWith("#"))) {
			return;
		}
		List<String> cols = new ArrayList<>();
		try (java.sql.ResultSet rs = con.getMetaData().getColumns(null, null, table.toLowerCase(), null)) {
			while (rs.next()) {
				cols.add(rs.getString("COLUMN_NAME"));
			}
		}
		for (int i = 0; i < order.size(); i++) {
			String c = order.get(i);
			if (c.startsWith("#")) {
				String name = cols.get(Integer.parseInt(c.substring(1)) - 1);
				values.put(name, values.remove(c));
				order.set(i, name);
			}
		}
	}

	public java.util.Set<String> getColumns() {
		return values.keySet();
	}
}
