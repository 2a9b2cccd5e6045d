/*
 * Starts one back end running only DBServer and uses TopoAPI over RMI, with the RMI hostname set
 * to 127.0.0.1. Each test uses its own names and addresses, so the tests share the server and
 * database in any order. Covered are a node added under a network and found by name, address,
 * network and user property, check-out locking, duplicate refusal, keys qualified by owner,
 * property queries with patterns, and observer callbacks.
 */
package com.adventnet.nms.topodb;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.nms.ServerHome;
import com.adventnet.nms.util.AccessDeniedException;
import com.adventnet.nms.util.TimeoutException;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The topology module (DBServer) started by NmsMainBE on a fresh database, used through the RMI TopoAPI.
 */
public class TopoDBTest {

	static ServerHome home;
	static Process server;
	static TopoAPI api;

	@BeforeAll
	static void startServer() throws Exception {
		// Set before any remote object is exported here, so the Observer's stub carries 127.0.0.1.
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		home = new ServerHome("webnms_topo");
		home.setParameter("NMS_BE_PORT", "17000");
		home.setParameter("RMI_REGISTRY_PORT", "17099");
		java.nio.file.Files.write(home.dir.resolve("conf/OpManager/NmsProcessesBE.conf"),
				"PROCESS com.adventnet.nms.topodb.DBServer\nARGS LOCK_TIMEOUT 0\n".getBytes());
		Registry registry = LocateRegistry.getRegistry("127.0.0.1", 17099);
		// startBackEnd waits until TopoAPI reports itself initialized.
		server = home.startBackEnd(17099, () -> ((TopoAPI) registry.lookup("TopoAPI")).isInitialized());
		api = (TopoAPI) registry.lookup("TopoAPI");
	}

	@AfterAll
	static void stopServer() throws Exception {
		if (server != null) {
			// A graceful stop gets 20 s before the forced one.
			server.destroy();
			server.waitFor(20, TimeUnit.SECONDS);
			server.destroyForcibly();
		}
	}

	static Node node(String name, String ip) {
		Node node = new Node(name, ip, "255.255.255.0", null);
		// Every node carries location=lab, which the property queries below match on.
		node.setUserProperty("location", "lab");
		return node;
	}

	@Test
	void addQueryUpdateDeleteANodeInANetwork() throws Exception {
		assertTrue(api.addObject(new Network("127.50.50.0", "255.255.255.0")));
		assertTrue(api.addNode(node("host1", "127.50.50.7")));

		Node node = api.getNode("host1");
		assertEquals("127.50.50.7", node.getIpAddress());
		assertEquals("lab", node.getUserProperty("location"));
		assertEquals(Arrays.asList("127.50.50.0"), node.getParentNets());
		IpAddress ifc = api.getInterface("127.50.50.7");
		// A node's interface is named IF- plus its address and points back to its node.
		assertEquals("IF-127.50.50.7", ifc.getName());
		assertEquals("host1", ifc.getParentNode());
		assertEquals(Arrays.asList("host1"), api.getNodesOfNetwork("127.50.50.0"));
		assertEquals(Arrays.asList("host1"), api.getNet("127.50.50.0").getNodes());
		Properties lab = new Properties();
		lab.setProperty("location", "lab");
		assertEquals(Arrays.asList("host1"), api.getObjectNamesWithProps(lab));
		try (Connection con = home.connect()) {
			ResultSet rs = con.createStatement().executeQuery("select COMMUNITY from TopoObject where NAME = 'host1'");
			assertTrue(rs.next());
			// The stored column holds something other than public, while the Node read through the
			// API gives public back.
			assertNotEquals("public", rs.getString(1), "community is kept encrypted");
		}
		assertEquals("public", node.getCommunity());

		// checkOut takes the lock that updateObject releases; the removed location must be gone
		// from the store, not just from the object.
		ManagedObject mo = api.checkOut("host1");
		mo.setPollInterval(600);
		mo.setUserProperty("rack", "r2");
		mo.removeUserProperty("location");
		assertTrue(api.updateObject(mo));
		node = api.getNode("host1");
		assertEquals(600, node.getPollInterval());
		assertEquals("r2", node.getUserProperty("rack"));
		assertNull(node.getUserProperty("location"), "a removed user property is gone from the store");
		assertTrue(api.getObjectNamesWithProps(lab).isEmpty());

		// Deleting the node also removes its interface and its entry in the network.
		assertTrue(api.deleteObject(node));
		assertNull(api.getNode("host1"));
		assertNull(api.getInterface("127.50.50.7"));
		assertTrue(api.getNet("127.50.50.0").getNodes().isEmpty());
		assertFalse(api.deleteObject(node), "a deleted object can't be deleted again");
	}

	@Test
	void anObjectCheckedOutByOneIsNotChangedByAnother() throws Exception {
		assertTrue(api.addNode(node("host2", "127.1.1.2")));
		ManagedObject mine = api.checkOut("host2");
		// other is a copy read with getByName, not checked out.
		ManagedObject other = api.getByName("host2");
		other.setPollInterval(60);
		// While mine holds the lock, updating a copy throws AccessDeniedException, a second
		// checkOut throws TimeoutException, and delete returns false.
		assertThrows(AccessDeniedException.class, () -> api.updateObject(other));
		assertThrows(TimeoutException.class, () -> api.checkOut("host2"));
		assertFalse(api.deleteObject(other));
		mine.setPollInterval(120);
		assertTrue(api.updateObject(mine), "the holder checks it in");
		// After check-in the stale copy updates freely, so its 60 replaces the 120 written by
		// mine.
		assertTrue(api.updateObject(other), "free again after check-in");
		assertEquals(60, api.getByName("host2").getPollInterval());
	}

	@Test
	void duplicatesAreRefused() throws Exception {
		assertTrue(api.addNode(node("host3", "127.2.2.3")));
		// A duplicate name or a duplicate address is refused, and host3 keeps only its first
		// interface.
		assertFalse(api.addNode(node("host3", "127.2.2.4")), "same name");
		assertFalse(api.addNode(node("host3b", "127.2.2.3")), "same address");
		assertEquals(Arrays.asList("IF-127.2.2.3"), api.getInterfacesOfNode("host3"));
		// Three octets are not an address, so the network is refused.
		assertFalse(api.addNetwork("10.2.2", "255.255.255.0"), "not an address");
	}

	@Test
	void objectsOfAnOwnerAreKeyedByNameAndOwner() throws Exception {
		ManagedObject mo = new ManagedObject();
		mo.setName("service1");
		mo.setOwnerName("alice");
		mo.setStatus(1);
		assertTrue(api.addObject(mo));
		// With an owner set, the key is the name, a tab, then the owner; the bare name finds
		// nothing.
		assertNull(api.getByName("service1"));
		ManagedObject back = api.getByName("service1\talice");
		assertEquals("alice", back.getOwnerName());
		assertEquals(1, back.getStatus());
		assertTrue(api.updateStatus("service1\talice", 5));
		assertEquals(5, api.getByName("service1\talice").getStatus());
		assertTrue(api.getCompleteList().contains("service1\talice"));
	}

	@Test
	void queriesJoinColumnsUserPropertiesAndPatterns() throws Exception {
		assertTrue(api.addNode(node("host5", "127.4.4.5")));
		assertTrue(api.addNode(node("host6", "127.4.5.6")));
		Properties p = new Properties();
		p.setProperty("type", "Node");
		p.setProperty("ipAddress", "127.4.4.*");
		p.setProperty("location", "lab");
		assertEquals(Arrays.asList("host5"), api.getObjectNamesWithProps(p));
		p.setProperty("location", "home");
		assertTrue(api.getObjectNamesWithProps(p).isEmpty());
		// Empty Properties select every object of the class; a Node query must not return
		// IpAddress objects.
		Vector ifs = api.getObjects("IpAddress", new Properties());
		assertTrue(ifs.stream().anyMatch(o -> ((IpAddress) o).getParentNode().equals("host6")));
		assertTrue(api.getObjects("Node", new Properties()).stream().noneMatch(o -> o instanceof IpAddress));
	}

	static class Observer extends UnicastRemoteObject implements TopoObserver {
		LinkedBlockingQueue<String> told = new LinkedBlockingQueue<String>();

		Observer() throws RemoteException {
			// Exported on port 0, any free port, so the server can call it back.
			super(0);
		}

		/**
		 * Both overloads queue "type key", so callbacks by name and by object read alike.
		 */
		public void update(String type, String name) {
			told.add(type + " " + name);
		}

		public void update(String type, ManagedObject obj) {
			told.add(type + " " + obj.getKey());
		}
	}

	@Test
	void observersAreTold() throws Exception {
		Observer observer = new Observer();
		assertTrue(api.register(observer));
		assertTrue(api.addNode(node("host4", "127.3.3.4")));
		// Adds are reported node first, then interface; deletes come interface first, then node.
		assertEquals("Added host4", observer.told.poll(20, TimeUnit.SECONDS));
		assertEquals("Added IF-127.3.3.4", observer.told.poll(20, TimeUnit.SECONDS));
		assertTrue(api.deleteObject(api.getNode("host4")));
		assertEquals("Deleted IF-127.3.3.4", observer.told.poll(20, TimeUnit.SECONDS));
		assertEquals("Deleted host4", observer.told.poll(20, TimeUnit.SECONDS));
		assertTrue(api.unregister(observer));
	}
}
