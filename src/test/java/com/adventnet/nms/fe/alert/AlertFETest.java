/*
 * Starts a back end on its own ports, adds three events through EventAPI and waits until
 * ThinAlertAPI counts three alerts. It then builds an AlertSessionBean in this JVM, on a
 * connection from NmsUtil's RelationalAPI, with the ThinAlertAPI stub as its API. The first test
 * reads, matches and works on alerts over RMI; the second counts them through the session by view
 * and severity. Both tests share the same three alerts: r1 and s1 at severity 1, and r2 at
 * severity 3.
 */
package com.adventnet.nms.fe.alert;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.nms.ServerHome;
import com.adventnet.nms.alertdb.AlertAnnotation;
import com.adventnet.nms.eventdb.Event;
import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.nms.fe.event.ThinEventAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;
import com.adventnet.nms.util.PureUtils;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The front-end modules EventFE and AlertFE started from the shipped process list by NmsMainBE: the alerts that
 * events raise are queried and counted through ThinAlertAPI over RMI, and a web client's alert session
 * (AlertSessionBean on the server's database, joined as AlertFE joins it) counts them by view, severity and user.
 */
public class AlertFETest {
	static final int BE_PORT = 33000, RMI_PORT = 33099, TRAP_PORT = 33162;
	static ServerHome home;
	static Process server;
	static ThinEventAPI thinEvents;
	static ThinAlertAPI thin;
	static AlertSessionBean session;

	@BeforeAll
	static void startServer() throws Exception {
		home = new ServerHome("webnms_alertfe");
		home.setParameter("NMS_BE_PORT", "" + BE_PORT);
		home.setParameter("RMI_REGISTRY_PORT", "" + RMI_PORT);
		home.setParameter("TRAP_PORT", "" + TRAP_PORT);
		// Set before getDatabaseParams and NmsUtil.init below, so they read this home's settings.
		PureUtils.rootDir = home.dir + "/";
		server = home.startBackEnd(RMI_PORT, () -> true);
		Registry registry = LocateRegistry.getRegistry("127.0.0.1", RMI_PORT);
		thinEvents = (ThinEventAPI) registry.lookup("ThinEventAPI");
		thin = (ThinAlertAPI) registry.lookup("ThinAlertAPI");
		EventAPI events = (EventAPI) registry.lookup("EventAPI");
		events.addEvent(event("r1", "Router", 1));
		events.addEvent(event("r2", "Router", 3));
		events.addEvent(event("s1", "Switch", 1));
		// Polls at most 100 times, 200 ms apart, which is 20 seconds in all, until three alerts
		// exist. If they never do, the count assertions fail later.
		for (int i = 0; i < 100 && thin.getTotalAlertCount("root") < 3; i++) {
			Thread.sleep(200);
		}
		PureServerUtils.getDatabaseParams();
		NmsUtil.init();
		session = new AlertSessionBean();
		// The connection comes from NmsUtil.relapi, which is only set up by the init call above.
		session.setConnection(NmsUtil.relapi.getConnection());
		session.setAPI(thin);
	}

	@AfterAll
	static void killServer() {
		if (server != null) {
			server.destroyForcibly();
		}
	}

	/**
	 * The entity source_fe is what the assertions use as the alert's name, and the text is the
	 * source followed by failed.
	 */
	static Event event(String source, String category, int severity) {
		Event e = new Event();
		e.setSource(source);
		e.setEntity(source + "_fe");
		e.setText(source + " failed");
		e.setSeverity(severity);
		e.setCategory(category);
		e.setTime(System.currentTimeMillis());
		return e;
	}

	/**
	 * Sorts in place and returns the same vector, so the names can be compared with a list in a
	 * fixed order.
	 */
	static Vector sorted(Vector v) {
		Collections.sort(v);
		return v;
	}

	@Test
	void alertsRaisedByEventsAreQueriedCountedAndWorkedThroughThinAlertAPI() throws Exception {
		assertEquals(3, thinEvents.getTotalEventCount("root"));
		assertEquals(3, thin.getTotalAlertCount("root"));
		// Two alerts have severity 1: r1 and s1.
		assertEquals(2, thin.getAlertsCount("root", 1));
		assertEquals(Arrays.asList("r1_fe", "r2_fe", "s1_fe"), sorted(thin.getCompleteList("root")));
		Properties match = new Properties();
		match.setProperty("category", "Router");
		assertEquals(Arrays.asList("r1_fe", "r2_fe"), sorted(thin.getObjectNamesWithProps("root", match)));
		Properties r1 = thin.getPropertiesOfObject("root", "r1_fe");
		assertEquals("r1", r1.getProperty("source"));
		assertEquals("1", r1.getProperty("severity"));
		assertEquals("r1 failed", r1.getProperty("message"));

		// Picking up the alert makes root its owner in who. The note added next is read back as
		// the last annotation.
		thin.pickUpAlert("root", "r2_fe");
		assertEquals("root", thin.getPropertiesOfObject("root", "r2_fe").getProperty("who"));
		thin.updateNotes("root", "r2_fe", "replacing the card");
		AlertAnnotation note = (AlertAnnotation) thin.getAnnotation("root", "r2_fe").lastElement();
		assertEquals("replacing the card", note.getNotes());
		assertEquals("root", note.getWho());
	}

	@Test
	void theAlertSessionCountsTheAlertsOfItsViewsBySeverity() throws Exception {
		AlertCountData all = session.getAlertCountData("root");
		// getCount takes a category and a severity: Router has one alert at 1 and one at 3, and
		// Switch has one at 1.
		assertEquals(1, all.getCount("Router", 1));
		assertEquals(1, all.getCount("Router", 3));
		assertEquals(1, all.getCount("Switch", 1));
		assertEquals(0, all.getCount("Switch", 3));
		// A view list holding only Switch counts only Switch alerts, so Router gives 0.
		AlertCountData switches = session.getAlertCountData("root", new String[] {"Switch"});
		assertEquals(0, switches.getCount("Router", 1));
		assertEquals(1, switches.getCount("Switch", 1));
		// no scope is kept for root: the user's panel counts every alert
		assertEquals(1, session.getUserAlertCountData("root", null).getCount("Router", 3));

		assertEquals(3, session.getTotalAlertCount("root"));
		assertEquals(2, session.getTotalAlertCount("root", "Router"));
		assertEquals(1, session.getAlertCount("root", "Router", 1));
		assertEquals(3, session.getTotalAlertCount("root", new String[] {"Router", "Switch"}));
		// Across Router and Switch, severity 1 counts r1 and s1, giving 2.
		assertEquals(2, session.getAlertCount("root", new String[] {"Router", "Switch"}, 1));
		assertEquals(0, session.getAlertCount("root", new String[] {"Switch"}, 3));
	}
}
