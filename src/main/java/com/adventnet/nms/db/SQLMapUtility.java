package com.adventnet.nms.db;

import com.adventnet.nms.store.relational.RelationalUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Runs the queries of a front-end module (maps, alerts) on its connection.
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
	 * The values of the first column of the rows when firstColumn, else a Vector a column of its values (SQL null
	 * as "NULL"); only the first row when firstRow.
	 */
	public Vector executeQuery(String sql, boolean firstColumn, boolean firstRow) throws SQLException {
		Vector v = new Vector();
		try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			int cols = rs.getMetaData().getColumnCount();
			for (int i = 0; !firstColumn && i < cols; i++) {
				v.addElement(new Vector());
			}
			for (int row = 0; rs.next() && !(firstRow && row == 1); row++) {
				if (firstColumn) {
					v.addElement(String.valueOf(rs.getString(1)));
				}
				for (int i = 0; !firstColumn && i < cols; i++) {
					((Vector) v.elementAt(i)).addElement(rs.getString(i + 1) == null ? "NULL" : rs.getString(i + 1));
				}
			}
		}
		return v;
	}

	/** The name of the column as the database knows it. */
	public String getAlias(String name) {
		return RelationalUtil.getAlias(name);
	}

	/** The statement, executed: its result set is there to read; the caller closes it. */
	public Statement query(String sql) throws SQLException {
		Statement st = con.createStatement();
		st.execute(sql);
		return st;
	}
}
