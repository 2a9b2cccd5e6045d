/*
 * Runs whole back ends as separate JVMs to test fail-over between them. Each test builds one
 * ServerHome per back end on a shared database name. A port base gives each back end its ports:
 * base+1 for the back end, +2 for the RMI registry, +3 for the web server. All homes are built
 * before any server starts, because constructing a ServerHome drops its database. Progress is
 * checked by polling the RMI registry, the BEFailOver table and the sockets. The helper waitFor
 * fails a test with the server's own output, and every started process is killed after each test.
 */
package com.adventnet.nms.admin;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.nms.ServerHome;

import java.net.Socket;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Two back ends with FAILOVER on one database: the first is primary and heart-beats, the second registers with
 * it through its web server, copies its files and waits; when the primary is stopped the standby takes over.
 */
public class FailOverTest {

	/**
	 * The standby's backup excludes serverparameters.conf, so the standby keeps its own ports
	 * after copying the primary's files. The assertion that the copied file still contains 24011
	 * depends on this.
	 */
	static final String FAILOVER_XML = "<FAILOVER><PRIMARY HEART_BEAT_INTERVAL=\"1\"/><STANDBY FAIL_OVER_INTERVAL=\"2\" RETRY_COUNT=\"2\">"
			+ "<BACKUP ENABLED=\"true\"><EXCLUDE><FILE name=\"conf/OpManager/serverparameters.conf\"/></EXCLUDE></BACKUP></STANDBY></FAILOVER>";
	/**
	 * Every process started through start(), so kill() can end the ones still running after a
	 * test, whether it passed or failed.
	 */
	final List<Process> servers = new ArrayList<Process>();

	@AfterEach
	void kill() {
		for (Process p : servers) {
			p.destroyForcibly();
		}
	}

	/**
	 * With base 24000, the back-end port is 24001, RMI 24002 and web 24003. The process list is
	 * replaced by two modules. The tests take the absence of module.txt as the modules not having
	 * run.
	 */
	static ServerHome home(String db, int base) throws Exception {
		ServerHome home = new ServerHome(db);
		home.setParameter("FAILOVER", "true");
		home.setParameter("NMS_BE_PORT", "" + (base + 1));
		home.setParameter("RMI_REGISTRY_PORT", "" + (base + 2));
		home.setParameter("WEBSERVER_PORT", "" + (base + 3));
		Files.write(home.dir.resolve("conf/OpManager/FailOver.xml"), FAILOVER_XML.getBytes());
		Files.write(home.dir.resolve("conf/OpManager/NmsProcessesBE.conf"),
				"PROCESS com.adventnet.nms.util.RunJSPModule\nPROCESS com.adventnet.nms.startnms.RecordingModule\n".getBytes());
		Files.createDirectories(home.dir.resolve("MLModels"));
		return home;
	}

	Process start(ServerHome home) throws Exception {
		Process p = home.start("com.adventnet.nms.startnms.NmsMainBE");
		servers.add(p);
		return p;
	}

	/**
	 * Checks the condition every 500 ms until the deadline. An exception from the condition counts
	 * as "not yet", so a refused socket or a missing table just waits. On timeout the test fails
	 * with the home's out.txt.
	 */
	static void waitFor(String what, long millis, ServerHome home, Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			try {
				if (cond.call()) {
					return;
				}
			} catch (Exception notYet) {
			}
			Thread.sleep(500);
		}
		fail(what + ":\n" + home.output());
	}

	/**
	 * A back end counts as fully up once ShutDownAPI is bound in its registry.
	 */
	static boolean bound(int rmiPort) throws Exception {
		return Arrays.asList(LocateRegistry.getRegistry("127.0.0.1", rmiPort).list()).contains("ShutDownAPI");
	}

	/**
	 * One line per BEFailOver row, as "port role webport lastcount", for example "24001 PRIMARY
	 * 24003 5". Rows are ordered by back-end port, so startsWith checks the row with the lowest
	 * port.
	 */
	static String rows(ServerHome home) throws Exception {
		StringBuilder sb = new StringBuilder();
		try (Connection con = home.connect();
				ResultSet rs = con.createStatement().executeQuery("select NMSBEPORT, SERVERROLE, WEBSERVERPORT, LASTCOUNT from BEFailOver order by NMSBEPORT")) {
			while (rs.next()) {
				sb.append(rs.getInt(1)).append(' ').append(rs.getString(2)).append(' ').append(rs.getInt(3)).append(' ').append(rs.getLong(4)).append('\n');
			}
		}
		return sb.toString();
	}

	static long count(ServerHome home, int bePort, String role) throws Exception {
		try (Connection con = home.connect();
				ResultSet rs = con.createStatement().executeQuery("select LASTCOUNT from BEFailOver where NMSBEPORT = " + bePort + " and SERVERROLE = '" + role + "'")) {
			// A missing row gives Long.MIN_VALUE, so a later "greater than" check against it
			// cannot pass by accident.
			return rs.next() ? rs.getLong(1) : Long.MIN_VALUE;
		}
	}

	@Test
	void standbyTakesOverWhenThePrimaryStops() throws Exception {
		// Both homes share one database, so the standby finds the primary's row. Both are built
		// before p1 starts, so the second drop happens before any data exists.
		ServerHome primary = home("webnms_failover", 24000);
		ServerHome standby = home("webnms_failover", 24010);
		// Points the standby at the primary's web port, 24003, through which it registers.
		Files.write(standby.dir.resolve("conf/OpManager/primaryserver.properties"), "primaryHost=127.0.0.1\nprimaryPort=24003\nprotocol=false\n".getBytes());
		// These files exist only on the primary; seeing them in the standby's home proves the
		// standby copied them.
		Files.write(primary.dir.resolve("conf/OpManager/fromprimary.txt"), "primary conf".getBytes());
		Files.createDirectories(primary.dir.resolve("MLModels/output"));
		Files.write(primary.dir.resolve("MLModels/output/cpu.sz"), "model".getBytes());

		Process p1 = start(primary);
		waitFor("the primary did not start", 120000, primary, () -> bound(24002) && rows(primary).contains("24001 PRIMARY 24003"));
		waitFor("the primary's web server did not start", 60000, primary, () -> { new Socket("127.0.0.1", 24003).close(); return true; });

		Process p2 = start(standby);
		waitFor("the standby did not register", 120000, standby, () -> rows(standby).contains("24011 STANDBY 24013"));
		try (Connection con = standby.connect();
				ResultSet rs = con.createStatement().executeQuery("select Status from FailOverDetails where ServerMode = 'STANDBY'")) {
			assertTrue(rs.next() && rs.getString(1).equals("STANDBY"));
		}
		// the primary heart-beats while the standby waits with its modules stopped
		long c1 = count(primary, 24001, "PRIMARY");
		// Over 8 seconds the primary's LASTCOUNT must grow, which shows it heart-beats.
		Thread.sleep(8000);
		assertTrue(count(primary, 24001, "PRIMARY") > c1, rows(primary));
		assertTrue(p2.isAlive());
		assertFalse(Files.exists(standby.dir.resolve("module.txt")), standby.output());
		// The standby's back-end port 24011 refuses connections while it waits.
		assertThrows(java.io.IOException.class, () -> new Socket("127.0.0.1", 24011).close());
		assertEquals("primary conf", new String(Files.readAllBytes(standby.dir.resolve("conf/OpManager/fromprimary.txt"))));
		assertEquals("model", new String(Files.readAllBytes(standby.dir.resolve("MLModels/output/cpu.sz"))));
		assertTrue(new String(Files.readAllBytes(standby.dir.resolve("conf/OpManager/serverparameters.conf"))).contains("24011"));

		((ShutDownAPI) LocateRegistry.getRegistry("127.0.0.1", 24002).lookup("ShutDownAPI")).shutDownNMSServer(true);
		assertTrue(p1.waitFor(30, TimeUnit.SECONDS), "primary did not exit");
		waitFor("the standby did not take over", 120000, standby, () -> bound(24012));
		String rows = rows(standby);
		// A primary that shut down cleanly is left as SHUTDOWN with LASTCOUNT -1. Port 24001 sorts
		// before 24011, so its row comes first.
		assertTrue(rows.startsWith("24001 SHUTDOWN 24003 -1\n"), rows);
		assertTrue(rows.contains("24011 PRIMARY 24013 "), rows);
		long c2 = count(standby, 24011, "PRIMARY");
		Thread.sleep(4000);
		// After taking over, the standby's own LASTCOUNT must now grow.
		assertTrue(count(standby, 24011, "PRIMARY") > c2, rows(standby));
		// The back-end port that refused connections earlier must now accept them.
		new Socket("127.0.0.1", 24011).close();
		assertTrue(new String(Files.readAllBytes(standby.dir.resolve("module.txt"))).startsWith("callMain"));
		assertTrue(new String(Files.readAllBytes(standby.dir.resolve("logs/audit.log"))).contains("webclient.audit.failover.standbyTakeover"));

		// the old primary, started again, finds the new primary alive and waits as its standby
		start(primary);
		// The old primary comes up as standby and does not open its back-end port, as checked
		// below.
		waitFor("the old primary did not wait as standby", 120000, primary, () -> rows(primary).contains("24001 STANDBY 24003"));
		assertTrue(rows(primary).contains("24011 PRIMARY 24013 "), rows(primary));
		assertThrows(java.io.IOException.class, () -> new Socket("127.0.0.1", 24001).close());
	}

	@Test
	void killedPrimaryIsMarkedFailedAndASecondStandbyIsRefused() throws Exception {
		ServerHome primary = home("webnms_failover_kill", 24030);
		ServerHome standby = home("webnms_failover_kill", 24040);
		ServerHome second = home("webnms_failover_kill", 24050);
		Process p1 = start(primary);
		waitFor("the primary did not start", 120000, primary, () -> bound(24032));
		waitFor("the primary's web server did not start", 60000, primary, () -> { new Socket("127.0.0.1", 24033).close(); return true; });
		start(standby);
		waitFor("the standby did not register", 120000, standby, () -> rows(standby).contains("24041 STANDBY 24043"));
		Process p3 = start(second);
		// A third back end on the same database must exit within two minutes, with code 1 and the
		// refusal message.
		assertTrue(p3.waitFor(120, TimeUnit.SECONDS), "a second standby was not refused");
		assertEquals(1, p3.exitValue(), second.output());
		assertTrue(second.output().contains("Already a Standby Server is registered"), second.output());

		// Killed without a shutdown call, the primary's row ends as FAILED rather than SHUTDOWN.
		p1.destroyForcibly().waitFor();
		waitFor("the standby did not take over", 120000, standby, () -> bound(24042));
		String rows = rows(standby);
		assertTrue(rows.startsWith("24031 FAILED 24033 "), rows);
		assertTrue(rows.contains("24041 PRIMARY 24043 "), rows);
	}

	@Test
	void staleRowOfAKilledPrimaryIsTakenByTheNextBackEnd() throws Exception {
		ServerHome first = home("webnms_failover_stale", 24060);
		ServerHome next = home("webnms_failover_stale", 24070);
		Process p1 = start(first);
		waitFor("the first back end did not start", 120000, first, () -> bound(24062) && rows(first).contains("24061 PRIMARY 24063"));
		p1.destroyForcibly().waitFor();
		start(next);
		waitFor("the next back end did not start as primary", 120000, next, () -> bound(24072));
		// Exactly one row remains: the killed primary's stale row now belongs to port 24071, with
		// LASTCOUNT 1.
		assertEquals("24071 PRIMARY 24073 1\n", rows(next));
		assertTrue(next.output().contains("Starting up as Primary Server"), next.output());
	}
}
