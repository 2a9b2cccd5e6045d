package com.adventnet.nms.db.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Vector;

/**
 * The per-user data of the client modules kept in the database: userTables names the tables that hold
 * rows of a user in a USERNAME column; removeUserEntry deletes a removed user's rows from them.
 */
public class DBXmlUtility {

	private static DBXmlUtility instance = null;

	private Connection connection;
	protected Vector userTables = new Vector();

	private DBXmlUtility(Connection con) {
		connection = con;
	}

	public static synchronized DBXmlUtility getInstance(Connection con) {
		if (instance == null) {
			instance = new DBXmlUtility(con);
		} else if (con != null) {
			instance.connection = con;
		}
		return instance;
	}

	public synchronized void removeUserEntry(String userName) throws Exception {
		for (int i = 0; i < userTables.size(); i++) {
			try (PreparedStatement ps = connection.prepareStatement("delete from " + userTables.get(i) + " where USERNAME=?")) {
				ps.setString(1, userName);
				ps.executeUpdate();
			}
		}
	}

	private java.util.Hashtable utilities = new java.util.Hashtable();

	/** Remembers the custom view utility of a module's table. */
	public void registerObjectForTable(String table, Object utility) {
		if (table != null && utility != null) {
			utilities.put(table, utility);
		}
	}
}
