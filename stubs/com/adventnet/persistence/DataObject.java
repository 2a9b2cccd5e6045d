// Stand-in for Mickey persistence DataObject: the rows read by DataAccess, grouped by table.
package com.adventnet.persistence;

import com.adventnet.ds.query.Criteria;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataObject {
	private final Map<String, List<Row>> tables = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	/** A data object holding the same rows. */
	public Object clone() {
		DataObject d = new DataObject();
		tables.values().forEach(rows -> rows.forEach(d::addRow));
		return d;
	}

	public void addRow(Row row) {
		tables.computeIfAbsent(row.getTableName(), t -> new ArrayList<>()).add(row);
	}

	public Iterator getRows(String table, Criteria criteria) {
		List<Row> rows = new ArrayList<>(tables.getOrDefault(table, List.of()));
		if (criteria != null) {
			rows.removeIf(r -> !criteria.matches(r));
		}
		return rows.iterator();
	}

	public Iterator getRows(String table) {
		return getRows(table, null);
	}

	public Row getRow(String table, Criteria criteria) {
		Iterator it = getRows(table, criteria);
		return it.hasNext() ? (Row) it.next() : null;
	}

	public Row getRow(String table) {
		return getRow(table, null);
	}

	private final List<Row> updated = new ArrayList<>();

	// Marks the row for DataAccess.update.
	public void updateRow(Row row) {
		if (!updated.contains(row)) {
			updated.add(row);
		}
	}

	List<Row> getUpdatedRows() {
		return updated;
	}

	public int size(String table) {
		return tables.getOrDefault(table, List.of()).size();
	}

	public boolean isEmpty() {
		return tables.values().stream().allMatch(List::isEmpty);
	}

	public java.util.Set<String> getTableNames() {
		return tables.keySet();
	}

	public Row getFirstRow(String table) {
		return getRow(table);
	}
}
