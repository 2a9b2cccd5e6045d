// Stand-in for Mickey query Column: a column of a table named in a query ("*" for all).
package com.adventnet.ds.query;

public class Column {
	private final String table, column;

	public Column(String table, String column) {
		this.table = table;
		this.column = column;
	}

	public String getTableAlias() {
		return table;
	}

	public String getColumnName() {
		return column;
	}
}
