// Stand-in for Mickey ColumnDefinition: one column of a table definition.
package com.adventnet.db.persistence.metadata;

public class ColumnDefinition {
	private String tableName, columnName, displayName, description, dataType = "CHAR";
	private int precision, sqlType, maxLength = 50;
	private Object defaultValue, allowedValues, constraints;
	private boolean nullable = true, unique, key;
	private UniqueValueGeneration uvg;

	public String getTableName() { return tableName; }
	public void setTableName(String s) { tableName = s; }
	public String getColumnName() { return columnName; }
	public void setColumnName(String s) { columnName = s; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String s) { displayName = s; }
	public String getDescription() { return description; }
	public void setDescription(String s) { description = s; }
	public String getDataType() { return dataType; }
	public void setDataType(String s) { dataType = s; }
	public int getPrecision() { return precision; }
	public void setPrecision(int i) { precision = i; }
	public int getSQLType() { return sqlType; }
	public void setSQLType(int i) { sqlType = i; }
	public int getMaxLength() { return maxLength; }
	public void setMaxLength(int i) { maxLength = i; }
	public Object getDefaultValue() { return defaultValue; }
	public void setDefaultValue(Object o) { defaultValue = o; }
	public Object getAllowedValues() { return allowedValues; }
	public void setAllowedValues(Object o) { allowedValues = o; }
	public Object getConstraints() { return constraints; }
	public void setConstraints(Object o) { constraints = o; }
	public boolean isNullable() { return nullable; }
	public void setNullable(boolean b) { nullable = b; }
	public boolean isUnique() { return unique; }
	public void setUnique(boolean b) { unique = b; }
	public boolean isKey() { return key; }
	public void setKey(boolean b) { key = b; }
	public UniqueValueGeneration getUniqueValueGeneration() { return uvg; }
	public void setUniqueValueGeneration(UniqueValueGeneration u) { uvg = u; }
}
