// Stand-in for Mickey persistence Criteria: one condition on a column: equal (0), or in a list of values (8)
// (column names case-insensitive, values compared as strings).
package com.adventnet.ds.query;

import com.adventnet.persistence.Row;
import java.util.Objects;

public class Criteria {
	public static final int EQUAL = 0, IN = 8;
	private final String column;
	private final Object value;
	private final int comparator;

	public Criteria(String column, Object value) {
		this(column, value, EQUAL);
	}

	public Criteria(Column column, Object value, int comparator) {
		this(column.getColumnName(), value, comparator);
	}

	private Criteria(String column, Object value, int comparator) {
		if (comparator != EQUAL && comparator != IN) {
			throw new IllegalArgumentException("Unsupported comparator " + comparator);
		}
		this.column = column;
		this.value = value;
		this.comparator = comparator;
	}

	public boolean matches(Row row) {
		Object v = row.get(column);
		String s = v == null ? null : v.toString();
		if (comparator == IN && value instanceof Object[]) {
			for (Object o : (Object[]) value) {
				if (Objects.equals(s, o == null ? null : o.toString())) {
					return true;
				}
			}
			return false;
		}
		return Objects.equals(s, value == null ? null : value.toString());
	}
}
