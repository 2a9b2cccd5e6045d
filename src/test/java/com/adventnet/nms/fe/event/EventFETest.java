package com.adventnet.nms.fe.event;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.nms.ServerHome;
import com.adventnet.nms.eventdb.Event;
import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.nms.fe.common.CustomViewException;

import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The event FE module (EventFE) in a back end started by NmsMainBE: events added through EventAPI are seen through
 * ThinEventAPI and the session bean; custom views saved by SaveEventCustomView filter what the session lists.
 */
public class EventFETest {
	static final int BE_PORT = 27000, RMI_PORT = 27099, TRAP_PORT = 27062;
	static ServerHome home;
	static Process server;
	static EventAPI events;
	static ThinEventAPI thin;
	static EventFEProbeAPI probe;

	@BeforeAll
	static void startServer() throws Exception {
		home = new ServerHome("webnms_fe");
		home.setParameter("NMS_BE_PORT", "" + BE_PORT);
		home.setParameter("RMI_REGISTRY_PORT", "" + RMI_PORT);
		home.setParameter("TRAP_PORT", "" + TRAP_PORT);
		home.setParameter("TRAP_ADDRESS", "127.0.0.1");
		Files.write(home.dir.resolve("conf/OpManager/NmsProcessesBE.conf"), ("PROCESS com.adventnet.nms.eventdb.EventMgr\n"
				+ "PROCESS com.adventnet.nms.fe.event.EventFE\nPROCESS com.adventnet.nms.fe.event.EventFEProbe\n").getBytes());
		server = home.start("com.adventnet.nms.startnms.NmsMainBE");
		Registry registry = LocateRegistry.getRegistry("127.0.0.1", RMI_PORT);
		long end = System.currentTimeMillis() + 120000;
		while (System.currentTimeMillis() < end && server.isAlive()) {
			try {
				if (Arrays.asList(registry.list()).contains("EventFEProbe") && home.output().contains("Server started.")) {
					events = (EventAPI) registry.lookup("EventAPI");
					thin = (ThinEventAPI) registry.lookup("ThinEventAPI");
					probe = (EventFEProbeAPI) registry.lookup("EventFEProbe");
					break;
				}
			} catch (Exception notYet) {
			}
			Thread.sleep(500);
		}
		assertNotNull(probe, "the back end did not start:\n" + home.output());
		events.addEvent(event("lab-1", "link down", 1));
		events.addEvent(event("lab-2", "link up", 5));
		events.addEvent(event("core-1", "fan failed", 1));
		for (int i = 0; i < 100 && thin.getTotalEventCount("root") < 3; i++) {
			Thread.sleep(200);
		}
	}

	@AfterAll
	static void killServer() {
		if (server != null) {
			server.destroyForcibly();
		}
	}

	static Event event(String source, String text, int severity) {
		Event e = new Event();
		e.setSource(source);
		e.setEntity(source + "_fe");
		e.setText(text);
		e.setSeverity(severity);
		e.setCategory("Router");
		e.setTime(System.currentTimeMillis());
		return e;
	}

	static Properties view(String action, String name, String source, String severity) {
		Properties p = new Properties();
		p.setProperty("action", action);
		p.setProperty("userName", "root");
		p.setProperty("CustomViewName", name);
		p.setProperty("Source", source);
		p.setProperty("Severity", severity);
		p.setProperty("sourceC", "on");
		p.setProperty("sourceT", "Source");
		p.setProperty("textC", "on");
		p.setProperty("textT", "Message");
		return p;
	}

	static String sources(Vector rows) {
		StringBuffer sb = new StringBuffer();
		for (Object r : rows) {
			sb.append(((Properties) r).getProperty("source")).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	void eventsAreSeenThroughTheFrontEndAndFilteredByACustomView() throws Exception {
		assertEquals(3, thin.getTotalEventCount("root"));
		assertEquals(3, probe.totalEvents());
		assertTrue(probe.save(view("create", "labCritical", "lab-*", "Critical")));
		Vector rows = probe.list("root", "labCritical");
		assertEquals("lab-1", sources(rows));
		assertEquals("link down", ((Properties) rows.get(0)).getProperty("text"));
		assertNull(probe.list("other", "labCritical"), "views are kept per user");
	}

	@Test
	void aViewIsCreatedOnceAndModifiedOnlyIfItExists() throws Exception {
		assertTrue(probe.save(view("create", "cores", "core-*", "Critical")));
		assertThrows(CustomViewException.class, () -> probe.save(view("create", "cores", "lab-*", "Critical")));
		assertFalse(probe.save(view("modify", "noSuchView", "lab-*", "Critical")));
		assertTrue(probe.save(view("modify", "cores", "lab-*", "Critical,Clear")));
		assertEquals("lab-2 lab-1", sources(probe.list("root", "cores")));
	}
}
