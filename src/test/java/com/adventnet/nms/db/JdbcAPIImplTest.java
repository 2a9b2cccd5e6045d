/*
 * Builds the database schema in a separate CreateSchema process and initialises RelationalUtil
 * with a PostgreSQL RelationalAPI on the home's database. It then asks the JdbcAPIImpl singleton
 * about columns, primary keys, numeric columns, the tables of a module and the table of a class.
 */
package com.adventnet.nms.db;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.nms.ServerHome;
import com.adventnet.nms.store.relational.RelationalAPI;
import com.adventnet.nms.store.relational.RelationalUtil;

import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class JdbcAPIImplTest {

	static JdbcAPI api;

	@BeforeAll
	static void schema() throws Exception {
		ServerHome home = new ServerHome("webnms_fe");
		Process p = home.start("jdbc.CreateSchema", "NMS_HOME", home.dir + "/");
		assertTrue(p.waitFor(120, TimeUnit.SECONDS));
		// The process output becomes the failure message, so a schema error shows up in the
		// report.
		assertEquals(0, p.exitValue(), home.output());
		// RelationalUtil is initialised before getAPI is called, and the API is kept for both
		// tests.
		RelationalUtil.init(new RelationalAPI(home.url, "webnms", "webnms", "org.postgresql.Driver", false));
		api = JdbcAPIImpl.getAPI();
	}

	/**
	 * Compares names ignoring case, because the database may report identifiers in another case
	 * than the one asked for. Each element is cast to String.
	 */
	private static boolean has(Vector v, String name) {
		for (Object o : v) {
			if (name.equalsIgnoreCase((String) o)) {
				return true;
			}
		}
		return false;
	}

	@Test
	void answersForTheEventTable() throws Exception {
		Vector cols = api.getColumnNamesOfTable("Event");
		assertTrue(has(cols, "ENTITY") && has(cols, "SEVERITY"), cols.toString());
		Vector pk = api.getPrimaryKeysOfTable("Event");
		assertEquals(1, pk.size());
		assertTrue(has(pk, "ID"));
		Vector num = api.getNumericColumnsOfTable("Event");
		assertTrue(has(num, "SEVERITY") && has(num, "TIME") && !has(num, "TEXT"), num.toString());
		assertTrue(api.isNumericField("Event", "SEVERITY"));
		assertFalse(api.isNumericField("Event", "ENTITY"));
		assertTrue(api.doesThisColumnExist("Event", "ENTITY"));
		assertFalse(api.doesThisColumnExist("Event", "NOSUCHCOLUMN"));
		assertEquals("[Event]", api.getTablesBelongingToModule("EventDB").toString());
	}

	@Test
	void unknownTablesAndSpecialModules() throws Exception {
		// An unknown table gives an empty vector rather than null or an exception, while an empty
		// module name gives null.
		assertTrue(api.getColumnNamesOfTable("NoSuchTable").isEmpty());
		assertFalse(api.doesThisColumnExist("NoSuchTable", "ID"));
		assertEquals("[DeviceAudit]", api.getTablesBelongingToModule("Audit").toString());
		assertEquals("DeviceAudit", api.getTableNameForClass("DeviceAudit"));
		assertNull(api.getTablesBelongingToModule(""));
		// a class stored in its super class's table is reported under that table
		assertEquals("ManagedObject", api.getTableNameForClass("com.adventnet.nms.mapdb.ManagedMapObject"));
	}
}
