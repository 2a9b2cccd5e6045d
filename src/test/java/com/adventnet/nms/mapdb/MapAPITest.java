package com.adventnet.nms.mapdb;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.nms.ServerHome;
import com.adventnet.nms.fe.map.MapFE;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.Node;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.webclient.map.view.MapViewDataFetcher;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The map module (MapServerBE) started by NmsMainBE with the topology module, used through the RMI MapAPI; the map
 * view of the web client read by a front end (MapFE) in this JVM.
 */
public class MapAPITest {

	static ServerHome home;
	static Process server;
	static MapAPI maps;
	static TopoAPI topo;

	@BeforeAll
	static void startServer() throws Exception {
		home = new ServerHome("webnms_maps");
		home.setParameter("NMS_BE_PORT", "21000");
		home.setParameter("RMI_REGISTRY_PORT", "21099");
		// Only the topology and map modules run. Symbols read the status of topology nodes, as
		// checked below.
		java.nio.file.Files.write(home.dir.resolve("conf/OpManager/NmsProcessesBE.conf"),
				"PROCESS com.adventnet.nms.topodb.DBServer\nPROCESS com.adventnet.nms.mapdb.MapServerBE\n".getBytes());
		// Set in this JVM for the MapFE and view fetcher started later in the test.
		System.setProperty("webnms.rootdir", home.dir.toString());
		server = home.startBackEnd(21099, () -> true);
		Registry registry = LocateRegistry.getRegistry("127.0.0.1", 21099);
		maps = (MapAPI) registry.lookup("MapAPI");
		topo = (TopoAPI) registry.lookup("TopoAPI");
	}

	@AfterAll
	static void stopServer() throws Exception {
		if (server != null) {
			// Plain destroy comes first so the server can stop cleanly. Anything left after 20 s
			// is killed.
			server.destroy();
			server.waitFor(20, TimeUnit.SECONDS);
			server.destroyForcibly();
		}
	}

	/**
	 * Takes name and value pairs. An odd count throws ArrayIndexOutOfBoundsException.
	 */
	static Properties props(String... nameValues) {
		Properties p = new Properties();
		for (int i = 0; i < nameValues.length; i += 2) {
			p.setProperty(nameValues[i], nameValues[i + 1]);
		}
		return p;
	}

	/**
	 * Counts one table's rows for a map, used to show that deleteMap leaves none.
	 */
	static int rows(String table, String map) throws Exception {
		try (Connection con = home.connect(); ResultSet rs = con.createStatement().executeQuery("select count(*) from " + table + " where MAPNAME = '" + map + "'")) {
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	void aMapWithItsObjectsIsStoredReadShownAndDeleted() throws Exception {
		Node node = new Node("host1", "127.60.60.7", "255.255.255.0", null);
		// Status polling is off, so a poll can't change the status set just below.
		node.setStatusPollEnabled(false);
		assertTrue(topo.addNode(node));
		ManagedObject mo = topo.checkOut("host1");
		mo.setStatus(2);
		assertTrue(topo.updateObject(mo));

		assertTrue(maps.addMap("lab", props("label", "Lab", "imageName", "lab.png")));
		// rack is not a column of the symbol. It is kept as a user property and read back with the
		// others.
		assertTrue(maps.addSymbol("lab", props("name", "host1", "objName", "host1", "label", "Host 1", "x", "10", "y", "20", "rack", "r1")));
		assertTrue(maps.addSymbol("lab", props("name", "router", "label", "Router")));
		assertTrue(maps.addLink("lab", props("name", "host1-router", "source", "host1", "dest", "router")));
		// childrenKeys lists member names separated by spaces.
		assertTrue(maps.addContainer("lab", props("name", "floor1", "childrenKeys", "host1 router")));
		assertTrue(maps.addGroup("lab", props("name", "servers", "groupMembers", "host1")));

		assertTrue(maps.getMapNames().contains("lab"));
		assertEquals("Lab", maps.getMap("lab").getLabel());
		Properties sym = maps.getSymbolProperties("lab", "host1");
		assertEquals("host1", sym.getProperty("objName"));
		assertEquals("10", sym.getProperty("x"));
		assertEquals("r1", sym.getProperty("rack"));
		assertEquals("2", sym.getProperty("status"), "the status of the node is read with its symbol");
		assertEquals("router", maps.getLinkProperties("lab", "host1-router").getProperty("dest"));
		// Containers and groups are fetched by their name and map name joined with a tab.
		assertEquals("host1 router", ((MapContainer) maps.getObject("floor1\tlab")).getProperties().getProperty("childrenKeys"));
		assertEquals("host1", ((MapGroup) maps.getObject("servers\tlab")).getProperties().getProperty("groupMembers"));
		// 5 = 2 symbols + 1 link + 1 container + 1 group. All of these are counted as symbol
		// names.
		assertEquals(5, maps.getSymbolNames("lab").size());
		assertEquals(java.util.Arrays.asList("host1"), maps.getSymbolNamesAssociatedWithObject("host1", "lab"));
		assertEquals(5, maps.getAllSymbolProperties("lab").size());

		// The front end is started in this JVM before the map view is read.
		new MapFE().callMain(new String[0]);
		MapViewDataFetcher view = new MapViewDataFetcher();
		Vector data = view.getMapSymbolData("root", "Administrators", "lab");
		assertEquals(5, data.size());
		Properties shown = null;
		for (Object o : data) {
			if ("host1".equals(((Properties) o).getProperty("name"))) {
				shown = (Properties) o;
			}
		}
		// The view shows the node's current status, the 2 set through updateObject.
		assertEquals(String.valueOf(topo.getByName("host1").getStatus()), shown.getProperty("status"));
		assertEquals("2", shown.getProperty("status"));
		assertEquals("r1", shown.getProperty("rack"));
		assertEquals("com.adventnet.nms.mapdb.MapSymbol", shown.getProperty("className"));
		assertEquals("Lab", view.getMapProperties("root", "lab").getProperty("label"));

		assertTrue(maps.deleteMap("lab"));
		assertNull(maps.getMap("lab"));
		assertFalse(maps.getMapNames().contains("lab"));
		// No row of the map may remain in any object table or in MAPUSERPROPS.
		for (String table : new String[] {"MapSymbol", "MapLink", "MapContainer", "MapGroup", "MAPUSERPROPS"}) {
			assertEquals(0, rows(table, "lab"), table);
		}
		assertFalse(maps.deleteMap("lab"), "a deleted map can't be deleted again");
		// Deleting a map removes its symbols but not the topology node.
		assertNotNull(topo.getByName("host1"), "the node stays");
	}

	@Test
	void objectsNeedTheirMapAndAUniqueNameAndAreChangedOnlyAsTheirOwnKind() throws Exception {
		assertFalse(maps.addSymbol("nomap", props("name", "s1")), "no such map");
		assertTrue(maps.addMap("m1", props()));
		assertFalse(maps.addMap("m1", props()), "same name");
		assertTrue(maps.addSymbol("m1", props("name", "s1")));
		assertFalse(maps.addSymbol("m1", props("name", "s1")), "same name");
		// Names are unique across kinds within a map, so a link can't reuse a symbol's name.
		assertFalse(maps.addLink("m1", props("name", "s1", "source", "a", "dest", "b")), "a link can't take a symbol's name");
		// A symbol without a name is refused.
		assertFalse(maps.addSymbol("m1", props("label", "no name")));
		assertFalse(maps.deleteLink("m1", "s1"), "s1 is not a link");
		assertNotNull(maps.getSymbolProperties("m1", "s1"));
		assertNull(maps.getLinkProperties("m1", "s1"));
		assertFalse(maps.updateSymbol("m1", props("name", "s2", "label", "x")), "no such symbol");
	}

	@Test
	void anUpdateReplacesColumnsAndUserProperties() throws Exception {
		assertTrue(maps.addMap("m2", props()));
		assertTrue(maps.addSymbol("m2", props("name", "s1", "label", "old", "rack", "r1")));
		assertTrue(maps.updateSymbol("m2", props("name", "s1", "label", "new", "x", "7", "rack", "r2")));
		Properties p = maps.getSymbolProperties("m2", "s1");
		assertEquals("new", p.getProperty("label"));
		assertEquals("7", p.getProperty("x"));
		assertEquals("r2", p.getProperty("rack"));
	}

	@Test
	void theSymbolsOfAMapWithAnOwnerAreReadWithTheirProperties() throws Exception {
		// A map name may carry an owner after a tab, and its symbols are read under that full
		// name.
		assertTrue(maps.addMap("m3\tguest", props()));
		assertTrue(maps.addSymbol("m3\tguest", props("name", "s1", "rack", "r3")));
		Vector all = maps.getAllSymbolProperties("m3\tguest");
		assertEquals(1, all.size());
		assertEquals("r3", ((Properties) all.elementAt(0)).getProperty("rack"));
	}

	@Test
	void deletingAMapLeavesTheObjectsOfOtherMaps() throws Exception {
		// addCustomMap also takes user properties, here type Node, read back through
		// getUserProperty.
		assertTrue(maps.addCustomMap("east", props("label", "East"), props("type", "Node")));
		assertTrue(maps.addMap("east2", props()));
		assertTrue(maps.addSymbol("east", props("name", "h", "rack", "r1")));
		assertTrue(maps.addLink("east", props("name", "l", "source", "h", "dest", "h")));
		// The same names h and l in east2 are separate from those in east.
		assertTrue(maps.addSymbol("east2", props("name", "h", "rack", "r9")));
		assertTrue(maps.addLink("east2", props("name", "l", "source", "h", "dest", "h")));
		assertTrue(maps.getCustomMapNames().contains("east"));
		assertEquals("Node", maps.getMap("east").getUserProperty("type"));

		assertTrue(maps.deleteMap("east"));
		assertFalse(maps.getCustomMapNames().contains("east"));
		assertEquals("r9", maps.getSymbolProperties("east2", "h").getProperty("rack"));
		assertNotNull(maps.getLinkProperties("east2", "l"), "the link of the other map is still known as a link");
		assertNull(maps.getSymbolProperties("east", "h"));

		// Recreating east and reusing l as a symbol name shows that the deleted map's link left
		// nothing behind.
		assertTrue(maps.addMap("east", props()));
		assertTrue(maps.addSymbol("east", props("name", "l", "label", "was a link")));
		Properties again = maps.getSymbolProperties("east", "l");
		assertNotNull(again, "nothing of the deleted map is left: its link l is not taken for the new symbol l");
		assertEquals("was a link", again.getProperty("label"));
	}
}
