// Stand-in for Mickey AlterTableQuery: one change of a table (operation codes of Mickey's AlterOperation).
package com.adventnet.ds.query;

public interface AlterTableQuery {
	int DELETE_UNIQUE_KEY = 5, DELETE_FOREIGN_KEY = 7;

	void setConstraintName(String name);

	String getConstraintName();

	String getTableName();

	int getOperationType();
}
