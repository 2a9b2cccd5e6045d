package com.adventnet.nms.store.relational;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Reads what the database holds from its metadata.
 */
public class MetaDataInfo {

	/**
	 * The names of the tables of the database, in lower case.
	 */
	public static Vector<String> getTables(Connection con) {
		Vector<String> tables = new Vector<String>();
		ResultSet rs = null;
		try {
			rs = con.getMetaData().getTables(null, null, "%", new String[] {"TABLE"});
			while (rs.next()) {
				tables.addElement(rs.getString("TABLE_NAME").toLowerCase());
			}
		} catch (SQLException sqle) {
			System.err.println("Exception while reading the tables of the database: " + sqle);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException e) {
			}
		}
		return tables;
	}
}
