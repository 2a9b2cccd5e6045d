// Stand-in for Mickey ForeignKeyDefinition: a reference from a slave table to a master table.
package com.adventnet.db.persistence.metadata;

import java.util.ArrayList;
import java.util.List;

public class ForeignKeyDefinition {
	private final List<ForeignKeyColumnDefinition> columns = new ArrayList<>();
	private String name, description, master, slave;
	private boolean bidirectional;
	private int constraints;

	public String getName() { return name; }
	public void setName(String s) { name = s; }
	public String getDescription() { return description; }
	public void setDescription(String s) { description = s; }
	public String getMasterTableName() { return master; }
	public void setMasterTableName(String s) { master = s; }
	public String getSlaveTableName() { return slave; }
	public void setSlaveTableName(String s) { slave = s; }
	public boolean isBidirectional() { return bidirectional; }
	public void setBidirectional(boolean b) { bidirectional = b; }
	public int getConstraints() { return constraints; }
	public void setConstraints(int i) { constraints = i; }
	public List<ForeignKeyColumnDefinition> getForeignKeyColumns() { return columns; }
	public void addForeignKeyColumns(ForeignKeyColumnDefinition c) { columns.add(c); }
}
