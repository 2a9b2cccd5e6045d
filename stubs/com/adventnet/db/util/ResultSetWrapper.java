/* Stand-in for the AdventNet db util ResultSetWrapper: reads a JDBC result set column by column. */
package com.adventnet.db.util;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ResultSetWrapper {

	private ResultSet rs;

	public ResultSetWrapper(ResultSet rs) {
		this.rs = rs;
	}

	public int getColumnCount() throws SQLException {
		return rs.getMetaData().getColumnCount();
	}

	public boolean next() throws SQLException {
		return rs.next();
	}

	public String getColumnName(int i) throws SQLException {
		return rs.getMetaData().getColumnName(i);
	}

	public String getString(int i) throws SQLException {
		return rs.getString(i);
	}
}
