// Stand-in for Mickey ForeignKeyColumnDefinition: a local column and the master column it refers to.
package com.adventnet.db.persistence.metadata;

public class ForeignKeyColumnDefinition {
	private ColumnDefinition local, referenced;

	public ColumnDefinition getLocalColumnDefinition() { return local; }
	public void setLocalColumnDefinition(ColumnDefinition c) { local = c; }
	public ColumnDefinition getReferencedColumnDefinition() { return referenced; }
	public void setReferencedColumnDefinition(ColumnDefinition c) { referenced = c; }
}
