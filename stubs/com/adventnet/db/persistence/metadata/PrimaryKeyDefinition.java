// Stand-in for Mickey PrimaryKeyDefinition: the primary key columns of a table.
package com.adventnet.db.persistence.metadata;

import java.util.ArrayList;
import java.util.List;

public class PrimaryKeyDefinition {
	private final List<String> columns = new ArrayList<>();
	private String name, tableName;

	public List<String> getColumnList() { return columns; }
	public void addColumnName(String c) { columns.add(c); }
	public String getName() { return name; }
	public void setName(String s) { name = s; }
	public String getTableName() { return tableName; }
	public void setTableName(String s) { tableName = s; }
}
