package com.adventnet.nms.poll;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.nms.ServerHome;
import com.adventnet.nms.topodb.Node;
import com.adventnet.nms.topodb.SnmpInterface;
import com.adventnet.nms.topodb.TopoAPI;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The poll module (PollMgr) started by NmsMainBE from the process list on a fresh database, with a policy and a
 * threshold of its own and Debian's snmpd on a loopback port: a node added through TopoAPI is polled.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class PollMgrTest {

	/**
	 * The snmpd started below listens on this loopback UDP port.
	 */
	static final int AGENT_PORT = 32161;
	/**
	 * Served by load.sh, which answers with the contents of agent/load, so rewriting that file
	 * moves the polled value across the threshold.
	 */
	static final String LOAD = ".1.3.6.1.4.1.8072.9999.1.0";
	static ServerHome home;
	static Process server, snmpd;
	static Registry registry;

	@BeforeAll
	static void startServer() throws Exception {
		// RMI objects this JVM exports (the Observer) carry this address, so the server can call
		// back on loopback.
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		home = new ServerHome("webnms_poll");
		home.setParameter("NMS_BE_PORT", "20000");
		home.setParameter("RMI_REGISTRY_PORT", "20099");
		home.setParameter("TRAP_PORT", "20062");
		home.setParameter("BULK_SAVE_DATA", "true");
		home.setParameter("BULK_INSERT_INTERVAL", "1");
		home.setParameter("raiseBandwidthExceedAlarm", "true");
		String conf = "conf/OpManager/";
		// Three old-format lines: InterfacesReport daily, CpuReport at hours 2 and 14 on Monday
		// and Thursday, and BadReport at hour 25, which must be refused.
		Files.write(home.dir.resolve(conf + "reports.conf"), ("# old format\n\ntest.InterfacesReport Daily\n"
				+ "test.CpuReport HOUR 2,14 DAY_OF_THE_WEEK MON,THU\ntest.BadReport HOUR 25 DAY_OF_THE_MONTH 1-5\n").getBytes());
		// The Lab policy matches Node objects: four data polled every 2 s. numericType 1 values go
		// to statsdata and 2 (sysLocation) to stringdata. "missing" is an OID the agent does not
		// serve. Traffic matches SnmpInterface objects over INTF.
		Files.write(home.dir.resolve(conf + "Polling.conf"), ("<POLLING_OBJECTS><POLLING_OBJECT name=\"Lab\" status=\"true\">"
				+ "<COMPARE name=\"type\" value=\"Node\"/>"
				+ "<DATA name=\"sysUpTime\" oid=\".1.3.6.1.2.1.1.3.0\" period=\"2\" numericType=\"1\"/>"
				+ "<DATA name=\"sysLocation\" oid=\".1.3.6.1.2.1.1.6.0\" period=\"2\" numericType=\"2\"/>"
				+ "<DATA name=\"missing\" oid=\".1.3.6.1.4.1.99999.1.0\" period=\"2\" numericType=\"1\"/>"
				+ "<DATA name=\"load\" oid=\"" + LOAD + "\" period=\"2\" numericType=\"1\" thresholdList=\"loadHigh\"/>"
				+ "</POLLING_OBJECT><POLLING_OBJECT name=\"Traffic\" status=\"true\"><CLASS name=\"SnmpInterface\"/>"
				+ "<DATA name=\"Traffic\" oid=\".1.3.6.1.2.1.2.2.1\" period=\"2\" protocol=\"INTF\"/></POLLING_OBJECT></POLLING_OBJECTS>").getBytes());
		// A max threshold of 80 with rearm 70: the first load, 90, raises severity 1, and the
		// later 10 sends the clear.
		Files.write(home.dir.resolve(conf + "Threshold.conf"), ("<THRESHOLD_OBJECTS><THRESHOLD_OBJECT name=\"loadHigh\" kind=\"long\" "
				+ "thresholdType=\"max\" thresholdValue=\"80\" rearmValue=\"70\" severity=\"1\" sendClear=\"true\" "
				+ "message=\"load $CURRENTVALUE above $THRESHOLDVALUE\" clrMessage=\"load back at $CURRENTVALUE\" category=\"Performance\"/>"
				+ "</THRESHOLD_OBJECTS>").getBytes());
		// the load the agent answers is the number in the file "load"
		Path agent = home.dir.resolve("agent");
		Files.createDirectories(agent);
		Files.write(agent.resolve("load"), "90\n".getBytes());
		// snmpd pass protocol: on -g for exactly LOAD the script prints the OID, the type and the
		// value. Any other request gets no output.
		Files.write(agent.resolve("load.sh"), ("[ \"$1\" = -g ] && [ \"$2\" = " + LOAD + " ] && echo " + LOAD + " && echo integer && cat " + agent.resolve("load") + "\n").getBytes());
		Files.write(agent.resolve("agent.conf"), ("rocommunity public 127.0.0.1\nsysLocation poll-lab\npass .1.3.6.1.4.1.8072.9999.1 /bin/sh "
				+ agent.resolve("load.sh") + "\n").getBytes());
		// -f keeps snmpd in the foreground under this Process, -C skips the default config files
		// so only agent.conf applies, and -Lo logs to stdout.
		ProcessBuilder pb = new ProcessBuilder("/usr/sbin/snmpd", "-f", "-Lo", "-C", "-c", agent.resolve("agent.conf").toString(), "udp:127.0.0.1:" + AGENT_PORT);
		// Keeps snmpd's persistent state inside the test home.
		pb.environment().put("SNMP_PERSISTENT_DIR", agent.toString());
		snmpd = pb.redirectErrorStream(true).redirectOutput(agent.resolve("out.txt").toFile()).start();
		// a remote poller needs its licence: without, the server polls as a central one
		Path pollLog = home.dir.resolve("logs/polluser.txt");
		// Ready once polluser.txt records the registration with Topodb.
		server = home.startBackEnd(20099, () -> new String(Files.readAllBytes(pollLog)).contains("Poll registers with Topodb"), "PollerName", "rp1");
		registry = LocateRegistry.getRegistry("127.0.0.1", 20099);
	}

	@AfterAll
	static void stopServer() {
		if (server != null) {
			server.destroyForcibly();
		}
		if (snmpd != null) {
			snmpd.destroy();
		}
	}

	/** The poll storage creates the day's data tables on start. */
	@Test
	void dailyDataTablesAreCreated() throws Exception {
		try (Connection con = home.connect()) {
			// Both tables must exist before anything is polled.
			for (String t : new String[] {"statsdata" + date(), "stringdata" + date()}) {
				assertTrue(con.getMetaData().getTables(null, null, t, null).next(), t);
			}
		}
	}

	static String date() {
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the +1. There is no zero padding: month 3, day 7
		// gives "3_7_" followed by the year.
		return (c.get(Calendar.MONTH) + 1) + "_" + c.get(Calendar.DATE) + "_" + c.get(Calendar.YEAR);
	}

	/** Old-format report schedules are stored and the file is rewritten as XML (backup kept). */
	@Test
	void reportSchedulesAreConverted() throws Exception {
		try (Connection con = home.connect()) {
			// Ordered by CLASSNAME, CpuReport comes before InterfacesReport; nothing may follow
			// them.
			ResultSet rs = con.createStatement().executeQuery("select CLASSNAME, DAILY, HOUR, WEEKDAYS, TIMEVAL from ReportObject order by CLASSNAME");
			assertTrue(rs.next());
			assertEquals("test.CpuReport", rs.getString(1));
			assertEquals("2,14", rs.getString(3));
			assertEquals("MON,THU", rs.getString(4));
			Calendar next = Calendar.getInstance();
			next.setTimeInMillis(rs.getLong(5));
			// TIMEVAL is the next run: not in the past (one minute of slack), at hour 2 or 14, on
			// a Monday or Thursday.
			assertTrue(next.getTimeInMillis() > System.currentTimeMillis() - 60000);
			assertTrue(next.get(Calendar.HOUR_OF_DAY) == 2 || next.get(Calendar.HOUR_OF_DAY) == 14);
			int day = next.get(Calendar.DAY_OF_WEEK);
			assertTrue(day == Calendar.MONDAY || day == Calendar.THURSDAY);
			assertTrue(rs.next());
			assertEquals("test.InterfacesReport", rs.getString(1));
			assertEquals("true", rs.getString(2));
			assertFalse(rs.next(), "the report with hour 25 is refused");
		}
		String xml = new String(Files.readAllBytes(home.dir.resolve("conf/OpManager/reports.conf")));
		assertTrue(xml.contains("className=\"test.CpuReport\"") && xml.contains("DAY_OF_THE_WEEK=\"MON,THU\""), xml);
		assertTrue(xml.contains("className=\"test.InterfacesReport\"") && xml.contains("DAILY=\"true\""), xml);
		assertTrue(new String(Files.readAllBytes(home.dir.resolve("conf/OpManager/backup/reports.conf"))).contains("test.CpuReport HOUR"));
	}

	/**
	 * Exported on an anonymous port so the server can call it over RMI. Only the CollectedInfo
	 * form is kept, and the queue lets the test wait for the first call.
	 */
	static class Observer extends UnicastRemoteObject implements PollObserver {
		LinkedBlockingQueue<CollectedInfo> told = new LinkedBlockingQueue<CollectedInfo>();

		Observer() throws RemoteException {
			super(0);
		}

		public void dataUpdate(CollectedInfo info) {
			told.add(info);
		}

		public void dataUpdate(String key, long time, String value) {
		}

		public void dataUpdate(String key, long time, double value) {
		}

		public void dataUpdate(String key, long time, long value) {
		}
	}

	/**
	 * PolledData key: name, agent and OID separated by tabs.
	 */
	static String key(String name, String oid) {
		return name + "\t127.0.0.1\t" + oid;
	}

	static long count(String sql) throws Exception {
		try (Connection con = home.connect(); ResultSet rs = con.createStatement().executeQuery(sql)) {
			// A count(*) query always yields exactly one row.
			rs.next();
			return rs.getLong(1);
		}
	}

	/**
	 * Polls every 500 ms for up to 60 s, then asserts with the SQL as the message.
	 */
	static void waitFor(String sql, long atLeast) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (count(sql) < atLeast && System.currentTimeMillis() < end) {
			Thread.sleep(500);
		}
		assertTrue(count(sql) >= atLeast, sql);
	}

	/**
	 * A node added through TopoAPI gets the policy's polled data; the scheduler polls them (one v1 GET: the OID
	 * the agent lacks is dropped, the others answered), the values are stored in the day's tables through the bulk
	 * data saver, the load past its threshold raises one event and its return a clear, poll observers are told.
	 */
	@Test
	@Order(1)
	void addedNodeIsPolled() throws Exception {
		PollAPI poll = (PollAPI) registry.lookup("PollAPI");
		Observer observer = new Observer();
		poll.addPollObserver(observer);
		Node node = new Node("127.0.0.1", "127.0.0.1", "255.0.0.0", null);
		node.setSnmpport(AGENT_PORT);
		node.setVersion("v1");
		assertTrue(((TopoAPI) registry.lookup("TopoAPI")).addNode(node));
		// Four rows, one per DATA of the Lab policy; Traffic matches only interfaces.
		waitFor("select count(*) from PolledData where PARENTOBJ = '127.0.0.1'", 4);

		PolledData load = poll.getPolledData(key("load", LOAD));
		assertNotNull(load, "the policy's polled data are stored");
		assertEquals("v1", load.getSnmpVersion());
		assertEquals(AGENT_PORT, load.getPort());
		assertEquals(1, load.getNumericType());
		assertEquals("loadHigh", load.getThresholdNames().get(0));
		long upTime = poll.getPolledData(key("sysUpTime", ".1.3.6.1.2.1.1.3.0")).getId();
		long location = poll.getPolledData(key("sysLocation", ".1.3.6.1.2.1.1.6.0")).getId();
		long missing = poll.getPolledData(key("missing", ".1.3.6.1.4.1.99999.1.0")).getId();

		// Two stored samples mean more than one poll cycle has run.
		waitFor("select count(*) from statsdata" + date() + " where POLLID = " + upTime + " and VAL > 0", 2);
		waitFor("select count(*) from stringdata" + date() + " where POLLID = " + location + " and VALUE = 'poll-lab'", 1);
		// The OID the agent lacks must leave no stored value.
		assertEquals(0, count("select count(*) from statsdata" + date() + " where POLLID = " + missing));
		// Bulk saver dumps end in _<millis>.dat. Any dump older than three seconds must have been
		// loaded and removed.
		long before = System.currentTimeMillis() - 3000;
		assertTrue(Files.list(home.dir.resolve("state/data")).noneMatch(f -> f.toString().endsWith(".dat")
				&& Long.parseLong(f.toString().replaceAll(".*_(\\d+)\\.dat", "$1")) < before), "the loaded dumps are gone");
		// $CURRENTVALUE and $THRESHOLDVALUE are filled in with 90 and 80.
		waitFor("select count(*) from Event where ENTITY = '127.0.0.1_load' and SEVERITY = 1 and TEXT = 'load 90 above 80'", 1);

		CollectedInfo info = observer.told.poll(30, TimeUnit.SECONDS);
		assertNotNull(info, "the poll observer is told");
		assertEquals("127.0.0.1", info.getAgent());

		// Drops the load below the rearm value 70 to get the clear at severity 5.
		Files.write(home.dir.resolve("agent/load"), "10\n".getBytes());
		waitFor("select count(*) from Event where ENTITY = '127.0.0.1_load' and SEVERITY = 5 and TEXT = 'load back at 10'", 1);
		// Polls kept returning 90 until the change, yet only one raise event exists.
		assertEquals(1, count("select count(*) from Event where ENTITY = '127.0.0.1_load' and SEVERITY = 1"), "raised once");
		// POLLERNAME is empty on every row despite the PollerName argument: this server polls the
		// data itself.
		assertEquals(0, count("select count(*) from PolledData where POLLERNAME <> ''"), "polled by this server");
	}

	/** A real-time poll through PollAPI asks the agent now; an OID it lacks gives an error and no value. */
	@Test
	@Order(2)
	void realTimePollThroughPollAPI() throws Exception {
		PollAPI poll = (PollAPI) registry.lookup("PollAPI");
		String location = key("sysLocation", ".1.3.6.1.2.1.1.6.0"), missing = key("missing", ".1.3.6.1.4.1.99999.1.0");
		CollectedInfo info = poll.getRealTimeData(location);
		// The scalar's value comes under instance "-1".
		assertEquals("poll-lab", info.getInstanceValuePair(location).get("-1"));
		info = poll.getRealTimeData(missing);
		assertNull(info.getInstanceValuePair(missing));
		assertNotNull(info.getErrorMessage(missing));
	}

	/** The text values stored in the day's STRINGDATA table are read back through PollAPI. */
	@Test
	@Order(2)
	void storedTextIsReadBack() throws Exception {
		// Runs after the first test has stored poll-lab.
		java.util.Vector v = ((PollAPI) registry.lookup("PollAPI")).getCollectedData(key("sysLocation", ".1.3.6.1.2.1.1.6.0"), "current");
		assertNotNull(v, "read from the STRINGDATA table");
		assertEquals("poll-lab", ((String[]) v.elementAt(1))[0]);
	}

	/**
	 * An SNMP interface of the node (its loopback, ifIndex 1, at 8 kbps) gets the policy's INTF polled data; its
	 * traffic counters are polled (StartIntfPoll), the octets stored in IntfHCRaw (IntfDataStore through the bulk
	 * data saver), and traffic past its speed raises a Trouble event (IntfEventGenerator).
	 */
	@Test
	@Order(3)
	void interfaceTrafficIsPolled() throws Exception {
		SnmpInterface intf = new SnmpInterface();
		intf.setName("IF-127.0.0.1-1");
		intf.setIpAddress("127.0.0.1");
		intf.setParentNode("127.0.0.1");
		// Speeds of 8000 bit/s. Each burst below is 100 datagrams of 1000 bytes, 800 kbit, every
		// 100 ms, far past the speed.
		String[][] props = {{"parentIp", "127.0.0.1"}, {"parentDNS", "localhost"}, {"ifIndex", "1"}, {"ifSpeedIn", "8000"}, {"ifSpeedOut", "8000"}};
		for (String[] p : props) {
			intf.setUserProperty(p[0], p[1]);
		}
		assertTrue(((TopoAPI) registry.lookup("TopoAPI")).addObject(intf));
		waitFor("select count(*) from PolledData where PARENTOBJ = 'IF-127.0.0.1-1' and PROTOCOL = 'INTF'", 1);
		// The key uses the interface name in lower case.
		long id = ((PollAPI) registry.lookup("PollAPI")).getPolledData("Traffic\tif-127.0.0.1-1\t.1.3.6.1.2.1.2.2.1").getId();
		String raised = "select count(*) from Event where ENTITY = 'IF_BANDWIDTH_EXCEEDED_IF-127.0.0.1-1' and SOURCE = '127.0.0.1' and SEVERITY = 2";
		try (DatagramSocket traffic = new DatagramSocket()) {
			long end = System.currentTimeMillis() + 60000;
			while (count(raised) == 0 && System.currentTimeMillis() < end) {
				for (int i = 0; i < 100; i++) {
					// Sent to loopback only so its octet counters grow.
					traffic.send(new DatagramPacket(new byte[1000], 1000, InetAddress.getLoopbackAddress(), 34199));
				}
				Thread.sleep(100);
			}
		}
		assertTrue(count(raised) > 0, "raised");
		waitFor("select count(*) from IntfHCRaw where ID = " + id + " and DELTATIME > 0 and INOCTETS > 0", 1);
	}

	/**
	 * A node's changed SNMP settings go to its polled data, unmanaging it deactivates them; deleted, it loses
	 * them (with its interfaces), and the fault module (a topology observer) its alerts.
	 */
	@Test
	@Order(4)
	void changedAndDeletedNode() throws Exception {
		// An alert for the node must exist first, so its removal on delete can be checked.
		waitFor("select count(*) from Alert where SOURCE = '127.0.0.1'", 1);
		TopoAPI topo = (TopoAPI) registry.lookup("TopoAPI");
		Node node = (Node) topo.checkOut("127.0.0.1");
		node.setSnmpport(AGENT_PORT + 1);
		assertTrue(topo.updateObject(node));
		// All four polled data must follow the new port.
		waitFor("select count(*) from PolledData where PORT = " + (AGENT_PORT + 1), 4);
		node = (Node) topo.checkOut("127.0.0.1");
		node.setManaged(false);
		assertTrue(topo.updateObject(node));
		waitFor("select count(*) from PolledData where ACTIVE = 'false'", 4);
		assertTrue(topo.deleteObject(topo.getNode("127.0.0.1")));
		// Both the polled data (the interface's included) and the alerts may lag the delete, so
		// this waits up to 20 s.
		long end = System.currentTimeMillis() + 20000;
		while ((count("select count(*) from PolledData") > 0 || count("select count(*) from Alert where SOURCE = '127.0.0.1'") > 0)
				&& System.currentTimeMillis() < end) {
			Thread.sleep(300);
		}
		assertEquals(0, count("select count(*) from PolledData"));
		assertEquals(0, count("select count(*) from Alert where SOURCE = '127.0.0.1'"));
	}
}
