// Stand-in for Mickey AlterTableQueryImpl: see AlterTableQuery.
package com.adventnet.ds.query;

public class AlterTableQueryImpl implements AlterTableQuery {
	private final String table;
	private final int op;
	private String constraint;

	public AlterTableQueryImpl(String table, int op) {
		this.table = table;
		this.op = op;
	}

	public void setConstraintName(String name) {
		constraint = name;
	}

	public String getConstraintName() {
		return constraint;
	}

	public String getTableName() {
		return table;
	}

	public int getOperationType() {
		return op;
	}
}
