/*
 * Runs DropSchema twice against one home. While a back end is running it must exit 1 with "Server
 * is running" and keep the failover tables. After that process is killed, it must exit 0 and leave
 * no table in the public schema, including a dynamic table listed in MetaTable after a listed one
 * that does not exist.
 */
package jdbc;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.nms.ServerHome;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

public class DropSchemaTest {

	static final int BE_PORT = 13010;

	/** Runs DropSchema as its scripts do: from <home>/bin, the default root "..". */
	static Process dropSchema(ServerHome home, String mode) throws Exception {
		// Output goes to bin/drop.txt, which the test reads after waitFor.
		File bin = home.dir.resolve("bin").toFile();
		bin.mkdirs();
		return new ProcessBuilder(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"jdbc.DropSchema", "MODE", mode)).directory(bin).redirectErrorStream(true).redirectOutput(new File(bin, "drop.txt")).start();
	}

	static boolean hasTable(Connection con, String table) throws Exception {
		// Looks the name up as a metadata table pattern, so callers give it in the lower case the
		// database stores.
		return con.getMetaData().getTables(null, null, table, null).next();
	}

	@Test
	void refusesWhileTheBackEndRunsAndDropsAllOnceItIsStopped() throws Exception {
		ServerHome home = new ServerHome("webnms_socket_drop");
		home.setParameter("NMS_BE_PORT", "" + BE_PORT);
		home.setParameter("RMI_REGISTRY_PORT", "13098");
		home.setParameter("TRAP_PORT", "13162");
		Process server = home.startBackEnd(13098, () -> true);
		try {
			Process drop = dropSchema(home, "ALL");
			assertTrue(drop.waitFor(120, TimeUnit.SECONDS));
			String out = new String(Files.readAllBytes(home.dir.resolve("bin/drop.txt")));
			assertEquals(1, drop.exitValue(), out);
			assertTrue(out.contains("Server is running"), out);
			try (Connection con = home.connect()) {
				assertTrue(hasTable(con, "failoverdetails") && hasTable(con, "befailover"));
			}
		} finally {
			// The wait lets the process end before the second run, so DropSchema no longer finds
			// the server running.
			server.destroyForcibly().waitFor(30, TimeUnit.SECONDS);
		}
		try (Connection con = home.connect()) {
			// the first dynamic table is missing already: the second is dropped all the same
			con.createStatement().execute("insert into MetaTable values ('GONE', 'STATS', '1'), ('KEPT', 'STATS', '1')");
			// STATSKEPT is the table for the MetaTable row ('KEPT', 'STATS'). The table for 'GONE'
			// is never created.
			con.createStatement().execute("create table STATSKEPT (ID integer)");
		}
		Process drop = dropSchema(home, "ALL");
		assertTrue(drop.waitFor(120, TimeUnit.SECONDS));
		String out = new String(Files.readAllBytes(home.dir.resolve("bin/drop.txt")));
		assertEquals(0, drop.exitValue(), out);
		assertTrue(out.contains("drop table  BEFailOver accomplished"), out);
		try (Connection con = home.connect()) {
			// Lists every table in the public schema. On failure the message shows the first table
			// left.
			ResultSet rs = con.getMetaData().getTables(null, "public", "%", new String[] {"TABLE"});
			assertNull(rs.next() ? rs.getString("TABLE_NAME") : null, "a table is left");
		}
	}
}
