// Stand-in for OpManager TopoDBUtil: runs a query with its values bound by type (STRING, LONG, INTEGER) on the
// server's database.
package com.adventnet.me.opmanager.server.util;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class TopoDBUtil {
	public static final int STRING = 1, LONG = 2, INTEGER = 3;
	private static final TopoDBUtil instance = new TopoDBUtil();

	public static TopoDBUtil getInstance() {
		return instance;
	}

	/** The result of the query (its statement closes with it); ps is not used. */
	public ResultSet getResultSet(PreparedStatement ps, String query, ArrayList values, ArrayList<Integer> types) throws SQLException {
		PreparedStatement st = com.adventnet.nms.util.NmsUtil.relapi.getConnection().prepareStatement(query);
		for (int i = 0; i < values.size(); i++) {
			int t = types.get(i);
			if (t == LONG) {
				st.setLong(i + 1, ((Number) values.get(i)).longValue());
			} else if (t == INTEGER) {
				st.setInt(i + 1, ((Number) values.get(i)).intValue());
			} else {
				st.setString(i + 1, String.valueOf(values.get(i)));
			}
		}
		st.closeOnCompletion();
		return st.executeQuery();
	}
}
