/*
 * Replaces the whole EVENTPARSERS table with the given parsers. Every row is deleted first, then
 * each property of each parser becomes one NAME, PROPNAME, PROPVAL row.
 */
package com.adventnet.nms.store.relational;

import com.adventnet.nms.store.NmsStorageException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Stores the event parsers' properties in the table EVENTPARSERS (NAME, PROPNAME, PROPVAL), replacing the stored set.
 */
public class RelationalEventFilter {
	private final RelationalAPI relapi;

	public RelationalEventFilter(RelationalAPI relapi) {
		this.relapi = relapi;
	}

	public void populateEventParserDB(Vector parsers) throws NmsStorageException {
		Connection con = relapi.getConnection();
		try (Statement st = con.createStatement(); PreparedStatement ps = con.prepareStatement("insert into EVENTPARSERS values (?,?,?)")) {
			st.executeUpdate("delete from EVENTPARSERS");
			for (int i = 0; i < parsers.size(); i++) {
				Properties p = (Properties) parsers.elementAt(i);
				for (Enumeration e = p.propertyNames(); e.hasMoreElements();) {
					String k = (String) e.nextElement();
					// The parser's own name property is used as NAME, else its position in the
					// vector. E.g. a second parser without a name is stored as 1, which keeps its
					// rows grouped together.
					ps.setString(1, p.getProperty("name", String.valueOf(i)));
					ps.setString(2, k);
					ps.setString(3, p.getProperty(k));
					ps.executeUpdate();
				}
			}
		} catch (SQLException sqle) {
			throw new NmsStorageException(sqle.getMessage(), sqle);
		}
	}
}
