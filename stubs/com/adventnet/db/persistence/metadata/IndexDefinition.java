// Stand-in for Mickey IndexDefinition: an index over columns.
package com.adventnet.db.persistence.metadata;

import java.util.ArrayList;
import java.util.List;

public class IndexDefinition {
	private final List<String> columns = new ArrayList<>();
	private String name;

	public List<String> getColumns() { return columns; }
	public void addColumn(String c) { columns.add(c); }
	public String getName() { return name; }
	public void setName(String s) { name = s; }
}
