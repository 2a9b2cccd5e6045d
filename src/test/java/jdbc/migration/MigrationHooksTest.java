/*
 * Builds a home whose database holds the schema and extra rows and tables, points
 * tmp/database_params.conf at a second, empty database, and runs DBMigration in a child JVM with
 * two handler classes passed by name. The first test checks what reaches the new database and that
 * conf/database_params.conf is switched to it. The second checks that DBMAP keys differing only by
 * case stop the migration and leave the configuration on the old database.
 */
package jdbc.migration;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.nms.ServerHome;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

public class MigrationHooksTest {

	// a home whose database (with the schema and some rows) is to move to the database dest (tmp/database_params.conf)
	static ServerHome home(String db, String dest) throws Exception {
		ServerHome home = new ServerHome(db);
		Process p = home.start("jdbc.CreateSchema", "NMS_HOME", home.dir + "/");
		assertTrue(p.waitFor(120, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue(), home.output());
		Path params = home.dir.resolve("conf/database_params.conf");
		Files.createDirectories(home.dir.resolve("tmp"));
		// The copy differs only in the database name, so /webnms_backup_mig becomes
		// /webnms_backup_mig2.
		Files.writeString(home.dir.resolve("tmp/database_params.conf"), Files.readString(params).replace("/" + db, "/" + dest));
		try (Connection con = DriverManager.getConnection(home.url.replace("/" + db, "/postgres"), "webnms", "webnms"); Statement st = con.createStatement()) {
			st.execute("drop database if exists " + dest);
			// dest is dropped and created again, so each run starts with an empty target.
			st.execute("create database " + dest);
		}
		try (Connection con = home.connect(); Statement st = con.createStatement()) {
			st.execute("insert into UserPasswordTable values (7, 'alice', 'pw', 'dom')");
			// The STATSDATA table and the Event_ table must be carried over, and Scratch must be
			// left behind.
			st.execute("create table STATSDATA1_1_2026 (POLLID bigint, TTIME bigint, VAL bigint)");
			st.execute("insert into STATSDATA1_1_2026 values (1, 2, 3)");
			st.execute("create table Event_1 (ID bigint)");
			st.execute("insert into Event_1 values (5)");
			st.execute("create table Scratch (ID bigint)");
		}
		return home;
	}

	static Process migrate(ServerHome home) throws Exception {
		Process p = home.start("com.adventnet.db.migration.DBMigration", OPMDatabaseSchemaMigrationHandler.class.getName(), NonMickeyDynamicTableSkipHandler.class.getName());
		assertTrue(p.waitFor(120, TimeUnit.SECONDS));
		return p;
	}

	@Test
	void migrationMovesSchemaAndDynamicTablesAndSwitchesTheDatabase() throws Exception {
		ServerHome home = home("webnms_backup_mig", "webnms_backup_mig2");
		String schema = Files.readString(home.dir.resolve("conf/OpManager/DatabaseSchema.conf"));
		Process p = migrate(home);
		assertEquals(0, p.exitValue(), home.output());
		try (Connection con = DriverManager.getConnection(home.url.replace("webnms_backup_mig", "webnms_backup_mig2"), "webnms", "webnms"); Statement st = con.createStatement()) {
			ResultSet rs = st.executeQuery("select USERNAME from UserPasswordTable");
			assertTrue(rs.next());
			assertEquals("alice", rs.getString(1));
			rs = st.executeQuery("select VAL from STATSDATA1_1_2026");
			assertTrue(rs.next());
			assertEquals(3, rs.getLong(1));
			assertTrue(st.executeQuery("select * from Event_1").next());
			// Unquoted names are stored in lower case, so scratch is the name to look up.
			assertFalse(con.getMetaData().getTables(null, null, "scratch", null).next(), "only statsdata, stringdata and event_ tables go along");
			assertTrue(con.getMetaData().getPrimaryKeys(null, null, "managedobject").next(), "the schema's tables keep their keys");
		}
		assertTrue(Files.readString(home.dir.resolve("conf/database_params.conf")).contains("/webnms_backup_mig2"));
		assertFalse(Files.exists(home.dir.resolve("conf/OpManager/postgres")));
		// The schema file must read exactly as it did before the migration.
		assertEquals(schema, Files.readString(home.dir.resolve("conf/OpManager/DatabaseSchema.conf")), "conf/OpManager/POSTGRESQL/ holds the schema as it is");
	}

	@Test
	void duplicateKeysInDBMapStopTheMigration() throws Exception {
		ServerHome home = home("webnms_backup_dup", "webnms_backup_dup2");
		try (Connection con = home.connect(); Statement st = con.createStatement()) {
			// 'Key1' and 'KEY1' differ only by case.
			st.execute("insert into DBMAP values ('Key1'), ('KEY1')");
		}
		Process p = migrate(home);
		assertNotEquals(0, p.exitValue(), home.output());
		assertTrue(home.output().contains("duplicate rows in DBMap"), home.output());
		// The trailing newline shows the URL still ends in webnms_backup_dup and was not switched
		// to webnms_backup_dup2.
		assertTrue(Files.readString(home.dir.resolve("conf/database_params.conf")).contains("/webnms_backup_dup\n"));
	}
}
