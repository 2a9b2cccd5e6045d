package com.adventnet.nms.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Runs the map queries of the front end on its connection.
 */
public class SQLMapUtility {

	private Connection con;
	private JdbcAPI jdbcapi;

	public SQLMapUtility(Connection con) {
		this.con = con;
	}

	public void setJdbcAPI(JdbcAPI api) {
		jdbcapi = api;
	}

	/**
	 * The values of the first column (every column, tab-separated, unless firstColumn) of the rows; only the first
	 * row when firstRow.
	 */
	public Vector executeQuery(String sql, boolean firstColumn, boolean firstRow) throws SQLException {
		Vector v = new Vector();
		try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			int cols = firstColumn ? 1 : rs.getMetaData().getColumnCount();
			while (rs.next() && !(firstRow && v.size() == 1)) {
				StringBuffer row = new StringBuffer(String.valueOf(rs.getString(1)));
				for (int i = 2; i <= cols; i++) {
					row.append('\t').append(rs.getString(i));
				}
				v.addElement(row.toString());
			}
		}
		return v;
	}

	/** The statement, executed: its result set is there to read; the caller closes it. */
	public Statement query(String sql) throws SQLException {
		Statement st = con.createStatement();
		st.execute(sql);
		return st;
	}
}
