// Stand-in for Mickey SelectQuery: a select over one table with its columns and ordering.
package com.adventnet.ds.query;

import java.util.List;

public interface SelectQuery {
	void addSelectColumn(Column column);

	void addSortColumn(SortColumn column);

	List<Table> getTableList();

	List<SortColumn> getSortColumns();

	void setCriteria(Criteria criteria);
}
