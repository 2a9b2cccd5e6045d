// Stand-in for Mickey TableDefinition: columns, keys and indexes of one table.
package com.adventnet.db.persistence.metadata;

import java.util.ArrayList;
import java.util.List;

public class TableDefinition {
	private String tableName;
	private final List<ColumnDefinition> columns = new ArrayList<>();
	private final List<ForeignKeyDefinition> fks = new ArrayList<>();
	private final List<UniqueKeyDefinition> uks = new ArrayList<>();
	private final List<IndexDefinition> indexes = new ArrayList<>();
	private PrimaryKeyDefinition pk;

	public String getTableName() { return tableName; }
	public void setTableName(String s) { tableName = s; }
	public List<ColumnDefinition> getColumnList() { return columns; }
	public void addColumnDefinition(ColumnDefinition c) { columns.add(c); }
	public PrimaryKeyDefinition getPrimaryKey() { return pk; }
	public void setPrimaryKey(PrimaryKeyDefinition p) { pk = p; }
	public List<ForeignKeyDefinition> getForeignKeyList() { return fks; }
	public void addForeignKey(ForeignKeyDefinition f) { fks.add(f); }
	public List<UniqueKeyDefinition> getUniqueKeys() { return uks; }
	public void addUniqueKey(UniqueKeyDefinition u) { uks.add(u); }
	public List<IndexDefinition> getIndexes() { return indexes; }
	public void addIndex(IndexDefinition i) { indexes.add(i); }

	public List<String> getColumnNames() {
		List<String> names = new ArrayList<>();
		for (ColumnDefinition c : columns) {
			names.add(c.getColumnName());
		}
		return names;
	}
}
