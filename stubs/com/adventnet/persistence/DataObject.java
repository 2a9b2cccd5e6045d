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

	void addRow(Row row) {
		tables.computeIfAbsent(row.getTableName(), t -> new ArrayList<>()).add(row);
	}

	public Iterator getRows(String table, Criteria criteria) {
		List<Row> rows = new ArrayList<>(tables.getOrDefault(table, List.of()));
		if (criteria != null) {
			rows.removeIf(r -> !criteria.matches(r));
		}
		return rows.iterator();
	}
}
