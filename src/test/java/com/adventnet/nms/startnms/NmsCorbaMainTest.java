/*
 * Tests the back ends' CORBA interface against a transient CosNaming name server, which the class
 * starts as a child JVM on NAMING_PORT, plus a client ORB that resolves objects from the root
 * context. Each test builds a server home through home(), which writes a CORBA parameters file
 * with EnableCORBA true and a process list of DBServer and EventMgr plus an optional extra module.
 * start() then waits for "Server started.". The methods run in a fixed order: a back end without
 * the licensed module that must publish nothing, a licensed one used through both CORBA and RMI,
 * then an in-process NmsCorbaMain that publishes into the context left bound.
 */
package com.adventnet.nms.startnms;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.nms.ServerHome;
import com.adventnet.nms.eventdb.Event;
import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.nms.eventdb.corba.EventAPI_CI;
import com.adventnet.nms.eventdb.corba.EventAPI_CIHelper;
import com.adventnet.nms.eventdb.corba.Event_CI;
import com.adventnet.nms.eventdb.corba._EventObserver_CIImplBase;
import com.adventnet.nms.topodb.Network;
import com.adventnet.nms.topodb.Node;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.corba.Network_CI;
import com.adventnet.nms.topodb.corba.Node_CI;
import com.adventnet.nms.topodb.corba.TopoAPI_CI;
import com.adventnet.nms.topodb.corba.TopoAPI_CIHelper;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;

/**
 * The north-bound CORBA API: a naming service on 127.0.0.1 (GlassFish's TransientNameServer), back ends started by
 * NmsMainBE with EnableCORBA=true, and a client ORB of the test.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class NmsCorbaMainTest {

	/**
	 * Port of the name server; the ORB ports 25051 to 25054 used below all differ, so every server
	 * and the client listen on their own port.
	 */
	static final int NAMING_PORT = 25050;
	static Process naming;
	static ORB client;
	static NamingContextExt root;

	/**
	 * The JVM running the tests, so the name server child gets the same runtime and, through -cp,
	 * the same classpath.
	 */
	static String java() {
		return System.getProperty("java.home") + "/bin/java";
	}

	@BeforeAll
	static void startNamingService() throws Exception {
		// Set in this JVM before ORB.init, matching the -D flag passed to the child.
		System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
		File out = File.createTempFile("naming", ".txt");
		naming = new ProcessBuilder(java(), "-cp", System.getProperty("java.class.path"), "-Dorg.glassfish.gmbal.no.multipleUpperBoundsException=true",
				"-Dcom.sun.corba.ee.ORBServerHost=127.0.0.1", "com.sun.corba.ee.impl.naming.cosnaming.TransientNameServer", "-ORBInitialPort", "" + NAMING_PORT)
				.redirectErrorStream(true).redirectOutput(out).start();
		// Polls the child's combined output for "Ready." for up to 60 s, and fails early if the
		// process dies, with its output as the message.
		long end = System.currentTimeMillis() + 60000;
		while (!new String(Files.readAllBytes(out.toPath())).contains("Ready.")) {
			assertTrue(naming.isAlive() && System.currentTimeMillis() < end, "naming service: " + new String(Files.readAllBytes(out.toPath())));
			Thread.sleep(200);
		}
		client = ORB.init(new String[] {"-ORBInitialPort", "" + NAMING_PORT, "-ORBInitialHost", "127.0.0.1", "-ORBServerHost", "127.0.0.1",
				"-ORBServerPort", "25053"}, null);
		root = NamingContextExtHelper.narrow(client.resolve_initial_references("NameService"));
	}

	@AfterAll
	static void stop() {
		if (client != null) {
			// shutdown(false) does not wait for pending requests to finish.
			client.shutdown(false);
		}
		if (naming != null) {
			naming.destroyForcibly();
		}
	}

	/** A back end of NmsMainBE with topology and events; EnableCORBA=true, its ORB on orbPort. */
	static ServerHome home(String db, int bePort, int rmiPort, int trapPort, int orbPort, String extraModule) throws Exception {
		// Each caller passes its own port set, so homes of different tests don't share ports.
		ServerHome home = new ServerHome(db);
		home.setParameter("NMS_BE_PORT", "" + bePort);
		home.setParameter("RMI_REGISTRY_PORT", "" + rmiPort);
		home.setParameter("TRAP_PORT", "" + trapPort);
		home.setParameter("TRAP_ADDRESS", "127.0.0.1");
		// OrbParms points the server's ORB at this class's name server and pins it to orbPort, the
		// port the order-1 test probes to see that nothing listens.
		Files.write(home.dir.resolve("conf/OpManager/corba_parameters.conf"), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<CORBA_PARAMETERS_CONF><PARAMETERS EnableCORBA=\"true\" OrbParms=\"-ORBInitialPort "
				+ NAMING_PORT + " -ORBInitialHost 127.0.0.1 -ORBServerHost 127.0.0.1 -ORBServerPort " + orbPort + "\" RootContextName=\"NameService\"/></CORBA_PARAMETERS_CONF>").getBytes());
		// DBServer and EventMgr are listed for every home; a non-null extraModule is appended as
		// one more PROCESS line.
		Files.write(home.dir.resolve("conf/OpManager/NmsProcessesBE.conf"), ("PROCESS com.adventnet.nms.topodb.DBServer\nARGS LOCK_TIMEOUT 0\n"
				+ "PROCESS com.adventnet.nms.eventdb.EventMgr\n" + (extraModule == null ? "" : "PROCESS " + extraModule + "\n")).getBytes());
		return home;
	}

	static Process start(ServerHome home) throws Exception {
		Process server = home.start("com.adventnet.nms.startnms.NmsMainBE");
		// Waits up to 150 s for the start message; on a dead process or timeout the server is
		// killed before fail() throws.
		long end = System.currentTimeMillis() + 150000;
		while (!home.output().contains("Server started.")) {
			if (!server.isAlive() || System.currentTimeMillis() > end) {
				server.destroyForcibly();
				fail("the back end did not start:\n" + home.output());
			}
			Thread.sleep(500);
		}
		return server;
	}

	static class Observer extends _EventObserver_CIImplBase {
		LinkedBlockingQueue<String> told = new LinkedBlockingQueue<String>();

		/**
		 * Called from the server through the client ORB; entries are queued as "source: text" so a
		 * test can wait on them with poll.
		 */
		public void update_CT(Event_CI event) {
			told.add(event.getSource() + ": " + event.getText());
		}
	}

	static Event event(String text) {
		Event e = new Event();
		e.setSource("router1");
		e.setEntity("router1_corba");
		e.setText(text);
		e.setSeverity(2);
		e.setCategory("Router");
		e.setTime(System.currentTimeMillis());
		return e;
	}

	@Test
	@Order(2)
	void topoAndEventAPIArePublishedAndServeAClientOrb() throws Exception {
		// Ports 25000, 25099, 25062 and 25051, with LicensedCorbaModule as the extra process; that
		// module is what sets this home apart from the order-1 one, which publishes nothing.
		ServerHome home = home("webnms_corba", 25000, 25099, 25062, 25051, "com.adventnet.nms.startnms.LicensedCorbaModule");
		Process server = start(home);
		try {
			Registry registry = LocateRegistry.getRegistry("127.0.0.1", 25099);
			TopoAPI rmiTopo = (TopoAPI) registry.lookup("TopoAPI");
			// Topology is filled through RMI and read back through CORBA, so both paths must reach
			// the same store.
			assertTrue(rmiTopo.addObject(new Network("127.60.60.0", "255.255.255.0")));
			assertTrue(rmiTopo.addNode(new Node("host1", "127.60.60.7", "255.255.255.0", null)));

			// Objects are resolved by path under the root context, here com/adventnet/nms/TopoAPI.
			TopoAPI_CI topo = TopoAPI_CIHelper.narrow(root.resolve_str("com/adventnet/nms/TopoAPI"));
			assertTrue(Arrays.asList(topo.getNodes_CT("")).contains("host1"));
			Node_CI node = topo.getNode_CT("host1");
			assertEquals("127.60.60.7", node.getIpAddress());
			assertTrue(node.getManaged());
			assertEquals("127.60.60.7", node.getIpaddrs_CT()[0].getIpAddress(), "the node's interface as an object of its own");
			assertEquals("host1", topo.getNet_CT(node.getParentNets_CT()[0].getName()).getNodes_CT()[0].getName());
			// Each setter gets the value just read, so the round trip must leave the interfaces
			// and parent networks as they were.
			node.setIpaddrs_CT(node.getIpaddrs_CT());
			node.setParentNets_CT(node.getParentNets_CT());
			assertEquals("127.60.60.7", node.getIpaddrs_CT()[0].getIpAddress(), "interfaces set through CORBA are read back");
			assertEquals("127.60.60.0", node.getParentNets_CT()[0].getName());
			Network_CI net = topo.getNet_CT("127.60.60.0");
			net.setIpaddrs_CT(net.getIpaddrs_CT());
			net.setNodes_CT(net.getNodes_CT());
			assertEquals("host1", net.getNodes_CT()[0].getName());
			assertTrue(Arrays.stream(net.getProperties_CT()).anyMatch(p -> p.name.equals("InterfaceList") && p.value.trim().equals("127.60.60.7")));
			// A change made through CORBA is checked through RMI on the same node.
			topo.setManaged_CT("host1", false);
			assertFalse(rmiTopo.getNode("host1").getManaged(), "unmanaged through CORBA, seen in TopoDB");
			assertTrue(Arrays.stream(topo.getPropertiesOfObject_CT("host1")).anyMatch(p -> p.name.equals("ipAddress") && p.value.equals("127.60.60.7")));
			assertNull(topo.getNode_CT("nohost"));

			EventAPI_CI events = EventAPI_CIHelper.narrow(root.resolve_str("com/adventnet/nms/EventAPI"));
			// The trap port comes back as an int array; 25062 is the TRAP_PORT of this home.
			assertArrayEquals(new int[] {25062}, events.getTrapPort());
			Observer observer = new Observer();
			// connect makes the servant reachable through the client ORB before its reference is
			// passed to the server.
			client.connect(observer);
			assertTrue(events.registerForEvents_CT(observer));
			assertFalse(events.registerForEvents_CT(observer), "registered once");
			EventAPI rmiEvents = (EventAPI) registry.lookup("EventAPI");
			rmiEvents.addEvent(event("link down"));
			assertEquals("router1: link down", observer.told.poll(30, TimeUnit.SECONDS));
			Observer gone = new Observer();
			client.connect(gone);
			assertTrue(events.registerForEvents_CT(gone));
			// gone is disconnected while still registered; the next event must still reach
			// observer, and deregistering gone afterwards returns false because the server dropped
			// it.
			client.disconnect(gone);
			rmiEvents.addEvent(event("link up"));
			assertEquals("router1: link up", observer.told.poll(30, TimeUnit.SECONDS));
			assertFalse(events.deRegisterForEvents_CT(gone), "an observer that can't be reached is dropped");
			long end = System.currentTimeMillis() + 20000;
			// The count can lag behind delivery, so it is polled for up to 20 s until both events
			// are stored.
			while (events.getTotalEventCount() < 2 && System.currentTimeMillis() < end) {
				Thread.sleep(300);
			}
			assertEquals(2, events.getTotalEventCount(), "the stored events counted");
			assertTrue(events.deRegisterForEvents_CT(observer));
		} finally {
			server.destroyForcibly();
		}
	}

	@Test
	@Order(1)
	void enableCorbaWithoutALicenceStartsNoOrb() throws Exception {
		// No extra module; this runs first so that nothing is bound under TopoAPI yet when
		// NotFound is expected.
		ServerHome home = home("webnms_corba_nolicence", 25010, 25098, 25063, 25052, null);
		Process server = start(home);
		try {
			Registry registry = LocateRegistry.getRegistry("127.0.0.1", 25098);
			assertTrue(Arrays.asList(registry.list()).containsAll(Arrays.asList("TopoAPI", "EventAPI")));
			assertTrue(server.isAlive());
			// Nothing accepts on orbPort 25052, so the connect throws IOException.
			assertThrows(java.io.IOException.class, () -> new Socket("127.0.0.1", 25052).close(), "no ORB listens");
			assertThrows(org.omg.CosNaming.NamingContextPackage.NotFound.class, () -> root.resolve_str("com/adventnet/nms/TopoAPI"));
		} finally {
			server.destroyForcibly();
		}
	}

	@Test
	@Order(3)
	void aRestartedServerPublishesInTheContextItFinds() throws Exception {
		// A parameters file for an ORB on 25054, handed to ServerConfig before NmsCorbaMain is
		// constructed in this JVM.
		File conf = File.createTempFile("corba_parameters", ".conf");
		Files.write(conf.toPath(), ("<?xml version=\"1.0\"?>\n<CORBA_PARAMETERS_CONF><PARAMETERS EnableCORBA=\"true\" OrbParms=\"-ORBInitialPort " + NAMING_PORT
				+ " -ORBInitialHost 127.0.0.1 -ORBServerHost 127.0.0.1 -ORBServerPort 25054\" RootContextName=\"NameService\"/></CORBA_PARAMETERS_CONF>").getBytes());
		new com.adventnet.nms.admin.ServerConfig(new String[] {conf.getPath()}, "=");
		NmsCorbaMain main = new NmsCorbaMain();
		try {
			assertNotNull(main.getNmsContext());
			// The TopoAPI name bound during the order-2 test is still in the transient name
			// server; resolve throws if it is absent.
			main.getNmsContext().resolve(root.to_name("TopoAPI"));
			// Publishing under the name already taken must succeed, and the bound object must then
			// narrow to a NamingContext.
			com.adventnet.nms.util.CorbaNamingServiceUtil.publishWithNamingService(main.getNmsContext(), "TopoAPI", "NameService", main.getNmsContext());
			assertNotNull(org.omg.CosNaming.NamingContextHelper.narrow(root.resolve_str("com/adventnet/nms/TopoAPI")), "rebound");
		} finally {
			// Only this in-process ORB needs stopping; no server process was started.
			main.getOrb().shutdown(false);
		}
	}
}
