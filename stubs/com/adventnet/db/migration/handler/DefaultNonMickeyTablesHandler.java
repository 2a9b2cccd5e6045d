// Stand-in for Mickey DB migration DefaultNonMickeyTablesHandler: decides for each table the migration tool does not
// know from its schema whether to move it (by default not), and which of its columns (by default all, from the source).
package com.adventnet.db.migration.handler;

import com.adventnet.db.migration.util.DBMigrationUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class DefaultNonMickeyTablesHandler {
	public boolean processTable(String tableName) {
		return false;
	}

	public List<String> getSelectColumns(String tableName) throws Exception {
		List<String> cols = new ArrayList<>();
		try (Connection con = DBMigrationUtil.getSrcConnection();
				ResultSet rs = con.getMetaData().getColumns(null, null, tableName.toLowerCase(), null)) {
			while (rs.next()) {
				cols.add(rs.getString("COLUMN_NAME"));
			}
		}
		return cols;
	}
}
