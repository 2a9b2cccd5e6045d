/*
 * Reads and writes threshold objects in the ThresholdObject table; each row holds a name and the
 * object's properties in Properties text form. A write serialises the properties with
 * Properties.store into a string and inserts it after deleting any row with the same name. A read
 * parses that string back with Properties.load, so both sides must keep the same format.
 */
package com.adventnet.nms.store.relational;

import com.adventnet.nms.poll.ThresholdObject;
import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.store.NmsStorageException;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.Vector;

/**
 * The threshold objects (table ThresholdObject: name and properties): after the first start of a database they are
 * read from here rather than from Threshold.conf.
 */
public class RelationalThresholdObject {

	private final RelationalAPI relapi;

	public RelationalThresholdObject(RelationalAPI relapi) {
		this.relapi = relapi;
	}

	public Vector getAllThresholdObjects() throws NmsStorageException, UserTransactionException {
		Vector v = new Vector();
		// Both the statement and its result set are closed by try-with-resources, even when a row
		// fails to parse.
		try (Statement st = relapi.query("select NAME, PROPS from ThresholdObject", true); ResultSet rs = st.getResultSet()) {
			while (rs.next()) {
				ThresholdObject t = new ThresholdObject(rs.getString(1));
				Properties p = new Properties();
				p.load(new StringReader(rs.getString(2)));
				t.setProperties(p);
				v.addElement(t);
			}
		} catch (IOException | SQLException e) {
			// Both read errors and SQL errors surface as NmsStorageException, and the Vector built
			// so far is discarded.
			throw new NmsStorageException(e.getMessage(), e);
		}
		return v;
	}

	public void addThresholdObject(ThresholdObject t) throws NmsStorageException, UserTransactionException {
		deleteThresholdObject(t.getName());
		StringWriter w = new StringWriter();
		try {
			// Properties.store also writes a date comment line, which Properties.load skips when
			// the row is read back.
			t.getProperties().store(w, null);
		} catch (IOException e) {
			throw new NmsStorageException(e.getMessage(), e);
		}
		RelationalPollingObject.update(relapi, "insert into ThresholdObject (NAME, PROPS) values (?,?)", t.getName(), w.toString());
	}

	public void modifyThresholdObject(ThresholdObject t) throws NmsStorageException, UserTransactionException {
		// Modify replaces the row through add, because add deletes by name first.
		addThresholdObject(t);
	}

	public void deleteThresholdObject(String name) throws NmsStorageException, UserTransactionException {
		RelationalPollingObject.update(relapi, "delete from ThresholdObject where NAME = ?", name);
	}
}
