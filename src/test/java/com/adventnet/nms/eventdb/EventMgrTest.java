/*
 * Starts a back end whose process list holds only EventMgr, with trap and event parser and filter
 * files written into its home. Through the EventAPI stub it checks how events added over RMI, and
 * SNMP traps sent to a loopback UDP port, are stored, rewritten, filtered, observed and purged.
 * The tests run in the order of their Order values and share the server, the stub and the stored
 * events. Later tests rely on what earlier ones added; the eighth shuts the server down and the
 * ninth restarts it on the same database. Results are read both through the API and straight from
 * the database.
 */
package com.adventnet.nms.eventdb;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.nms.ServerHome;

import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.PDUv1;
import org.snmp4j.ScopedPDU;
import org.snmp4j.UserTarget;
import org.snmp4j.mp.MPv3;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * The event module (EventMgr) in a back end started by NmsMainBE: events through EventAPI, traps on a loopback port,
 * parsers, filters and purging.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class EventMgrTest {
	/**
	 * Ports used by this class alone: the back end, the RMI registry where stubs are looked up,
	 * and the UDP port where traps are sent.
	 */
	static final int BE_PORT = 18000, RMI_PORT = 18099, TRAP_PORT = 18062;
	static ServerHome home;
	static Process server;
	static EventAPI api;

	@BeforeAll
	static void startServer() throws Exception {
		home = new ServerHome("webnms_events");
		home.setParameter("NMS_BE_PORT", "" + BE_PORT);
		home.setParameter("RMI_REGISTRY_PORT", "" + RMI_PORT);
		home.setParameter("TRAP_PORT", "" + TRAP_PORT);
		home.setParameter("TRAP_ADDRESS", "127.0.0.1");
		String conf = "conf/OpManager/";
		// Replaces the process list so that only the event module is started.
		Files.write(home.dir.resolve(conf + "NmsProcessesBE.conf"), "PROCESS com.adventnet.nms.eventdb.EventMgr\n".getBytes());
		// Two parsers are keyed by a v2c trap OID and one by the v1 enterprise, generic and
		// specific numbers. In the texts, $1 is filled from the trap's own variable binding, and
		// $Source and $Agent from the sender's address, as the trap tests below expect.
		Files.write(home.dir.resolve(conf + "trap.parsers"), ("<TrapParsers>"
				+ "<TrapParser name=\"linkDown\" trapOID=\".1.3.6.1.6.3.1.1.5.3\" severity=\"2\" category=\"Interface\" text=\"Interface $1 down on $Source\"/>"
				+ "<TrapParser name=\"coldStart\" trapOID=\".1.3.6.1.6.3.1.1.5.1\" severity=\"4\" text=\"cold start\"/>"
				+ "<TrapParser name=\"ucd42\" enterprise=\".1.3.6.1.4.1.2021\" generic=\"6\" specific=\"42\" severity=\"3\" text=\"ucd $1 from $Agent\"/>"
				+ "</TrapParsers>").getBytes());
		// Drops cold start traps, so no event is made from them.
		Files.write(home.dir.resolve(conf + "trap.filters"), "<TrapFilters><TrapFilter name=\"noColdStart\" trapOID=\".1.3.6.1.6.3.1.1.5.1\"/></TrapFilters>".getBytes());
		// Rewrites events whose source matches lab-*: the category becomes Lab and the text gets a
		// prefix in front of the original $text.
		Files.write(home.dir.resolve(conf + "event.parsers"), ("<EventParsers><EventParser name=\"lab\"><Match source=\"lab-*\"/>"
				+ "<Set category=\"Lab\" text=\"[lab] $text\"/></EventParser></EventParsers>").getBytes());
		// Events whose text contains debug are suppressed.
		Files.write(home.dir.resolve(conf + "event.filters"), ("<EventFilters><EventFilter name=\"noDebug\" action=\"suppress\">"
				+ "<Match text=\"*debug*\"/></EventFilter></EventFilters>").getBytes());
		server = home.startBackEnd(RMI_PORT, () -> true);
		api = (EventAPI) LocateRegistry.getRegistry("127.0.0.1", RMI_PORT).lookup("EventAPI");
	}

	@AfterAll
	static void killServer() {
		if (server != null) {
			server.destroyForcibly();
		}
	}

	/**
	 * Every event built here has severity 2, category Router and an entity made from the source
	 * with _test appended.
	 */
	static Event event(String source, String text, long time) {
		Event e = new Event();
		e.setSource(source);
		e.setEntity(source + "_test");
		e.setText(text);
		e.setSeverity(2);
		e.setCategory("Router");
		e.setTime(time);
		return e;
	}

	/**
	 * Pairs the arguments up as key and value, so match("source", "router1") gives
	 * {source=router1}. An odd number of arguments throws ArrayIndexOutOfBoundsException on the
	 * last key.
	 */
	static Properties match(String... kv) {
		Properties p = new Properties();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		return p;
	}

	/** Waits for the events matching the properties. */
	static Vector await(Properties p) throws Exception {
		// Polls every 300 ms for up to 20 seconds. If nothing turns up, the empty vector is
		// returned and the caller's size assertion fails.
		long end = System.currentTimeMillis() + 20000;
		Vector v;
		while ((v = api.getObjects("Event", (Properties) p.clone())).isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(300);
		}
		return v;
	}

	@Test
	@Order(1)
	void addsEventsThroughEventAPIAndDropsThoseOlderThanTheCleanInterval() throws Exception {
		long now = System.currentTimeMillis();
		Vector v = new Vector();
		// 30 × 24 × 3600 × 1000 = 2,592,000,000 ms, which is 30 days back. That is well past the
		// 7-day clean interval, so this event is expected to be dropped while the current one is
		// kept.
		v.add(event("old-router", "stale", now - 30L * 24 * 3600 * 1000));
		v.add(event("router1", "link flap", now));
		api.addEvents(v);
		Vector found = await(match("source", "router1"));
		assertEquals(1, found.size());
		Event e = (Event) found.get(0);
		assertEquals("link flap", e.getText());
		assertEquals(2, e.getSeverity());
		assertEquals("Router", e.getCategory());
		// The event is read back by its id as a string, and a wildcard source match returns only
		// that id.
		assertEquals(e.getText(), api.getEvent(String.valueOf(e.getId())).getText());
		assertEquals(Arrays.asList(String.valueOf(e.getId())), api.getObjectNamesWithProps(match("source", "router*")));
		try (Connection con = home.connect()) {
			ResultSet rs = con.createStatement().executeQuery("select source from Event order by id");
			assertTrue(rs.next());
			assertEquals("router1", rs.getString(1), "the event older than CLEAN_EVENT_INTERVAL (7 days) is deleted");
			assertFalse(rs.next());
			// Ordering by name puts eventHourlyValues before lastUpdatedTime. The first must be 0
			// and the second must start with two digits, two digits and four digits, separated by
			// dashes and followed by a space.
			rs = con.createStatement().executeQuery("select value from CurrentFaultRate where name in ('eventHourlyValues', 'lastUpdatedTime') order by name");
			assertTrue(rs.next() && rs.getString(1).equals("0") && rs.next() && rs.getString(1).matches("\\d\\d-\\d\\d-\\d{4} .*"), "fault-rate rows set up");
		}
	}

	/**
	 * Sends a v2c trap with community public to the loopback trap port. As SNMPv2 requires, the
	 * first two bindings are sysUpTime and snmpTrapOID; the third carries the interface index that
	 * the linkDown parser shows as $1.
	 */
	static void sendV2cTrap(String trapOid, int ifIndex) throws Exception {
		try (Snmp snmp = new Snmp(new DefaultUdpTransportMapping())) {
			CommunityTarget<UdpAddress> target = new CommunityTarget<UdpAddress>(new UdpAddress("127.0.0.1/" + TRAP_PORT), new OctetString("public"));
			target.setVersion(SnmpConstants.version2c);
			PDU pdu = new PDU();
			pdu.setType(PDU.TRAP);
			pdu.add(new VariableBinding(SnmpConstants.sysUpTime, new TimeTicks(4200)));
			pdu.add(new VariableBinding(SnmpConstants.snmpTrapOID, new OID(trapOid)));
			pdu.add(new VariableBinding(new OID("1.3.6.1.2.1.2.2.1.1." + ifIndex), new Integer32(ifIndex)));
			snmp.send(pdu, target);
		}
	}

	@Test
	@Order(2)
	void v2cTrapOnTheTrapPortBecomesAnEvent() throws Exception {
		sendV2cTrap("1.3.6.1.6.3.1.1.5.3", 7);
		Vector found = await(match("ALARMCODE", "Trap-linkDown"));
		assertEquals(1, found.size(), home.output());
		Event e = (Event) found.get(0);
		assertEquals("Interface 7 down on 127.0.0.1", e.getText());
		assertEquals("127.0.0.1", e.getSource());
		assertEquals("Interface", e.getCategory());
		assertEquals("Trap", e.getUserProperty("EVENTTYPE"));
	}

	@Test
	@Order(3)
	void v1AndV3TrapsAreReadAndParsed() throws Exception {
		// One session sends both a v1 and a v3 trap. Their order of arrival does not matter, since
		// each is awaited by its own match.
		try (Snmp snmp = new Snmp(new DefaultUdpTransportMapping())) {
			CommunityTarget<UdpAddress> v1 = new CommunityTarget<UdpAddress>(new UdpAddress("127.0.0.1/" + TRAP_PORT), new OctetString("public"));
			v1.setVersion(SnmpConstants.version1);
			PDUv1 trap = new PDUv1();
			trap.setType(PDU.V1TRAP);
			trap.setEnterprise(new OID("1.3.6.1.4.1.2021"));
			trap.setGenericTrap(6);
			trap.setSpecificTrap(42);
			trap.setAgentAddress(new IpAddress("127.0.0.1"));
			trap.add(new VariableBinding(new OID("1.3.6.1.4.1.2021.1"), new OctetString("load")));
			snmp.send(trap, v1);

			// Before a v3 send, a USM with a local engine id and the user opm is registered with
			// SecurityModels and added to the dispatcher through MPv3. The user has no
			// authentication or privacy protocols, which fits NOAUTH_NOPRIV below.
			USM usm = new USM(SecurityProtocols.getInstance(), new OctetString(MPv3.createLocalEngineID()), 0);
			usm.addUser(new UsmUser(new OctetString("opm"), null, null, null, null));
			org.snmp4j.security.SecurityModels.getInstance().addSecurityModel(usm);
			snmp.getMessageDispatcher().addMessageProcessingModel(new MPv3(usm));
			UserTarget<UdpAddress> v3 = new UserTarget<UdpAddress>();
			v3.setAddress(new UdpAddress("127.0.0.1/" + TRAP_PORT));
			v3.setVersion(SnmpConstants.version3);
			v3.setSecurityLevel(SecurityLevel.NOAUTH_NOPRIV);
			v3.setSecurityName(new OctetString("opm"));
			ScopedPDU pdu = new ScopedPDU();
			pdu.setType(PDU.TRAP);
			pdu.add(new VariableBinding(SnmpConstants.sysUpTime, new TimeTicks(1)));
			pdu.add(new VariableBinding(SnmpConstants.snmpTrapOID, new OID("1.3.6.1.6.3.1.1.5.3")));
			pdu.add(new VariableBinding(new OID("1.3.6.1.2.1.2.2.1.1.11"), new Integer32(11)));
			snmp.send(pdu, v3);
		}
		// The v3 linkDown for interface 11 is checked by its text below, because the alarm code
		// Trap-linkDown already matches the event from the earlier test.
		Vector found = await(match("ALARMCODE", "Trap-ucd42"));
		assertEquals(1, found.size(), home.output());
		assertEquals("ucd load from 127.0.0.1", ((Event) found.get(0)).getText());
		assertEquals(3, ((Event) found.get(0)).getSeverity());
		assertEquals(1, await(match("text", "Interface 11 down*")).size());
	}

	@Test
	@Order(4)
	void trapFilterDropsTheTrapsItMatches() throws Exception {
		// The cold start goes first and a linkDown second. Once the linkDown event appears, it is
		// taken as the sign that the cold start was handled too, and no Trap-coldStart event is
		// expected.
		sendV2cTrap("1.3.6.1.6.3.1.1.5.1", 1);
		sendV2cTrap("1.3.6.1.6.3.1.1.5.3", 9);
		assertEquals(1, await(match("text", "Interface 9 down*")).size());
		assertTrue(api.getObjects("Event", match("ALARMCODE", "Trap-coldStart")).isEmpty(), "cold start filtered out");
	}

	@Test
	@Order(5)
	void eventParsersRewriteAndEventFiltersSuppress() throws Exception {
		long now = System.currentTimeMillis();
		// The debug event is suppressed by the event filter, so only lab-1 remains, rewritten by
		// the event parser.
		api.addEvent(event("lab-2", "debug noise", now));
		api.addEvent(event("lab-1", "disk full", now));
		Vector found = await(match("source", "lab-*"));
		assertEquals(1, found.size());
		Event e = (Event) found.get(0);
		assertEquals("lab-1", e.getSource());
		assertEquals("[lab] disk full", e.getText());
		assertEquals("Lab", e.getCategory());
	}

	@Test
	@Order(6)
	void observersAreToldOfEachEvent() throws Exception {
		// Set before the export below, so the observer stub that the server calls back carries the
		// loopback address.
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		final java.util.concurrent.BlockingQueue<Event> told = new java.util.concurrent.LinkedBlockingQueue<Event>();
		EventObserver observer = new EventObserver() {
			public void update(Event e) {
				told.add(e);
			}
		};
		// Exported on an anonymous port. Each update the server makes on this stub puts the event
		// in the queue.
		EventObserver stub = (EventObserver) java.rmi.server.UnicastRemoteObject.exportObject(observer, 0);
		assertTrue(api.registerForEvents(stub));
		api.addEvent(event("router3", "observed", System.currentTimeMillis()));
		// Waits up to 20 seconds; null means no callback came.
		Event e = told.poll(20, java.util.concurrent.TimeUnit.SECONDS);
		assertNotNull(e);
		assertEquals("observed", e.getText());
		assertTrue(api.deRegisterForEvents(stub));
		// Forced unexport, so the observer stops accepting calls once the test is done.
		java.rmi.server.UnicastRemoteObject.unexportObject(observer, true);
	}

	@Test
	@Order(7)
	void purgeEmptiesTheEventDatabase() throws Exception {
		// Earlier tests have stored events, so the list is not empty before the purge.
		assertFalse(api.getCompleteList().isEmpty());
		api.purgeEventDB();
		assertTrue(api.getCompleteList().isEmpty());
		try (Connection con = home.connect()) {
			assertFalse(con.createStatement().executeQuery("select * from Event").next());
			// The purge also empties the table of event user properties.
			assertFalse(con.createStatement().executeQuery("select * from EVENTUSERPROPS").next());
		}
		// The 12-character prefix plus 3988 repeats makes 4000 characters.
		String text = "after purge " + "x".repeat(3988);
		api.addEvent(event("router2", text, System.currentTimeMillis()));
		assertEquals(1, await(match("source", "router2")).size());
		try (Connection con = home.connect()) {
			ResultSet rs = con.createStatement().executeQuery("select text from Event where source = 'router2'");
			assertTrue(rs.next());
			assertEquals(text, rs.getString(1), "a 4000-character text is stored whole (MAXIMUM_DBCOLUMN_LENGTH)");
		}
	}

	@Test
	@Order(8)
	void shutDownReleasesTheTrapPort() throws Exception {
		((com.adventnet.nms.admin.ShutDownAPI) LocateRegistry.getRegistry("127.0.0.1", RMI_PORT).lookup("ShutDownAPI")).shutDownNMSServer(true);
		assertTrue(server.waitFor(30, java.util.concurrent.TimeUnit.SECONDS), "server did not exit");
		assertTrue(new String(Files.readAllBytes(home.dir.resolve("logs/eventuser.txt"))).contains("Event Manager has been gracefully Shut Down"));
		// Binding a datagram socket to the trap port throws if the port is still held, so getting
		// past this line means the stopped server released it.
		new java.net.DatagramSocket(TRAP_PORT, java.net.InetAddress.getByName("127.0.0.1")).close();
	}

	@Test
	@Order(9)
	void restartOnTheWarmDatabaseGoesOnWithTheIds() throws Exception {
		int last;
		try (Connection con = home.connect()) {
			// The highest id before the restart. The table is not empty, since router2 was added
			// after the purge.
			ResultSet rs = con.createStatement().executeQuery("select max(id) from Event");
			rs.next();
			last = rs.getInt(1);
		}
		// Reassigns server and api, so killServer destroys the restarted process.
		server = home.startBackEnd(RMI_PORT, () -> true);
		api = (EventAPI) LocateRegistry.getRegistry("127.0.0.1", RMI_PORT).lookup("EventAPI");
		assertEquals(1, api.getObjects("Event", match("source", "router2")).size(), "stored events are read back");
		api.addEvent(event("router4", "after restart", System.currentTimeMillis()));
		Vector found = await(match("source", "router4"));
		// The new event's id follows on from the stored maximum: a maximum of 5, for example,
		// gives 6.
		assertEquals(last + 1, ((Event) found.get(0)).getId());
	}
}
