package com.adventnet.nms.topodb;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.nms.ServerHome;
import com.adventnet.nms.eventdb.Event;
import com.adventnet.nms.eventdb.EventAPI;

import java.io.File;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The status poll of DBServer in a back end started by NmsMainBE (with EventMgr): testers ping, snmpping (Debian's
 * snmpd on a loopback port), usertest and max; a status change stores the status and adds an event to EventAPI.
 */
public class StatusPollTest {
	/**
	 * Nothing listens on NO_AGENT_PORT, so SNMP polls to it fail.
	 */
	static final int BE_PORT = 22001, RMI_PORT = 22002, TRAP_PORT = 22003, AGENT_PORT = 22061, NO_AGENT_PORT = 22062;
	static ServerHome home;
	static Process server, agent;
	static TopoAPI topo;
	static EventAPI events;

	@BeforeAll
	static void start() throws Exception {
		home = new ServerHome("webnms_discovery_sp");
		home.setParameter("NMS_BE_PORT", "" + BE_PORT);
		home.setParameter("RMI_REGISTRY_PORT", "" + RMI_PORT);
		home.setParameter("TRAP_PORT", "" + TRAP_PORT);
		home.setParameter("TRAP_ADDRESS", "127.0.0.1");
		// With zero retries each failed poll counts at once, which keeps the waits short.
		home.setParameter("STATUS_POLL_SNMP_RETRIES", "0");
		home.setParameter("STATUS_POLL_PING_RETRIES", "0");
		home.setParameter("STATUS_POLLING", "true");
		Files.write(home.dir.resolve("conf/OpManager/NmsProcessesBE.conf"),
				"PROCESS com.adventnet.nms.topodb.DBServer\nARGS LOCK_TIMEOUT 0\nPROCESS com.adventnet.nms.eventdb.EventMgr\n".getBytes());
		File conf = home.dir.resolve("snmpd.conf").toFile();
		Files.write(conf.toPath(), "rocommunity public 127.0.0.0/8\n".getBytes());
		agent = new ProcessBuilder("/usr/sbin/snmpd", "-f", "-Lo", "-C", "-c", conf.getPath(), "udp:127.0.0.2:" + AGENT_PORT)
				.redirectErrorStream(true).redirectOutput(home.dir.resolve("snmpd.txt").toFile()).start();
		Registry registry = LocateRegistry.getRegistry("127.0.0.1", RMI_PORT);
		// startBackEnd waits until TopoAPI reports itself initialized.
		server = home.startBackEnd(RMI_PORT, () -> ((TopoAPI) registry.lookup("TopoAPI")).isInitialized());
		topo = (TopoAPI) registry.lookup("TopoAPI");
		events = (EventAPI) registry.lookup("EventAPI");
	}

	@AfterAll
	static void stop() throws Exception {
		for (Process p : new Process[] {server, agent}) {
			if (p != null) {
				// destroy first, up to 20 s to exit, then destroyForcibly for anything still
				// running.
				p.destroy();
				p.waitFor(20, TimeUnit.SECONDS);
				p.destroyForcibly();
			}
		}
	}

	static Node node(String name, String ip, String tester, int port, int status) {
		Node node = new Node(name, ip, "255.255.255.0", null);
		node.setTester(tester);
		node.setSnmpport(port);
		node.setStatus(status);
		// A one-hour interval keeps scheduled polls out of a test's time span, so status changes
		// come from the poll on add or from doStatusPoll.
		node.setPollInterval(3600);
		return node;
	}

	static Vector<Event> eventsOf(String source) throws Exception {
		Properties p = new Properties();
		p.put("source", source);
		return events.getObjects("Event", p);
	}

	/** Waits until the object's status is not the given one. */
	static ManagedObject awaitChange(String name, int from) throws Exception {
		long end = System.currentTimeMillis() + 40000;
		ManagedObject mo;
		// Returns the last object read even on timeout, so callers assert on the status
		// themselves.
		while ((mo = topo.getByName(name)).getStatus() == from && System.currentTimeMillis() < end) {
			Thread.sleep(300);
		}
		return mo;
	}

	@Test
	void addedNodesArePolledAndAStatusChangeIsAnEvent() throws Exception {
		int clear = 5;
		assertNotNull(topo.addNode(node("lo-ping", "127.0.0.1", "ping", 161, 1), true, true));
		assertNotNull(topo.addNode(node("lo-agent", "127.0.0.2", "snmpping", AGENT_PORT, 1), true, true));
		// lo-noagent starts at clear and must fall from it, as nothing answers on NO_AGENT_PORT.
		assertNotNull(topo.addNode(node("lo-noagent", "127.0.0.3", "snmpping", NO_AGENT_PORT, clear), true, true));

		assertEquals(clear, awaitChange("lo-ping", 1).getStatus(), "127.0.0.1 answers the ping");
		assertEquals(clear, awaitChange("lo-agent", 1).getStatus(), "snmpd answers:\n" + new String(Files.readAllBytes(home.dir.resolve("snmpd.txt"))));
		ManagedObject down = awaitChange("lo-noagent", clear);
		assertNotEquals(clear, down.getStatus(), "no agent on the port");

		Vector<Event> v = eventsOf("lo-noagent");
		long end = System.currentTimeMillis() + 20000;
		// The event can be stored after the status changes, so the query is retried for up to 20
		// s.
		while (v.isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(300);
			v = eventsOf("lo-noagent");
		}
		// One status change gives one event, whose severity is the new status and whose entity is
		// the name followed by _status.
		assertEquals(1, v.size(), home.output());
		Event e = v.get(0);
		assertEquals(down.getStatus(), e.getSeverity());
		assertEquals("lo-noagent_status", e.getEntity());
		assertEquals("lo-noagent", e.getNode());
		assertEquals("127.0.0.0", e.getNetwork());
		assertTrue(e.getText().contains("lo-noagent"), e.getText());
		// lo-ping moving from 1 to 5 also produced exactly one event.
		assertEquals(1, eventsOf("lo-ping").size(), "Critical to Clear is an event too");
	}

	@Test
	void theStatusChangesOnlyAfterFailureThresholdFailedPolls() throws Exception {
		Node node = node("lo-flaky", "127.0.0.4", "snmpping", NO_AGENT_PORT, 5);
		// Threshold 2: the first failed poll only raises the failure count to 1, and the second
		// changes the status and resets the count to 0.
		node.setFailureThreshold(2);
		assertNotNull(topo.addNode(node, false, true), "added without a poll");
		topo.doStatusPoll("lo-flaky");
		ManagedObject mo = topo.getByName("lo-flaky");
		assertEquals(5, mo.getStatus(), "one failure is below the threshold");
		assertEquals(1, mo.getFailureCount());
		assertTrue(eventsOf("lo-flaky").isEmpty());
		topo.doStatusPoll("lo-flaky");
		mo = topo.getByName("lo-flaky");
		assertNotEquals(5, mo.getStatus());
		assertEquals(0, mo.getFailureCount());
	}

	static ManagedObject object(String name, String tester) {
		ManagedObject mo = new ManagedObject();
		mo.setName(name);
		mo.setTester(tester);
		mo.setPollInterval(3600);
		return mo;
	}

	@Test
	void userTestsAndTheMaxOfAContainer() throws Exception {
		ManagedObject user = object("svc-user", "usertest");
		user.setUClass(AttentionTester.class.getName());
		ManagedObject notATester = object("svc-wrong", "usertest");
		// String is not a UserTester, so the status is expected to stay at 5.
		notATester.setUClass(String.class.getName());
		ManagedObject unmanaged = object("svc-unmanaged", "usertest");
		unmanaged.setUClass(AttentionTester.class.getName());
		unmanaged.setManaged(false);
		for (ManagedObject mo : new ManagedObject[] {user, notATester, unmanaged}) {
			assertNotNull(topo.addObject(mo, false));
			topo.doStatusPoll(mo.getName());
		}
		assertEquals(3, topo.getByName("svc-user").getStatus());
		assertEquals(5, topo.getByName("svc-wrong").getStatus(), "a class that is no UserTester leaves the status");
		assertEquals(5, topo.getByName("svc-unmanaged").getStatus(), "an unmanaged object is not polled");

		ManagedObject rack = object("rack1", "max");
		rack.setIsContainer(true);
		assertNotNull(topo.addObject(rack, false));
		// Children at 4, 2 and 5; the rack must end at 2, so a lower number ranks as worse here.
		int[] states = {4, 2, 5};
		for (int i = 0; i < states.length; i++) {
			ManagedObject child = object("rack1-slot" + i, null);
			// The parent key is the rack's name, which ties the child to the container.
			child.setParentKey("rack1");
			child.setStatus(states[i]);
			assertNotNull(topo.addObject(child, false));
		}
		topo.doStatusPoll("rack1");
		assertEquals(2, topo.getByName("rack1").getStatus(), "the worst status of its children");
	}
}
