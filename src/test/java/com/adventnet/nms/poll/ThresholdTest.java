package com.adventnet.nms.poll;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Threshold rules of collected values (PolledData.checkAgainstThresholds through ThresholdUtil): a value past the
 * threshold raises an event once, a value between threshold and rearm keeps the severity, one past the rearm clears.
 */
public class ThresholdTest {

	final List<String> events = new ArrayList<String>();

	@BeforeEach
	void recordEvents() {
		ThresholdUtil.pfIfc = new PollToFaultIfc() {
			public void genInputEvent(int severity, String message, String category, PolledData pd) {
				events.add(severity + ":" + category + ":" + message);
			}

			public void genInputEvent(int severity, String message, String agent, String oid, String category, String instance) {
			}
		};
	}

	@AfterEach
	void forget() {
		ThresholdUtil.pfIfc = null;
		ThresholdUtil.threshHash.clear();
	}

	static PolledData poll(String threshold, int numericType) {
		PolledData pd = new PolledData();
		pd.setName("CPU");
		pd.setAgent("127.0.0.1");
		pd.setOid(".1.3.6.1.4.1.2021.11.9.0");
		pd.setNumericType(numericType);
		pd.setThreshold(true);
		pd.setFailureThreshold(1);
		pd.setPreviousSeverity(5);
		Vector names = new Vector();
		names.add(threshold);
		pd.setThresholdNames(names);
		return pd;
	}

	static void threshold(String name, String... kv) {
		ThresholdObject t = new ThresholdObject(name);
		Properties p = new Properties();
		p.put("name", name);
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		t.setProperties(p);
		ThresholdUtil.threshHash.put(name, t);
	}

	@Test
	void maxThresholdRaisesOnceAndClearsBelowRearm() {
		threshold("cpuHigh", "kind", "long", "thresholdType", "max", "thresholdValue", "80", "rearmValue", "70", "severity", "1",
				"sendClear", "true", "message", "CPU at $CURRENTVALUE above $THRESHOLDVALUE", "clrMessage", "CPU back at $CURRENTVALUE", "category", "Performance");
		PolledData pd = poll("cpuHigh", 1);
		pd.checkAgainstThresholds(System.currentTimeMillis(), 90L);
		assertEquals(1, pd.getPreviousSeverity());
		assertEquals(1, events.size(), events.toString());
		assertTrue(events.get(0).startsWith("1:Performance:CPU at 90 above 80"), events.toString());
		pd.checkAgainstThresholds(System.currentTimeMillis(), 95L);
		pd.checkAgainstThresholds(System.currentTimeMillis(), 75L);
		assertEquals(1, events.size(), "no new event while above the rearm value: " + events);
		pd.checkAgainstThresholds(System.currentTimeMillis(), 60L);
		assertEquals(5, pd.getPreviousSeverity());
		assertEquals(2, events.size(), events.toString());
		assertTrue(events.get(1).startsWith("5:Performance:CPU back at 60"), events.toString());
	}

	@Test
	void stringValueOnANumericPollIsRefused() {
		threshold("down", "kind", "string", "thresholdType", "equal", "allowed", "down", "disAllowed", "up", "triggerSeverity", "1",
				"resetSeverity", "5", "sendClear", "true");
		PolledData pd = poll("down", 1);
		pd.checkAgainstThresholds(System.currentTimeMillis(), "down");
		assertTrue(events.isEmpty(), events.toString());
		pd.setNumericType(2);
		pd.checkAgainstThresholds(System.currentTimeMillis(), "down");
		assertEquals(1, pd.getPreviousSeverity());
		assertEquals(1, events.size(), events.toString());
	}

	/** J1 step 8: the poll module's hook adds raise and clear as events of one entity (agent_poll_instance) to the event module. */
	@Test
	void pollModuleAddsRaiseAndClearAsEventsOfOneEntity() {
		List<com.adventnet.nms.eventdb.Event> added = new ArrayList<com.adventnet.nms.eventdb.Event>();
		com.adventnet.nms.util.NmsUtil.setAPI("EventAPI", java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {com.adventnet.nms.eventdb.EventAPI.class}, (proxy, m, args) -> {
					if (m.getName().equals("addEvent")) {
						added.add((com.adventnet.nms.eventdb.Event) args[0]);
					}
					return null;
				}));
		ThresholdUtil.pfIfc = new PollMgr.ThresholdEvents();
		threshold("ifErr", "kind", "long", "thresholdType", "max", "thresholdValue", "10", "rearmValue", "5", "severity", "2",
				"sendClear", "true", "message", "errors $CURRENTVALUE", "clrMessage", "errors ok", "category", "Interface");
		PolledData pd = poll("ifErr", 1);
		pd.setInstance("3");
		pd.checkAgainstThresholds(System.currentTimeMillis(), 20L);
		pd.checkAgainstThresholds(System.currentTimeMillis(), 1L);
		assertEquals(2, added.size(), added.toString());
		assertEquals(2, added.get(0).getSeverity());
		assertEquals(5, added.get(1).getSeverity());
		assertEquals("127.0.0.1_CPU_3", added.get(0).getEntity());
		assertEquals(added.get(0).getEntity(), added.get(1).getEntity());
		assertEquals("127.0.0.1", added.get(0).getSource());
		assertEquals("Interface", added.get(0).getCategory());
		assertTrue(added.get(0).getText().startsWith("errors 20"), added.get(0).getText());
	}
}
