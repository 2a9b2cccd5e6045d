// Stand-in for Mickey persistence Row: one table row, values by column name (case-insensitive).
package com.adventnet.persistence;

import java.util.Map;
import java.util.TreeMap;

public class Row {
	private final String table;
	private final Map<String, Object> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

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
		values.put(column, value);
	}
}
