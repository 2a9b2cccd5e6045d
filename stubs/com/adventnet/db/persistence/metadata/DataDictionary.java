// Stand-in for Mickey DataDictionary: the named set of table definitions of one module.
package com.adventnet.db.persistence.metadata;

import java.util.ArrayList;
import java.util.List;

public class DataDictionary {
	private final String name;
	private final List<TableDefinition> tables = new ArrayList<>();

	public DataDictionary(String name) {
		this.name = name;
	}

	public String getName() { return name; }
	public List<TableDefinition> getTableDefinitions() { return tables; }
	public void addTableDefinition(TableDefinition t) { tables.add(t); }

	public TableDefinition getTableDefinitionByName(String table) {
		for (TableDefinition t : tables) {
			if (t.getTableName().equalsIgnoreCase(table)) {
				return t;
			}
		}
		return null;
	}
}
