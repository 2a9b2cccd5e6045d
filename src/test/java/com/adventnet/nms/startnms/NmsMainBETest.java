/*
 * Starts one back end on a fresh database, with a process list holding only RecordingModule, and
 * checks it through the database, its BE port, the RMI registry, its output and its files. The
 * order annotations matter: the start checks run first, the severity lookup second, and the
 * shutdown last, because the shutdown ends the server the other tests use.
 */
package com.adventnet.nms.startnms;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.nms.ServerHome;
import com.adventnet.nms.admin.ShutDownAPI;
import com.adventnet.nms.severity.SeverityAPI;
import com.adventnet.nms.severity.SeverityInfo;

import java.net.Socket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Starts the back end through NmsMainBE on a fresh database and stops it through ShutDownAPI.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class NmsMainBETest {

	static final int BE_PORT = 12000;
	static final int RMI_PORT = 12099;
	static ServerHome home;
	static Process server;
	static Registry registry;

	@BeforeAll
	static void startServer() throws Exception {
		home = new ServerHome("webnms_start");
		home.setParameter("NMS_BE_PORT", "" + BE_PORT);
		home.setParameter("RMI_REGISTRY_PORT", "" + RMI_PORT);
		// RecordingModule appends to module.txt in the home; ARGS LOG_LEVEL 3 must reach its
		// callMain as arguments.
		java.nio.file.Files.write(home.dir.resolve("conf/OpManager/NmsProcessesBE.conf"),
				"PROCESS com.adventnet.nms.startnms.RecordingModule\nARGS LOG_LEVEL 3\n".getBytes());
		server = home.startBackEnd(RMI_PORT, () -> true);
		registry = LocateRegistry.getRegistry("127.0.0.1", RMI_PORT);
	}

	@AfterAll
	static void killServer() {
		if (server != null) {
			server.destroyForcibly();
		}
	}

	@Test
	@Order(1)
	void startsOnAFreshDatabase() throws Exception {
		try (Connection con = home.connect()) {
			// The failover table must hold one row marking this server as the active primary on
			// the home's web port.
			ResultSet rs = con.createStatement().executeQuery("select Status, ServerMode, PortNumber from FailOverDetails");
			assertTrue(rs.next(), "failover status row");
			assertEquals("ACTIVE", rs.getString(1));
			assertEquals("PRIMARY", rs.getString(2));
			assertEquals(home.webPort, rs.getInt(3));
			assertTrue(con.getMetaData().getTables(null, null, "befailover", null).next());
		}
		// Opening and closing a socket shows the BE port accepts connections.
		new Socket("127.0.0.1", BE_PORT).close();
		List<String> bound = Arrays.asList(registry.list());
		assertTrue(bound.containsAll(Arrays.asList("SeverityAPI", "GenericBEAPI", "ShutDownAPI")), bound.toString());
		String out = home.output();
		assertTrue(out.contains("Server started."), out);
		assertTrue(new String(java.nio.file.Files.readAllBytes(home.dir.resolve("logs/audit.log"))).contains("webclient.audit.failover.primaryStarted"));
		// Exactly one callMain line: the module was started once, with its ARGS split into two
		// arguments.
		assertEquals("callMain LOG_LEVEL 3\n", new String(java.nio.file.Files.readAllBytes(home.dir.resolve("module.txt"))));
	}

	@Test
	@Order(2)
	void readsSeveritiesThroughSeverityAPI() throws Exception {
		SeverityInfo info = ((SeverityAPI) registry.lookup("SeverityAPI")).getInstance();
		// Expected severity defaults: 2 is named Trouble, Service Down has the value 4, and 5
		// counts as clear.
		assertEquals("Trouble", info.getName(2));
		assertEquals(4, info.getValue("Service Down"));
		assertTrue(info.isClear(5));
	}

	@Test
	@Order(3)
	void stopsThroughShutDownAPI() throws Exception {
		((ShutDownAPI) registry.lookup("ShutDownAPI")).shutDownNMSServer(true);
		// After shutDownNMSServer(true) the process must exit within 30 s, the BE port must refuse
		// connections, and shutDown must be the last line of module.txt.
		assertTrue(server.waitFor(30, TimeUnit.SECONDS), "server did not exit");
		assertThrows(java.io.IOException.class, () -> new Socket("127.0.0.1", BE_PORT).close());
		assertTrue(new String(java.nio.file.Files.readAllBytes(home.dir.resolve("module.txt"))).endsWith("shutDown\n"));
	}
}
