// Stand-in for Mickey persistence DataAccess: reads a table over JDBC (RelationalAPI) into a DataObject.
package com.adventnet.persistence;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Criteria;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

public class DataAccess {
	public static DataObject get(String table, Criteria criteria) throws SQLException {
		if (!table.matches("[A-Za-z_][A-Za-z0-9_]*")) {
			throw new SQLException("Invalid table name: " + table);
		}
		DataObject result = new DataObject();
		try (Connection con = RelationalAPI.getInstance().getConnection();
				Statement st = con.createStatement();
				ResultSet rs = st.executeQuery("select * from " + table)) {
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				Row row = new Row(table);
				for (int i = 1; i <= md.getColumnCount(); i++) {
					row.set(md.getColumnLabel(i), rs.getObject(i));
				}
				if (criteria == null || criteria.matches(row)) {
					result.addRow(row);
				}
			}
		}
		return result;
	}
}
