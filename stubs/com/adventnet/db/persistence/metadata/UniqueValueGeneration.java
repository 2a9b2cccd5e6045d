// Stand-in for Mickey UniqueValueGeneration: the generator that fills a column with unique values.
package com.adventnet.db.persistence.metadata;

public class UniqueValueGeneration {
	private String generatorName, nameColumn;

	public String getGeneratorName() { return generatorName; }
	public void setGeneratorName(String n) { generatorName = n; }
	public String getNameColumn() { return nameColumn; }
	public void setNameColumn(String n) { nameColumn = n; }
}
