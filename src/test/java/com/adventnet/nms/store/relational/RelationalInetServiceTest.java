/*
 * Creates the schema with jdbc.CreateSchema in a child process, then drives CommonTopoToRelational
 * over a RelationalAPI connection through add, get, update and delete of one InetService. After
 * the update, plain JDBC must find exactly one InetService row, holding the new port and protocol
 * version and the target address as it was. After the delete, both the store and the table must be
 * empty.
 */
package com.adventnet.nms.store.relational;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.nms.ServerHome;
import com.adventnet.nms.applnfw.discovery.server.model.InetService;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * An InetService stored, read, updated and deleted through the topology store on a fresh schema.
 */
public class RelationalInetServiceTest {

	@Test
	void storesAnInetService() throws Exception {
		ServerHome home = new ServerHome("webnms_appln");
		Process p = home.start("jdbc.CreateSchema", "NMS_HOME", home.dir + "/");
		assertTrue(p.waitFor(120, TimeUnit.SECONDS));
		// The child's output is the failure message, so a schema error is shown.
		assertEquals(0, p.exitValue(), home.output());
		// Connects as webnms through the PostgreSQL driver to the home's database URL.
		RelationalAPI relapi = new RelationalAPI(home.url, "webnms", "webnms", "org.postgresql.Driver", true);
		CommonTopoToRelational store = new CommonTopoToRelational(relapi);

		InetService svc = new InetService();
		svc.setName("127.0.0.1_SMTP");
		svc.setInterfaceName("IF-127.0.0.1");
		svc.setTargetName("mailhost");
		svc.setTargetAddress("127.0.0.1");
		svc.setPortNo(25);
		svc.setProtocol("SMTP");
		svc.setType("SMTP");
		svc.setUserProperty("banner", "ESMTP test");
		store.addObject(svc);

		InetService got = (InetService) store.getObject(svc.getKey());
		assertEquals("mailhost", got.getTargetName());
		assertEquals("IF-127.0.0.1", got.getInterfaceName());
		assertEquals(25, got.getPortNo());
		assertEquals("SMTP", got.getProtocol());
		// A field that was never set reads back as null.
		assertNull(got.getProtocolVersion());
		assertEquals("ESMTP test", got.getUserProperty("banner"));

		got.setPortNo(587);
		got.setProtocolVersion("ESMTP");
		store.updateObject(got);
		try (Connection con = home.connect()) {
			ResultSet rs = con.createStatement().executeQuery("select PORTNO, PROTOCOLVERSION, TARGETADDRESS from InetService");
			assertTrue(rs.next());
			assertEquals(587, rs.getInt(1));
			assertEquals("ESMTP", rs.getString(2));
			assertEquals("127.0.0.1", rs.getString(3));
			// Only one row, so the update replaced the row and did not add a second.
			assertFalse(rs.next());
		}
		store.deleteObject(got);
		assertNull(store.getObject(svc.getKey()));
		try (Connection con = home.connect()) {
			assertFalse(con.createStatement().executeQuery("select * from InetService").next());
		}
	}
}
