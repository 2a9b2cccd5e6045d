// Stand-in for Mickey SelectQueryImpl: a select over one table (see DataAccess.get(SelectQuery)).
package com.adventnet.ds.query;

import java.util.ArrayList;
import java.util.List;

public class SelectQueryImpl implements SelectQuery {
	private final Table table;
	private final List<Column> columns = new ArrayList<>();
	private final List<SortColumn> sort = new ArrayList<>();

	public SelectQueryImpl(Table table) {
		this.table = table;
	}

	public void addSelectColumn(Column column) {
		columns.add(column);
	}

	public void addSortColumn(SortColumn column) {
		sort.add(column);
	}

	public List<Table> getTableList() {
		return List.of(table);
	}

	private Criteria criteria;

	public void setCriteria(Criteria criteria) {
		this.criteria = criteria;
	}

	public Criteria getCriteria() {
		return criteria;
	}

	public List<SortColumn> getSortColumns() {
		return sort;
	}
}
