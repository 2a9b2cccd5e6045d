/*
 * Runs CreateSchema twice on one database and checks that a row added between the runs survives
 * the second run. It also checks that a database whose name has capitals, dropped first through
 * the postgres database, gets the schema under that exact name.
 */
package jdbc;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.nms.ServerHome;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

public class CreateSchemaTest {

	@Test
	void createsTheSchemaAndLeavesAWarmDatabaseAlone() throws Exception {
		ServerHome home = new ServerHome("webnms_schema");
		Process p = home.start("jdbc.CreateSchema", "NMS_HOME", home.dir + "/");
		assertTrue(p.waitFor(120, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue(), home.output());
		try (Connection con = home.connect()) {
			con.createStatement().execute("insert into FailOverDetails values ('host1', 'http', 8080, 'ACTIVE', 'PRIMARY', -1)");
		}
		p = home.start("jdbc.CreateSchema", "NMS_HOME", home.dir + "/");
		assertTrue(p.waitFor(120, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue(), home.output());
		try (Connection con = home.connect()) {
			ResultSet rs = con.createStatement().executeQuery("select HostName from FailOverDetails");
			assertTrue(rs.next());
			assertEquals("host1", rs.getString(1));
		}
	}

	// a database name with capitals is created under that very name, so the schema goes into it
	@Test
	void createsADatabaseWhoseNameHasCapitals() throws Exception {
		ServerHome home = new ServerHome("webnms_Schema_Caps");
		// The drop goes through the postgres database, since the database being dropped cannot be
		// the connected one; the double quotes keep the capitals.
		try (Connection con = DriverManager.getConnection(home.url.replace("/webnms_Schema_Caps", "/postgres"), "webnms", "webnms")) {
			con.createStatement().execute("drop database if exists \"webnms_Schema_Caps\"");
		}
		Process p = home.start("jdbc.CreateSchema", "NMS_HOME", home.dir + "/");
		assertTrue(p.waitFor(120, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue(), home.output());
		try (Connection con = home.connect()) {
			// The catalog stores unquoted table names in lower case, hence failoverdetails.
			assertTrue(con.getMetaData().getTables(null, null, "failoverdetails", null).next());
		}
	}
}
