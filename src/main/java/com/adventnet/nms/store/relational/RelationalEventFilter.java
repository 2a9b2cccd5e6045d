/*
 * Writes event parser and event filter settings into their tables, each time deleting the whole
 * table before inserting. Every key of every Properties object becomes one row, and all statements
 * run on the one connection that relapi supplies. The filter method merges each filter's own
 * properties with the action list stored under its name, so the row's ACTIONNO equals the entry's
 * position in that merged list.
 */
package com.adventnet.nms.store.relational;

import com.adventnet.nms.store.NmsStorageException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Stores the event parsers' properties in the table EVENTPARSERS (NAME, PROPNAME, PROPVAL), and the event filters' in
 * EVENTFILTERS (NAME, ACTIONNO, PROPNAME, PROPVAL: ACTIONNO 0 for the filter's own properties, 1.. for its actions),
 * each replacing the stored set.
 */
public class RelationalEventFilter {
	/**
	 * Supplies the connection for both methods; a new connection is requested on each call.
	 */
	private final RelationalAPI relapi;

	public RelationalEventFilter(RelationalAPI relapi) {
		this.relapi = relapi;
	}

	/**
	 * The NAME column is the parser's "name" property, or its index as text when that key is
	 * absent. For example, a parser at index 2 with no name gives rows named "2". The "name" key
	 * is itself enumerated, so it is stored as a row too. An empty vector just leaves the table
	 * empty.
	 */
	public void populateEventParserDB(Vector parsers) throws NmsStorageException {
		Connection con = relapi.getConnection();
		try (Statement st = con.createStatement(); PreparedStatement ps = con.prepareStatement("insert into EVENTPARSERS values (?,?,?)")) {
			// The delete comes first so that the inserts below replace the stored set instead of
			// adding to it.
			st.executeUpdate("delete from EVENTPARSERS");
			for (int i = 0; i < parsers.size(); i++) {
				Properties p = (Properties) parsers.elementAt(i);
				for (Enumeration e = p.propertyNames(); e.hasMoreElements();) {
					String k = (String) e.nextElement();
					ps.setString(1, p.getProperty("name", String.valueOf(i)));
					ps.setString(2, k);
					ps.setString(3, p.getProperty(k));
					ps.executeUpdate();
				}
			}
		} catch (SQLException sqle) {
			// Any SQL failure, in the delete or in any insert, surfaces as NmsStorageException
			// with the driver's message and cause.
			throw new NmsStorageException(sqle.getMessage(), sqle);
		}
	}

	/**
	 * Precondition: actions must hold a Vector under every filter's name, because a missing entry
	 * makes the Vector copy below fail.
	 */
	public void populateEventFilterDB(Vector filters, Hashtable actions) throws NmsStorageException {
		Connection con = relapi.getConnection();
		try (Statement st = con.createStatement(); PreparedStatement ps = con.prepareStatement("insert into EVENTFILTERS values (?,?,?,?)")) {
			st.executeUpdate("delete from EVENTFILTERS");
			for (int i = 0; i < filters.size(); i++) {
				Properties p = (Properties) filters.elementAt(i);
				String name = p.getProperty("name");
				// A copy is made so that inserting the filter at position 0 leaves the caller's
				// action vector unchanged. Index 0 is then the filter and 1 onward are its
				// actions, which gives ACTIONNO 0 and 1.. .
				Vector props = new Vector((Vector) actions.get(name));
				props.insertElementAt(p, 0);
				for (int j = 0; j < props.size(); j++) {
					Properties prop = (Properties) props.elementAt(j);
					for (Enumeration e = prop.propertyNames(); e.hasMoreElements();) {
						String k = (String) e.nextElement();
						ps.setString(1, name);
						ps.setInt(2, j);
						ps.setString(3, k);
						ps.setString(4, prop.getProperty(k));
						ps.executeUpdate();
					}
				}
			}
		} catch (SQLException sqle) {
			throw new NmsStorageException(sqle.getMessage(), sqle);
		}
	}
}
