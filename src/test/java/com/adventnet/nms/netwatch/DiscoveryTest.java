package com.adventnet.nms.netwatch;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.nms.ServerHome;
import com.adventnet.nms.topodb.IpAddress;
import com.adventnet.nms.topodb.Network;
import com.adventnet.nms.topodb.Node;
import com.adventnet.nms.topodb.TopoAPI;

import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * Discovery at the cold start of DBServer (in a back end started by NmsMainBE) from a seed on loopback, with the
 * discovery filters of discovery.filters; then a warm start that rediscovers the network.
 */
public class DiscoveryTest {
	/**
	 * Fixed loopback ports, set below as the back end's NMS_BE_PORT and RMI_REGISTRY_PORT.
	 */
	static final int BE_PORT = 22011, RMI_PORT = 22012;
	static ServerHome home;
	static Process server;
	static TopoAPI topo;

	static void start() throws Exception {
		// getRegistry only builds a stub and does not connect, so it can be made before the back
		// end is up.
		Registry registry = LocateRegistry.getRegistry("127.0.0.1", RMI_PORT);
		// The back end counts as started once TopoAPI is bound and reports isInitialized.
		server = home.startBackEnd(RMI_PORT, () -> ((TopoAPI) registry.lookup("TopoAPI")).isInitialized());
		topo = (TopoAPI) registry.lookup("TopoAPI");
	}

	@AfterAll
	static void stop() throws Exception {
		if (server != null) {
			server.destroy();
			// Gives the process 20 s to stop after destroy; destroyForcibly then ends whatever is
			// still running.
			server.waitFor(20, TimeUnit.SECONDS);
			server.destroyForcibly();
		}
	}

	/** Waits until the discovery of the network has finished (3). */
	static Network awaitDiscovery(String net) throws Exception {
		// Polls every 300 ms for up to 60 s. A null from getNet means the network is not created
		// yet and also keeps the loop waiting.
		long end = System.currentTimeMillis() + 60000;
		Network nw = null;
		while (System.currentTimeMillis() < end && ((nw = topo.getNet(net)) == null || nw.getDiscoveryStatus() != 3)) {
			Thread.sleep(300);
		}
		// The server output goes into the message, so a timeout shows why discovery never started.
		assertNotNull(nw, home.output());
		assertEquals(3, nw.getDiscoveryStatus(), "discovery finished");
		return nw;
	}

	@Test
	void theSeedIsDiscoveredThroughTheFiltersAndRediscoveredAtAWarmStart() throws Exception {
		home = new ServerHome("webnms_discovery_nw");
		home.setParameter("NMS_BE_PORT", "" + BE_PORT);
		home.setParameter("RMI_REGISTRY_PORT", "" + RMI_PORT);
		home.setParameter("STATUS_POLLING", "true");
		String conf = "conf/OpManager/";
		Files.write(home.dir.resolve(conf + "NmsProcessesBE.conf"), "PROCESS com.adventnet.nms.topodb.DBServer\n".getBytes());
		Files.write(home.dir.resolve(conf + "seed.file"), "# seed\n127.0.0.1 255.255.255.252\nno.such.host 255.255.255.0\n127.0.0.9 255.255.300.0\n".getBytes());
		// LabFilter comes after two other entries, and its effects are still expected, so an
		// unknown class name must not stop the later filters.
		Files.write(home.dir.resolve(conf + "discovery.filters"), ("no.such.Filter\ntest.FirewallDiscoveryFilter\n" + LabFilter.class.getName() + "\n").getBytes());
		start();

		Network net = awaitDiscovery("127.0.0.0");
		assertEquals("255.255.255.252", net.getNetmask());
		assertEquals(Arrays.asList("127.0.0.0"), topo.getNetworks(), "invalid seed entries are skipped");
		String name = topo.getNodeNameByIP("127.0.0.1");
		assertNotNull(name, home.output());
		Node node = topo.getNode(name);
		assertEquals("lab", node.getUserProperty("site"), "changed by the filter");
		assertNull(topo.getNodeNameByIP("127.0.0.2"), "dropped by the filter");
		assertEquals(Arrays.asList(name), topo.getNodes(), "nor the network (.0) nor the broadcast (.3) address");
		IpAddress ifc = topo.getInterface("127.0.0.1");
		assertEquals("127.0.0.0", ifc.getParentNet());
		assertEquals(Arrays.asList(name), topo.getNodesOfNetwork("127.0.0.0"));

		stop();
		Files.write(home.dir.resolve(conf + "discovery.filters"), "".getBytes());
		Files.write(home.dir.resolve(conf + "discovery.properties"), "REDISCOVERY=true\nREDISCOVERY_ON_WARM_START=true\n".getBytes());
		start();
		long end = System.currentTimeMillis() + 60000;
		while (topo.getNodeNameByIP("127.0.0.2") == null && System.currentTimeMillis() < end) {
			Thread.sleep(300);
		}
		assertNotNull(topo.getNodeNameByIP("127.0.0.2"), "rediscovered at the warm start without the filter\n" + home.output());
		awaitDiscovery("127.0.0.0");
		assertEquals(2, topo.getNodes().size());
		assertTrue(topo.getInterfacesOfNetwork("127.0.0.0").containsAll(Arrays.asList("IF-127.0.0.1", "IF-127.0.0.2")));
	}
}
