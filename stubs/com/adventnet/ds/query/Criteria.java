// Stand-in for Mickey persistence Criteria: one condition "column equals value" (column names case-insensitive).
package com.adventnet.ds.query;

import com.adventnet.persistence.Row;

import java.util.Objects;

public class Criteria {
	private final String column;
	private final Object value;

	public Criteria(String column, Object value) {
		this.column = column;
		this.value = value;
	}

	public boolean matches(Row row) {
		Object v = row.get(column);
		return Objects.equals(v == null ? null : v.toString(), value == null ? null : value.toString());
	}
}
