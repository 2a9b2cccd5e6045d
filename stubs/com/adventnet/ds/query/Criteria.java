// Stand-in for Mickey persistence Criteria: one condition on a column: equal (0), or in a list of values (8)
// (column names case-insensitive, values compared as strings), or LIKE (2, '*' any text); or() joins two.
package com.adventnet.ds.query;

import com.adventnet.persistence.Row;
import java.util.Objects;

public class Criteria {
	public static final int EQUAL = 0, LIKE = 2, IN = 8;
	private Criteria orElse;
	private final String column;
	private final Object value;
	private final int comparator;

	public Criteria(String column, Object value) {
		this(column, value, EQUAL);
	}

	private String table;

	public Criteria(Column column, Object value, int comparator) {
		this(column.getColumnName(), value, comparator);
		table = column.getTableAlias();
	}

	/** The table of the column, when it was given as a Column. */
	public String getTableName() {
		return table;
	}

	public String getColumnName() {
		return column;
	}

	public Object getValue() {
		return value;
	}

	public int getComparator() {
		return comparator;
	}

	private Criteria(String column, Object value, int comparator) {
		if (comparator != EQUAL && comparator != IN && comparator != LIKE) {
			throw new IllegalArgumentException("Unsupported comparator " + comparator);
		}
		this.column = column;
		this.value = value;
		this.comparator = comparator;
	}

	public Criteria or(Criteria c) {
		Criteria last = this;
		while (last.orElse != null) {
			last = last.orElse;
		}
		last.orElse = c;
		return this;
	}

	public boolean matches(Row row) {
		return matchesThis(row) || (orElse != null && orElse.matches(row));
	}

	private boolean matchesThis(Row row) {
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
		if (comparator == LIKE && s != null && value != null) {
			return s.matches(java.util.regex.Pattern.quote(value.toString()).replace("*", "\\E.*\\Q"));
		}
		return Objects.equals(s, value == null ? null : value.toString());
	}
}
